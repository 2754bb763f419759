/*
 * Stand-in for media3's DefaultTrackNameProvider: a short human-readable name for a track built
 * from its format: the label when there is one, else the language, picture size, channel layout
 * and bitrate that are known, joined with ", ".
 */
package androidx.media3.ui;

import android.text.TextUtils;

import androidx.media3.common.b_2;

import java.util.ArrayList;
import java.util.Locale;

public class DefaultTrackNameProvider {

    public String getTrackName(b_2 format) {
        if (!TextUtils.isEmpty(format.b)) {
            return format.b;
        }
        ArrayList<String> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(format.d) && !"und".equals(format.d)) {
            parts.add(Locale.forLanguageTag(format.d).getDisplayName());
        }
        if (format.u > 0 && format.v > 0) {
            parts.add(format.u + " × " + format.v);
        }
        if (format.F == 1) {
            parts.add("Mono");
        } else if (format.F == 2) {
            parts.add("Stereo");
        } else if (format.F > 2) {
            parts.add(format.F + " ch");
        }
        if (format.j > 0) {
            parts.add(String.format(Locale.US, "%.2f Mbps", format.j / 1000000f));
        }
        return parts.isEmpty() ? "Unknown" : TextUtils.join(", ", parts);
    }
}
