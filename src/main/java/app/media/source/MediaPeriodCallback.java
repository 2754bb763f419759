/*
 * Told by a loading media part that it wants to go on loading; the owner decides when it may.
 */
package app.media.source;

public interface MediaPeriodCallback {

    void onContinueLoadingRequested(SequenceLoader loader);
}
