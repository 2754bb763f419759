/*
 * Tests PlayerConfigHelper against a real VideoView under Robolectric. A group's settings string
 * is saved, read back and cleared through LiveConfigUtils. The DE and SC entries that
 * ChannelRepository.updateSources puts on a channel then decide the view's player factory, picture
 * scale and decoding. A channel built fresh for the same group and list reads back what an earlier
 * one saved, so stored settings carry across channels within a test.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.data.ChannelRepository;
import app.log.LiveConfigUtils;
import app.model.ChannelGroup;
import app.model.LiveChannel;

import com.orhanobut.hawk.Hawk;

import java.util.Collections;
import java.util.LinkedHashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.VideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayerConfigHelperTest {
    private VideoView view;

    @Before
    public void setUp() {
        // The store is built before each test so that saveSettings and resolveCustomConfig have
        // somewhere to write and read.
        Hawk.init(RuntimeEnvironment.getApplication()).build();
        view = new VideoView(RuntimeEnvironment.getApplication());
    }

    /**
     * Every call builds a new channel with the same list and group names; the reload step below
     * depends on that to find the saved settings.
     */
    private static LiveChannel group() {
        ChannelGroup source = new ChannelGroup();
        source.name = "list";
        LiveChannel channel = new LiveChannel();
        channel.name = "央视";
        channel.groupName = "央视";
        channel.title = source;
        return channel;
    }

    private void configure(LiveChannel channel, boolean multi) {
        // Only the channel and the multi-window flag vary between calls; the JSON config and the
        // other arguments stay fixed.
        PlayerConfigHelper.configurePlayer(view, new JSONObject(Collections.singletonMap("", 0)), null, channel, false, multi);
    }

    /** The settings string is stored in canonical form and comes back for the same group at the next load. */
    @Test
    public void settingsStringIsStoredCanonicallyAndReadBackForTheGroup() {
        // parseSettings splits on '#' and drops an entry with no '='. It splits each kept entry at
        // its first '=', so PB keeps the value a=b.
        assertEquals("{DE=1, PB=a=b}", LiveConfigUtils.parseSettings("DE=1#PB=a=b#junk").toString());
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("JS", "a.js");
        map.put("DE", "2");
        map.put("SC", "");
        map.put("FCC", "127.0.0.1:8021");
        LiveConfigUtils.saveSettings(group(), map);

        LiveChannel reloaded = group();
        String stored = LiveConfigUtils.resolveCustomConfig(reloaded);
        // The empty SC is not stored and JS comes back under SCRIPT, giving DE, FCC and SCRIPT.
        assertEquals("DE=2#FCC=127.0.0.1:8021#SCRIPT=a.js", stored);
        ChannelRepository.updateSources(reloaded, stored.split("#"));
        assertEquals(2, reloaded.lineCount);
        assertEquals(-1, reloaded.getIndexValue());

        // Clearing resets lineCount to -1, and a newly built channel of the group then finds no
        // stored settings.
        LiveConfigUtils.clearSettings(reloaded);
        assertEquals(-1, reloaded.lineCount);
        assertEquals("", LiveConfigUtils.resolveCustomConfig(group()));
    }

    /**
     * The group's DE picks the engine over the decoder setting, a window's own decoder wins in
     * multi-window mode, and SC sets the picture scale; the engine then gets the URL.
     */
    @Test
    public void groupDecoderThenWindowOverridePickTheEngine() {
        LiveChannel channel = group();
        ChannelRepository.updateSources(channel, new String[]{"DE=2", "SC=3"});
        // DE=2 selects the mode factory with mode 1 and software decoding, and SC=3 becomes scale
        // type 3.
        configure(channel, false);
        assertEquals(1, ((ModePlayerFactory) view.mPlayerFactory).mode);
        assertEquals(3, view.mCurrentScreenScaleType);
        view.setUrl("http://127.0.0.1:9/a.m3u8");
        // The player is read after startPlay, by which point the engine has been handed the URL.
        view.startPlay();
        ModePlayer player = (ModePlayer) view.getMediaPlayer();
        assertEquals(false, player.isHardwareDecoding());
        assertEquals("http://127.0.0.1:9/a.m3u8", player.mPath);

        ChannelRepository.updateSources(channel, new String[]{"DE=3"});
        configure(channel, false);
        // DE=3 switches to the type factory with type 0.
        assertEquals(0, ((PlayerTypeFactory) view.mPlayerFactory).type);

        // The window's decoder is set before each configure. With multi off the group's DE still
        // gives type 0; with multi on the window's value gives type 1.
        view.setMultiVideoPL(5);
        configure(channel, false);
        assertEquals(0, ((PlayerTypeFactory) view.mPlayerFactory).type);
        view.setMultiVideoPL(5);
        configure(channel, true);
        assertEquals(1, ((PlayerTypeFactory) view.mPlayerFactory).type);

        // The automatic pick (DE=7) with no candidate engine for the address keeps the system player.
        ChannelRepository.updateSources(channel, new String[]{"DE=7"});
        configure(channel, false);
        assertTrue(view.mPlayerFactory instanceof AndroidMediaPlayerFactory);

        // DE=0 also leaves the system player factory in place.
        ChannelRepository.updateSources(channel, new String[]{"DE=0"});
        configure(channel, false);
        assertTrue(view.mPlayerFactory instanceof AndroidMediaPlayerFactory);
    }
}
