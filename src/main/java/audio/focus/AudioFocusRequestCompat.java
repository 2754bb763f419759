/*
 * Describes an audio-focus request. On API 26 and above, it builds a platform AudioFocusRequest at
 * construction, with pause-when-ducked off, attributes from the holder, and the caller's listener
 * on the given handler. Below 26, request stays null and the listener is wrapped so that changes
 * go through the handler.
 */
package audio.focus;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;

import app.media.AudioAttributesHolder;

import java.util.Objects;

public final class AudioFocusRequestCompat {
    public final AudioManager.OnAudioFocusChangeListener listener;
    public final Handler handler;
    public final Object request;
    public final int focusGain;
    public final AudioAttributesHolder audioAttributes;

    public AudioFocusRequestCompat(int focusGain, AudioManager.OnAudioFocusChangeListener listener, Handler handler, AudioAttributesHolder audioAttributes) {
        this.focusGain = focusGain;
        this.handler = handler;
        this.audioAttributes = audioAttributes;
        // Below 26, each instance gets its own wrapper, which has no equals override, so two
        // requests made from the same listener there are never equal.
        this.listener = Build.VERSION.SDK_INT < 26 ? new AudioFocusListenerWrapper(listener, handler) : listener;
        if (Build.VERSION.SDK_INT >= 26) {
            this.request = AudioCompat.disablePauseWhenDucked(AudioCompat.createAudioFocusRequestBuilder(focusGain)).setAudioAttributes((AudioAttributes) audioAttributes.getPlatformWrapper().attributes).setOnAudioFocusChangeListener(listener, handler).build();
        } else {
            this.request = null;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AudioFocusRequestCompat)) {
            return false;
        }
        AudioFocusRequestCompat audioFocusRequestCompat = (AudioFocusRequestCompat) obj;
        // request is left out because on 26 and above it is built from the compared fields.
        return this.focusGain == audioFocusRequestCompat.focusGain && Objects.equals(this.listener, audioFocusRequestCompat.listener) && Objects.equals(this.handler, audioFocusRequestCompat.handler) && Objects.equals(this.audioAttributes, audioFocusRequestCompat.audioAttributes);
    }

    @Override
    public int hashCode() {
        // Boolean.FALSE is the same for every instance, so it keeps the hash consistent with
        // equals.
        return Objects.hash(Integer.valueOf(this.focusGain), this.listener, this.handler, this.audioAttributes, Boolean.FALSE);
    }
}
