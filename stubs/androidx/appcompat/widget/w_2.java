/*
 * Stand-in for two library pieces the tree reaches under this obfuscated name. An instance is the
 * media-period queue tracker of the analytics collector (EventCollector.queueTracker): the
 * player's queue of periods b, the period the player is at d, the playing period e, the reading
 * period f, and the timeline each of them belongs to (c); a is a scratch period for lookups. The
 * statics a and b read and write the named values of a cache entry (CacheEntry) in a journal.
 */
package androidx.appcompat.widget;

import androidx.media3.exoplayer.D_2;
import androidx.media3.exoplayer.ExoPlayer;

import com.google.common.collect.ImmutableList;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.cache.CacheEntry;
import app.media2.Timeline;
import app.media2.TimelinePeriod;
import app.source.MediaPeriodKey;

public final class w_2 {
    public final TimelinePeriod a = new TimelinePeriod();
    public ImmutableList<MediaPeriodKey> b = ImmutableList.of();
    public final HashMap<MediaPeriodKey, Timeline> c = new HashMap<>();
    public MediaPeriodKey d;
    public MediaPeriodKey e;
    public MediaPeriodKey f;

    /**
     * The period of queue the player is at: the one its playback info names when the queue holds
     * it (or the queue is empty), else the playing period.
     */
    public static MediaPeriodKey f(ExoPlayer player, ImmutableList<MediaPeriodKey> queue, MediaPeriodKey playing,
            TimelinePeriod period) {
        MediaPeriodKey current = ((D_2) player).w0.b;
        return queue.isEmpty() || queue.contains(current) ? current : playing;
    }

    /** Records timeline for each tracked period that it holds. */
    public void p(Timeline timeline) {
        c.clear();
        for (MediaPeriodKey key : b) {
            put(key, timeline);
        }
        put(d, timeline);
        put(e, timeline);
        put(f, timeline);
    }

    private void put(MediaPeriodKey key, Timeline timeline) {
        if (key == null || timeline.isEmpty()) {
            return;
        }
        a.uid = null;
        if (key.periodUid.equals(timeline.getPeriodByUid(key.periodUid, a).uid)) {
            c.put(key, timeline);
        }
    }

    /** Reads what b wrote: the number of values, then each value's name, length and bytes. */
    public static CacheEntry a(DataInputStream in) throws IOException {
        int count = in.readInt();
        HashMap<String, byte[]> values = new HashMap<>();
        for (int i = 0; i < count; i++) {
            String name = in.readUTF();
            byte[] value = new byte[in.readInt()];
            in.readFully(value);
            values.put(name, value);
        }
        return new CacheEntry(values);
    }

    public static void b(CacheEntry entry, DataOutputStream out) throws IOException {
        out.writeInt(entry.values.size());
        for (Map.Entry<String, byte[]> value : entry.values.entrySet()) {
            out.writeUTF(value.getKey());
            out.writeInt(value.getValue().length);
            out.write(value.getValue());
        }
    }
}
