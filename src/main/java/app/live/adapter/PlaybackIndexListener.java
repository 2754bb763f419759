/*
 * Playback index listener served by CallbackAdapter.
 */
package app.live.adapter;

public interface PlaybackIndexListener {
    void onPlaybackIndex(int index);
}
