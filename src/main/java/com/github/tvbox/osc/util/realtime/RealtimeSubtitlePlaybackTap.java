/*
 * Static switch between playback and native audio capture in the ku9asr library. setWanted and
 * setSpectrumWanted decide, per player type, whether subtitle feeding and spectrum capture are on,
 * initialise the native side once, and push the combined state down through applyFeed. Native code
 * then delivers PCM to onCaptured, which forwards it to PcmAudioProcessor while either consumer is
 * on. If the library fails to load, every entry point does nothing and reports off.
 */
package com.github.tvbox.osc.util.realtime;

import app.asr.PcmAudioProcessor;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class RealtimeSubtitlePlaybackTap {
    private static final String TAG = "Ku9Asr";
    /**
     * 0 means not yet probed, 1 means the native IJK source tap is available, and 2 means a probe
     * found it unavailable.
     */
    private static int ijkSourceTapState;
    private static int loggedState = Integer.MIN_VALUE;
    private static boolean loaded;
    private static boolean ready;
    private static volatile boolean feeding;
    private static volatile boolean spectrum;

    static {
        try {
            System.loadLibrary("ku9asr");
            loaded = true;
        } catch (Throwable t) {
            Log.w(TAG, "asr tap load failed " + t.getClass().getSimpleName() + " " + t.getMessage());
        }
    }

    private RealtimeSubtitlePlaybackTap() {
    }

    /**
     * True only once native code has actually captured audio, not merely when feeding was
     * requested.
     */
    public static boolean isFeeding() {
        return feeding && captureHits() > 0;
    }

    public static boolean setWanted(boolean wanted, int playerType) {
        // Types 1 and 2 need the IJK source tap; types 5 and 6 feed as soon as the native side is
        // ready.
        boolean ijk = playerType == 1 || playerType == 2;
        boolean sysijk = playerType == 5 || playerType == 6;
        boolean want = loaded && wanted && (ijk || sysijk);
        if (!want) {
            feeding = false;
            applyFeed();
            logState(playerType);
            return false;
        }
        if (!ensureReady()) {
            feeding = false;
            applyFeed();
            return false;
        }
        feeding = ijk ? ijkSourceTap() : true;
        applyFeed();
        logState(playerType);
        return feeding;
    }

    public static void setSpectrumWanted(boolean wanted, int playerType) {
        boolean ijk = playerType == 1 || playerType == 2;
        boolean sysijk = playerType == 5 || playerType == 6;
        boolean want = loaded && wanted && (ijk || sysijk);
        if (!want) {
            spectrum = false;
            applyFeed();
            return;
        }
        if (!ensureReady()) {
            spectrum = false;
            applyFeed();
            return;
        }
        // The short-circuit skips the ABI probe for types 5 and 6.
        spectrum = sysijk || ijkSourceTap();
        applyFeed();
    }

    /**
     * A failed init leaves ready false, so the next call tries nativeInit again.
     */
    private static boolean ensureReady() {
        if (ready) return true;
        try {
            if (!nativeInit()) {
                Log.w(TAG, "asr tap init failed");
                return false;
            }
        } catch (Throwable t) {
            Log.w(TAG, "asr tap unavailable " + t.getClass().getSimpleName());
            return false;
        }
        ready = true;
        Log.w(TAG, "asr tap install src=" + (ijkSourceTapState == 1));
        return true;
    }

    private static boolean ijkSourceTap() {
        // Only success is cached: state 2 is probed again on the next call, and a probe that
        // throws counts as unavailable.
        if (ijkSourceTapState == 1) return true;
        boolean munged;
        try {
            munged = nativeIjkTapAbi() == 1;
        } catch (Throwable t) {
            munged = false;
        }
        ijkSourceTapState = munged ? 1 : 2;
        return munged;
    }

    private static void applyFeed() {
        if (!loaded) return;
        try {
            // Native capture stays on while either consumer needs it, and the IJK tap is on only
            // when the source tap was confirmed. Native errors are swallowed, so a missing symbol
            // does not reach callers.
            nativeSetFeed((feeding || spectrum) ? 1 : 0);
        } catch (Throwable ignored) {
        }
        try {
            nativeSetIjkTap(ijkSourceTapState == 1 && (feeding || spectrum));
        } catch (Throwable ignored) {
        }
    }

    private static int captureHits() {
        if (!loaded) return 0;
        try {
            return nativeCaptureHits();
        } catch (Throwable ignored) {
            return 0;
        }
    }

    private static void logState(int playerType) {
        int hits = captureHits();
        // Packs the feed flag, player type and hit flag into one int so that only changes are
        // logged. For example, feeding with type 2 and some hits gives 1 | 32 | 16384 = 16417.
        // Starting from MIN_VALUE makes the first call log.
        int state = (feeding ? 1 : 0)
                | (playerType << 4)
                | ((hits > 0 ? 1 : 0) << 14);
        if (state == loggedState) return;
        loggedState = state;
        Log.w(TAG, "asr tap feed=" + feeding + " hits=" + hits
                + " effective=" + (feeding && hits > 0)
                + " src=" + (ijkSourceTapState == 1)
                + " player=" + playerType);
    }

    public static void onCaptured(byte[] data, int encoding, int sampleRate, int channels) {
        if (!(feeding || spectrum) || data == null || data.length == 0) return;
        try {
            PcmAudioProcessor processor = PcmAudioProcessor.INSTANCE;
            ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.nativeOrder());
            // Read once, so the processor sees a single value even if feeding changes during the
            // call.
            boolean feedingNow = feeding;
            if (buffer != null && buffer.hasRemaining()) {
                // 音频格式变化时重新配置处理器
                if (processor.sampleRate != sampleRate || processor.channelCount != channels
                        || processor.encoding != encoding) {
                    processor.configure(sampleRate, channels, encoding);
                }
                processor.handleBuffer(feedingNow, buffer);
            }
        } catch (Throwable ignored) {
        }
    }

    private static native boolean nativeInit();

    private static native int nativeIjkTapAbi();

    private static native int nativeCaptureHits();

    private static native void nativeSetFeed(int feed);

    private static native void nativeSetIjkTap(boolean enabled);
}
