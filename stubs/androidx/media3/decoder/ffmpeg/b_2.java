/*
 * Stand-in for media3's FFmpeg audio renderer as the tree reaches it under this name: an audio
 * renderer (track type 1) whose events go out through the dispatcher s (handler in s.b); Z and T
 * are the flags the audio-sink callbacks set.
 */
package androidx.media3.decoder.ffmpeg;

import androidx.fragment.app.x_2;
import androidx.media3.exoplayer.e;

public final class b_2 extends e {
    public final x_2 s;
    public boolean Z;
    public boolean T;

    public b_2(x_2 s) {
        super(1);
        this.s = s;
    }
}
