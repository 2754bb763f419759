/*
 * Attaches a LoudnessEnhancer to an ExoPlayer's audio session when the Hawk flag
 * DECODER_volumeNormalize is true. Every call first releases the previous enhancer, so a call with
 * null or with the flag off just detaches it. The audio session id comes from the player's
 * thread-confined holder, which keeps one value for each of its two handler loopers; the value for
 * the caller's looper is chosen.
 */
package app.player;

import app.runtime.AppConfig;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.LoudnessEnhancer;
import android.os.Looper;

import androidx.media3.exoplayer.D_2;
import androidx.media3.exoplayer.ExoPlayer;

import com.orhanobut.hawk.Hawk;

import media.Logger2;
import media.ThreadConfinedValue;

/**
 * Loudness normalization of an ExoPlayer's audio session via {@link android.media.audiofx.LoudnessEnhancer},
 * enabled by the DECODER_volumeNormalize setting.
 */
public final class LoudnessNormalizer {
    public LoudnessEnhancer enhancer;

    public final void attachLoudness(ExoPlayer player) {
        AudioEffect current = enhancer;
        if (current != null) {
            try {
                current.release();
            } catch (Throwable ignored) {
            }
            enhancer = null;
        }
        // A null player ends the call after the old enhancer has been released.
        if (player == null) return;
        AppConfig.getInstance().getClass();
        if (!Hawk.get("DECODER_volumeNormalize", Boolean.FALSE).booleanValue()) return;
        D_2 exoPlayer = (D_2) player;
        exoPlayer.E0();
        ThreadConfinedValue holder = exoPlayer.O;
        holder.getClass();
        int audioSessionId;
        Looper currentLooper = Looper.myLooper();
        Looper looper = holder.primaryHandler.handler.getLooper();
        Object obj = holder.primaryValue;
        // The primary value is used on the primary looper. On any other thread, Logger2.checkState
        // is given whether the caller is on the secondary looper, and the secondary value is read.
        if (currentLooper != looper) {
            Logger2.checkState(currentLooper == holder.secondaryHandler.handler.getLooper());
            obj = holder.secondaryValue;
        }
        audioSessionId = ((Integer) obj).intValue();
        // A session id of zero or below leaves no enhancer attached.
        if (audioSessionId <= 0) return;
        try {
            this.enhancer = new LoudnessEnhancer(audioSessionId);
            // LoudnessEnhancer takes its target gain in millibels, so 800 gives a boost of 8 dB.
            enhancer.setTargetGain(800);
            enhancer.setEnabled(true);
        } catch (Throwable e) {
            AudioEffect current2 = this.enhancer;
            if (current2 != null) {
                try {
                    current2.release();
                } catch (Throwable ignored2) {
                }
                this.enhancer = null;
            }
        }
    }
}
