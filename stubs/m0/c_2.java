/*
 * Stand-in for media3's image decoder factory as the tree reaches it under this name: d reports
 * the support level for a track format (PhpEngine answers it for image formats).
 */
package m0;

import androidx.media3.common.b_2;

public interface c_2 {
    int d(b_2 format);
}
