/*
 * Process-wide holder of the system AudioManager and a helper that stores an int as four
 * little-endian bytes.
 */
package audio.focus;

import android.media.AudioManager;

public final class ListenerRegistry {
    public static AudioManager audioManager;

    public static void putInt(byte[] buf, int offset, int value) {
        for (int i = 0; i < 4; i++) {
            buf[offset + i] = (byte) (value >>> (i * 8));
        }
    }
}
