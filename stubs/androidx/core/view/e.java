/*
 * Stand-in for the view of a content payload that androidx.core reads through, as the tree reaches
 * it under this name: its flags (b), clip (g), platform object (m) and source (n).
 */
package androidx.core.view;

import android.content.ClipData;
import android.view.ContentInfo;

public interface e {
    int b();

    ClipData g();

    ContentInfo m();

    int n();
}
