/*
 * Gives the DRM session manager for a media item.
 */
package drm;

import media.MediaItem;

public interface AppContext {

    ControllerListener getSession(MediaItem mediaItem);
}
