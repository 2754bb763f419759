/*
 * Stand-in for media3's decoder CryptoInfo as the tree reaches it under this name: i is the
 * platform crypto info handed to MediaCodec for an encrypted input buffer.
 */
package e0;

import android.media.MediaCodec;

public final class b_2 {
    public final MediaCodec.CryptoInfo i = new MediaCodec.CryptoInfo();
}
