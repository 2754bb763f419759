/*
 * Outcome of one step of a cast (stop, set URI, play, seek): ControllerHolder calls it on the main
 * thread when the renderer answers.
 */
package app.dlna;

public interface ActionCallback {
    void onSuccess();

    void onFailure(String message);
}
