/*
 * Turns raw PCM buffers into mono float samples for speech recognition consumers. A player first
 * calls onFormat, which stores the format and resets the timeline, then calls writePcm for each
 * buffer. When no RealtimeAsrController is registered, handleBuffer mixes the buffer down on the
 * caller's thread and passes it straight to the AudioCallback. Otherwise it copies the
 * bytes, gives them a microsecond range from sampleCursor and queues an AudioChunkTask on one
 * worker thread, so chunks are handled in arrival order. The format fields are volatile because
 * one thread writes them and another reads them.
 */
package app.asr;

import app.live.ui.NamedThreadFactory;

import android.util.Log;

import audio.PcmSink;

import app.cache.DelegatingCallback;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class PcmAudioProcessor implements PcmSink {
    /**
     * Shared instance; the constructor is public too, so other instances with their own state and
     * worker thread can exist.
     */
    public static final PcmAudioProcessor INSTANCE = new PcmAudioProcessor();

    /**
     * Copy-on-write, so handleBuffer can check for listeners on the audio thread while addListener
     * runs elsewhere without locking.
     */
    public final CopyOnWriteArrayList<RealtimeAsrController> listeners = new CopyOnWriteArrayList<>();
    public final AtomicInteger sequence = new AtomicInteger();
    /**
     * Running stream position in microseconds: each queued chunk takes its start from here and
     * advances it by its own duration, and configure resets it to 0.
     */
    public final AtomicLong sampleCursor = new AtomicLong();
    public final float[] sampleBuffer = new float[6144];
    public final float[] filterCoefficientsA = new float[3];
    public final float[] filterCoefficientsB = new float[2];
    /**
     * One worker thread, so queued AudioChunkTask runs execute strictly in the order they were
     * submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(5));
    public final DelegatingCallback taskRunner = new DelegatingCallback(this, 5);

    public volatile int sampleRate;
    public volatile int channelCount;
    /**
     * handleBuffer accepts only 2, which mixDown reads as 16-bit shorts, and 4, which it reads as
     * 32-bit floats.
     */
    public volatile int encoding = 0;
    public volatile boolean ready;
    public volatile AudioCallback callback;

    /**
     * Only grows, to the largest frame count seen, and is reused on the direct path, so its
     * contents stay valid only until the next handleBuffer call.
     */
    public float[] scratchFloats = new float[0];
    public float[] leftChannel = new float[0];
    public float[] rightChannel = new float[0];
    public long lastLogTime;
    /**
     * Counts buffers dropped for an unsupported encoding; used only to throttle the warning log.
     */
    public long errorCount;
    public float filterState0;
    public float filterState1;
    public float filterState2;
    public float filterState3;
    public float gain;
    public int writeIndex;

    public PcmAudioProcessor() {
        // high-pass biquad coefficients
        double centerFreq = 0.035342917352885174;
        // centerFreq is an angle in radians passed to sin and cos; qFactor is sin(w)/(2Q) with 2Q
        // = 1.414, so Q is about 0.707, and normalizer is the a0 term that divides every
        // coefficient.
        double qFactor = Math.sin(centerFreq) / 1.4140000343322754;
        double normalizer = 1.0 + qFactor;
        double cosCenter = Math.cos(centerFreq);
        // A holds the three numerator terms and B the two remaining denominator terms. Worked:
        // cos(w) ≈ 0.999375 and qFactor ≈ 0.02499 give b0 = b2 ≈ 0.97531, b1 ≈ -1.95062, a1 ≈
        // -1.95002 and a2 ≈ 0.95124.
        filterCoefficientsA[0] = (float) ((1.0 + cosCenter) / 2.0 / normalizer);
        filterCoefficientsA[1] = (float) (-(1.0 + cosCenter) / normalizer);
        filterCoefficientsA[2] = filterCoefficientsA[0];
        filterCoefficientsB[0] = (float) (-2.0 * cosCenter / normalizer);
        filterCoefficientsB[1] = (float) ((1.0 - qFactor) / normalizer);
        // All four filter states start at zero, so the filter starts from silence, and gain starts
        // at unity.
        filterState0 = 0.0f;
        filterState1 = 0.0f;
        filterState2 = 0.0f;
        filterState3 = 0.0f;
        gain = 1.0f;
        writeIndex = 0;
    }

    /**
     * Skips a controller that equals one already registered.
     */
    public final void addListener(RealtimeAsrController realtimeAsrController) {
        if (this.listeners.contains(realtimeAsrController)) {
            return;
        }
        this.listeners.add(realtimeAsrController);
    }

    /**
     * Entry point for every PCM buffer; when feedListeners is false only the AudioCallback
     * is fed, directly on the caller's thread. The caller's buffer position and limit never move:
     * the direct path reads through a read-only view and the queued path through a duplicate.
     */
    public final void handleBuffer(boolean feedListeners, ByteBuffer buffer) {
        if (buffer == null || !buffer.hasRemaining()) {
            return;
        }
        // The callback and the format are each read once into locals, so the rest of the call uses
        // one value even if configure runs at the same time.
        AudioCallback notify = callback;
        boolean hasListeners = feedListeners && !listeners.isEmpty();
        if (notify == null && !hasListeners) {
            return;
        }
        int rate = sampleRate;
        int channels = channelCount;
        int dataEncoding = encoding;
        // Before the first configure the rate is 0, so buffers are dropped here silently instead
        // of being counted as a bad encoding.
        if (rate <= 0 || channels <= 0) {
            return;
        }
        if (dataEncoding != 2 && dataEncoding != 4) {
            errorCount++;
            // Logs the first drop and then every 200th, so at counts 1, 200, 400 and so on.
            if (errorCount == 1 || errorCount % 200 == 0) {
                Log.w("Ku9Asr", "pcm drop unsupported encoding=" + dataEncoding + " count=" + errorCount);
            }
            return;
        }
        int remaining = buffer.remaining();
        // Despite its name this is bytes per frame, the sample width times the channel count.
        // Example: stereo 16-bit gives 4, so 4098 remaining bytes give 1024 frames and the 2
        // trailing bytes are ignored.
        int bytesPerSample = (dataEncoding == 4 ? 4 : 2) * channels;
        if (bytesPerSample > 0 && remaining >= bytesPerSample) {
            int numSamples = remaining / bytesPerSample;
            if (!hasListeners) {
                if (notify == null) {
                    return;
                }
                // The callback receives this shared array with numSamples valid entries and must
                // copy anything it keeps, because the next call overwrites it.
                if (scratchFloats.length < numSamples) {
                    scratchFloats = new float[numSamples];
                }
                // A read-only view leaves the caller's position alone, and native order is set on
                // it so samples are decoded in the platform's order whatever the source buffer
                // uses.
                ByteBuffer byteBuffer = buffer.asReadOnlyBuffer().order(ByteOrder.nativeOrder());
                mixDown(byteBuffer, numSamples, channels, dataEncoding, scratchFloats);
                try {
                    // Any exception from the callback is swallowed so it cannot reach the audio
                    // pipeline, and the chunk is not retried.
                    notify.onAudio(scratchFloats, numSamples, rate);
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            }
            // Copies only whole frames, so the queued task owns its data after this method returns
            // and later changes to the caller's buffer do not affect it.
            byte[] audioData = new byte[bytesPerSample * numSamples];
            buffer.duplicate().get(audioData);

            // Whole microseconds, truncated: 1024 frames at 48000 Hz give 21333, so each chunk
            // drops its fraction and the cursor falls slightly behind real time over a long
            // stream.
            long durationUs = (long) numSamples * 1000000L / rate;
            // getAndAdd reserves a contiguous range from offsetUs to endUs, so consecutive chunks
            // meet with no gap or overlap.
            long offsetUs = sampleCursor.getAndAdd(durationUs);
            long endUs = offsetUs + durationUs;
            // The current sequence value goes with the chunk; it is read here, not incremented.
            int currentSeq = sequence.get();
            // Records whether a callback existed when the chunk was queued; on this path the
            // callback is not called here.
            boolean notifyWatchers = notify != null;
            executor.execute(new AudioChunkTask(this, audioData, rate, channels, dataEncoding, offsetUs, endUs, currentSeq, notifyWatchers));
        }
    }

    @Override
    public final void writePcm(ByteBuffer byteBuffer) {
        handleBuffer(true, byteBuffer);
    }

    @Override
    public final void onFormat(int rate, int channels, int pcmEncoding) {
        configure(rate, channels, pcmEncoding);
    }

    /**
     * Synchronized, so concurrent format changes cannot interleave their writes or the log
     * timestamp. A channel count below 1 is stored as 1, and the cursor restarts at 0 so
     * timestamps for the new format start fresh.
     */
    public final synchronized void configure(int rate, int channels, int pcmEncoding) {
        this.sampleRate = rate;
        this.channelCount = Math.max(1, channels);
        this.encoding = pcmEncoding;
        sampleCursor.set(0);
        ready = true;
        long now = System.currentTimeMillis();
        long elapsed = now - lastLogTime;
        // Logs at most once per second so rapid format changes do not flood the log.
        if (elapsed >= 1000) {
            lastLogTime = now;
            Log.w("Ku9Asr", "pcm flush rate=" + rate + " ch=" + channelCount + " enc=" + pcmEncoding + " ahead=false listeners=" + listeners.size());
        }
    }

    /**
     * Writes one mono float per frame into out, which must hold at least frames entries. Reads use
     * absolute offsets from buffer.position(), never move the position and follow the buffer's
     * byte order. Encoding 2 is read as shorts scaled by 1/32768 into [-1, 1), and encoding 4 as
     * floats.
     */
    public static void mixDown(ByteBuffer buffer, int frames, int channels, int encoding, float[] out) {
        if (channels == 2) {
            int bytesPerSample;
            if (encoding == 4) {
                bytesPerSample = 4;
            } else {
                bytesPerSample = 2;
            }
            // For stereo, this first pass only measures the energy of left, right and their
            // average, to decide how to mix.
            int start = buffer.position();
            double energyLeft = 0.0;
            double energyRight = 0.0;
            double energyMid = 0.0;
            int stride = bytesPerSample * 2;
            if (encoding == 2) {
                for (int i = 0; i < frames; i++) {
                    float a;
                    float b;
                    int offset = i * stride + start;
                    a = (float) buffer.getShort(offset) / 32768.0f;
                    b = (float) buffer.getShort(offset + bytesPerSample) / 32768.0f;
                    energyLeft += (double) a * a;
                    energyRight += (double) b * b;
                    float mid = 0.5f * (a + b);
                    energyMid += (double) mid * mid;
                }
            } else {
                for (int i = 0; i < frames; i++) {
                    int offset = i * stride + start;
                    float a = buffer.getFloat(offset);
                    float b = buffer.getFloat(offset + bytesPerSample);
                    energyLeft += (double) a * a;
                    energyRight += (double) b * b;
                    float mid = 0.5f * (a + b);
                    energyMid += (double) mid * mid;
                }
            }
            double energyTotal = energyLeft + energyRight;
            // average both channels unless one side carries clearly more signal than the mix
            boolean useMid = energyTotal <= 1.0E-12d || energyMid * 3.0d >= energyTotal * 0.5d;
            // useMid holds when the input is near silent or energyMid is at least a sixth of
            // energyTotal. Identical channels give energyMid = energyTotal/2, so they are
            // averaged. With one silent channel, 3·energyMid is 0.75E against 0.5E, so they are
            // still averaged. Opposite-phase channels cancel to energyMid = 0, so the louder
            // channel is copied alone, left on a tie.
            boolean preferLeft = energyLeft >= energyRight;
            int i;
            if (encoding == 2) {
                for (i = 0; i < frames; i++) {
                    int baseOffset = i * stride + start;
                    if (useMid) {
                        int left = buffer.getShort(baseOffset);
                        int right = buffer.getShort(baseOffset + bytesPerSample);
                        // Adding as int before halving avoids short overflow: 32767 + 32767 =
                        // 65534, then /2 /32768 ≈ 0.99997.
                        out[i] = (float) (left + right) / 2.0f / 32768.0f;
                    } else {
                        int offset = baseOffset;
                        if (!preferLeft) {
                            offset += bytesPerSample;
                        }
                        out[i] = (float) buffer.getShort(offset) / 32768.0f;
                    }
                }
            } else {
                for (i = 0; i < frames; i++) {
                    int offset = i * stride + start;
                    if (useMid) {
                        float left = buffer.getFloat(offset);
                        float right = buffer.getFloat(offset + bytesPerSample);
                        out[i] = (left + right) * 0.5f;
                    } else {
                        if (!preferLeft) {
                            offset += bytesPerSample;
                        }
                        out[i] = buffer.getFloat(offset);
                    }
                }
            }
        } else {
            // Mono or more than two channels: each frame becomes the plain average of its
            // channels, with no energy check.
            int bytesPerSample;
            if (encoding == 4) {
                bytesPerSample = 4;
            } else {
                bytesPerSample = 2;
            }
            int start = buffer.position();
            int stride = bytesPerSample * channels;
            if (encoding == 2) {
                for (int i = 0; i < frames; i++) {
                    int baseOffset = i * stride + start;
                    // Each term lies within ±32768, so an int holds the sum for up to 65536
                    // channels.
                    int sum = 0;
                    for (int channel = 0; channel < channels; channel++) {
                        sum = sum + buffer.getShort(baseOffset + channel * bytesPerSample);
                    }
                    float value = (float) sum;
                    out[i] = value / channels / 32768.0f;
                }
            } else {
                for (int i = 0; i < frames; i++) {
                    int baseOffset = i * stride + start;
                    int channel = 0;
                    float sum = 0.0f;
                    while (channel < channels) {
                        sum += buffer.getFloat(baseOffset + channel * bytesPerSample);
                        channel++;
                    }
                    out[i] = sum / channels;
                }
            }
        }
    }
}
