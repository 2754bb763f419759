/*
 * Told by the video frame pipeline when the first frame is shown, when a frame is dropped, when
 * the renderer should wake up, and when the decoded video size changes.
 */
package renderer;

import playback.VideoDimensions;

public interface FrameListener {

    void onFirstFrameRendered();

    void onFrameDropped();

    void onWakeup();

    void onVideoSizeChanged(VideoDimensions videoDimensions);
}
