/*
 * Stand-in for media3's DrmSessionEventListener (renamed app.drm.DrmListener in this tree): told
 * of a DRM session error in a media period of a window.
 */
package app.drm;

import app.source.MediaPeriodKey;

public interface DrmListener {
    void onDrmError(int windowIndex, MediaPeriodKey periodKey, Exception error);
}
