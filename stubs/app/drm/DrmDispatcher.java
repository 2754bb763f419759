/*
 * Stand-in for media3's DrmSessionEventListener.EventDispatcher (renamed app.drm.DrmDispatcher in
 * this tree): the window index and media period that the DRM events of one source are sent for.
 */
package app.drm;

import app.source.MediaPeriodKey;

public final class DrmDispatcher {
    public final int windowIndex;
    public final MediaPeriodKey periodKey;

    public DrmDispatcher(int windowIndex, MediaPeriodKey periodKey) {
        this.windowIndex = windowIndex;
        this.periodKey = periodKey;
    }
}
