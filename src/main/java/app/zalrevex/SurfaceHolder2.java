/*
 * The video output a player draws into: the current texture and the surface made from it, and the
 * players to hand a new surface to when TaskRunnable kind 0 swaps them.
 */
package app.zalrevex;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.media3.exoplayer.A_2;

import java.util.concurrent.CopyOnWriteArraySet;

public final class SurfaceHolder2 {
    public final CopyOnWriteArraySet<A_2> listeners = new CopyOnWriteArraySet<>();
    public SurfaceTexture surfaceTexture;
    public Surface surface;
}
