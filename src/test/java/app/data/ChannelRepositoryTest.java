/*
 * Feeds ChannelRepository one channel list per source, named s0, s1 and so on, and checks how
 * apply parses the plain-text genre format and the M3U format. In the text format a line ending in
 * #genre# opens a group, a name-comma-URL line adds a channel, # separates extra URLs, and a
 * repeated name adds its URL to the same entry. In M3U, group-title picks the group and tvg-logo
 * fills the logos map.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.model.ChannelItem;
import app.runtime.EpgSources;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelRepositoryTest {
    private static ChannelRepository parse(String... sources) {
        // The repository reads its input from channelListItems, one raw list text per source, with
        // configNames giving each source's key.
        ChannelItem loaded = new ChannelItem();
        loaded.channelListItems = new ArrayList<>(List.of(sources));
        loaded.configNames = new ArrayList<>();
        for (int i = 0; i < sources.length; i++) {
            loaded.configNames.add("s" + i);
        }
        ChannelRepository repository = new ChannelRepository();
        repository.apply(loaded);
        return repository;
    }

    @Test
    public void txtGroupsChannelsAndSeveralLines() {
        ChannelRepository r = parse("央视,#genre#\nCCTV-1,http://h/1#http://h/1b\nCCTV-1,http://h/1c\n卫视,#genre#\n湖南,http://h/2\n");
        assertEquals(2, r.getChannels(0).size());
        assertEquals("卫视", r.getChannels(0).get(1).name);
        ChannelItem cctv1 = r.getEntry(0, 0, 0);
        assertEquals(List.of("http://h/1", "http://h/1b", "http://h/1c"), cctv1.urls);
        assertEquals(2, r.getEntry(0, 1, 0).total);
        assertEquals(2, r.channelArray.size());
    }

    @Test
    public void m3uGroupTitlesNamesAndLogos() {
        // The x-tvg-url attribute of the header is stored as the EPG list for source key s0; the
        // entry without group-title lands in a second group.
        ChannelRepository r = parse("#EXTM3U x-tvg-url=\"http://h/e.xml\"\n"
                + "#EXTINF:-1 tvg-logo=\"http://h/l.png\" group-title=\"新闻\",新闻台\nhttp://h/n\n"
                + "#EXTINF:-1,无组\nhttp://h/u\n");
        assertEquals("新闻", r.getChannels(0).get(0).name);
        assertEquals("新闻台", r.getEntry(0, 0, 0).itemId);
        assertEquals("http://h/l.png", r.logos.get("新闻台"));
        assertEquals("http://h/u", r.getEntry(0, 1, 0).urls.get(0));
        assertEquals(List.of("http://h/e.xml"), EpgSources.epgUrlsByKey.get("s0"));
    }

    @Test
    public void emptyOrMalformedListsGiveNoChannels() {
        // An empty list, lines that form no channel, and a genre with no channels under it all
        // leave groups and channels empty.
        ChannelRepository r = parse("", "just text\n,\n#EXTINF:-1,名字\n", "央视,#genre#\n");
        assertTrue(r.groups.isEmpty());
        assertTrue(r.channels.isEmpty());
    }
}
