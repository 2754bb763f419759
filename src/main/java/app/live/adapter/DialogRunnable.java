/*
 * Tidies the track list that the track dialog shows (entries are PlayerSettings: brightness is the
 * track type, title the label, muted the selected flag). prepareTracks drops entries that repeat
 * an earlier one of the same type and label, keeping the earlier one selected if either was;
 * refineTracks leaves at most one selected entry per track type, the first.
 */
package app.live.adapter;

import app.model.PlayerSettings;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class DialogRunnable {
    public static final HashMap cachedMap = new HashMap();

    public static void prepareTracks(List<PlayerSettings> tracks) {
        HashMap<String, PlayerSettings> seen = new HashMap<>();
        Iterator<PlayerSettings> it = tracks.iterator();
        while (it.hasNext()) {
            PlayerSettings track = it.next();
            String key = track.brightness + "\n" + track.title;
            PlayerSettings first = seen.get(key);
            if (first == null) {
                seen.put(key, track);
            } else {
                first.muted |= track.muted;
                it.remove();
            }
        }
    }

    public static void refineTracks(List<PlayerSettings> tracks) {
        HashSet<Integer> selectedTypes = new HashSet<>();
        for (PlayerSettings track : tracks) {
            if (track.muted && !selectedTypes.add(track.brightness)) {
                track.muted = false;
            }
        }
    }
}
