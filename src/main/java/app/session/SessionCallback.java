/*
 * Ties a recognizer session to the controller and the generation it was opened for, so that
 * results reaching CallbackAdapter.onRecognitionResult from an older run can be dropped.
 */
package app.session;

import app.asr.RealtimeAsrController;

public final class SessionCallback {
    public final RealtimeAsrController owner;
    public final int generation;

    public SessionCallback(RealtimeAsrController owner, int generation) {
        this.owner = owner;
        this.generation = generation;
    }
}
