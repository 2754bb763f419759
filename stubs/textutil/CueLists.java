/*
 * Stand-in for media3's CueEncoder (textutil.CueLists in this tree): packs a list of cues and
 * their duration into bytes, a marshalled Bundle with the cues under "c" and the duration under
 * "d". Each cue keeps its text, alignment, line, position and size; bitmaps and spans are dropped.
 */
package textutil;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import store.SubtitleCue;

public final class CueLists {

    public static byte[] withDuration(List cues, long durationUs) {
        ArrayList<Bundle> bundles = new ArrayList<>(cues.size());
        for (Object item : cues) {
            SubtitleCue cue = (SubtitleCue) item;
            Bundle bundle = new Bundle();
            if (cue.text != null) {
                bundle.putString(SubtitleCue.KEY_TEXT, cue.text.toString());
            }
            if (cue.alignment != null) {
                bundle.putSerializable(SubtitleCue.KEY_ALIGNMENT, cue.alignment);
            }
            bundle.putFloat(SubtitleCue.KEY_LINE, cue.line);
            bundle.putInt(SubtitleCue.KEY_LINE_TYPE, cue.lineType);
            bundle.putInt(SubtitleCue.KEY_LINE_ANCHOR, cue.lineAnchor);
            bundle.putFloat(SubtitleCue.KEY_POSITION, cue.position);
            bundle.putInt(SubtitleCue.KEY_POSITION_ANCHOR, cue.positionAnchor);
            bundle.putFloat(SubtitleCue.KEY_SIZE, cue.size);
            bundles.add(bundle);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("c", bundles);
        bundle.putLong("d", durationUs);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }
}
