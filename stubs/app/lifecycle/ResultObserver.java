/*
 * Stand-in for media3's DRM session reference as the tree reaches it under this name: onAttach
 * takes a reference to the session, onDetach gives one back; the dispatcher, when not null, is the
 * one the session's events go to.
 */
package app.lifecycle;

import app.drm.DrmDispatcher;

public interface ResultObserver {
    void onAttach(DrmDispatcher dispatcher);

    void onDetach(DrmDispatcher dispatcher);
}
