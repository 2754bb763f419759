/*
 * A player that draws into a Surface itself and must hear about the surface's size; the surface
 * render view tells it when the surface changes and hands it null when the surface goes away.
 */
package app.player;

import android.view.Surface;

public interface SurfacePlayer {
    void updateSurfaceSize(int width, int height, boolean fromSurface);

    void setSurface(Surface surface);
}
