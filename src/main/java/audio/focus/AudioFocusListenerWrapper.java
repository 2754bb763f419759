/*
 * Listener adapter that never calls its delegate inline: every focus change is packed into a task
 * and posted to a handler running on the caller's looper.
 */
package audio.focus;

import app.live.ui.TaskRunnable;

import android.media.AudioManager;
import android.os.Handler;

// Forwards focus changes onto the given handler's looper
public final class AudioFocusListenerWrapper implements AudioManager.OnAudioFocusChangeListener {
    public final AudioManager.OnAudioFocusChangeListener delegate;
    public final Handler handler;

    public AudioFocusListenerWrapper(AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener, Handler handler) {
        this.delegate = onAudioFocusChangeListener;
        // A new Handler on the same looper with no callback; a null handler argument throws
        // NullPointerException here.
        this.handler = new Handler(handler.getLooper(), null);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Posts the change code and this wrapper to the wrapper's own handler.
        this.handler.post(new TaskRunnable(focusChange, 7, this));
    }
}
