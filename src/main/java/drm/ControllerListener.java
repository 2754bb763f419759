/*
 * Hands out DRM sessions for media items; UNSUPPORTED is the one used for items without a DRM
 * configuration.
 */
package drm;

public interface ControllerListener {
    ControllerListener UNSUPPORTED = new ControllerListener() {
    };
}
