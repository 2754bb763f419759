/*
 * Processes one PCM chunk using state shared on its PcmAudioProcessor. It decodes interleaved
 * samples to mono and optionally hands the raw mono block to the audio callback. It then resamples
 * to 16 kHz, applies a biquad filter, adaptive gain and a soft clip, and delivers a fresh copy to
 * every listener with the chunk's time span and index. The buffers, filter history and gain are
 * mutated without locks and carry over between chunks, so tasks for one processor depend on
 * running one at a time and in chunk order.
 */
package app.asr;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** 单块 PCM 处理任务。 */
public final class AudioChunkTask implements Runnable {
    public final PcmAudioProcessor processor;
    public final byte[] pcm;
    public final int sr, ch, fmt;
    public final long tStart, tEnd;
    public final int idx;
    public final boolean emitRaw;

    public AudioChunkTask(PcmAudioProcessor processor, byte[] pcm, int sr, int ch, int fmt,
                          long tStart, long tEnd, int idx, boolean emitRaw) {
        this.processor = processor;
        this.pcm = pcm;
        this.sr = sr;
        this.ch = ch;
        this.fmt = fmt;
        this.tStart = tStart;
        this.tEnd = tEnd;
        this.idx = idx;
        this.emitRaw = emitRaw;
    }

    @Override
    public final void run() {
        // Samples are 4 bytes when fmt is 4 and 2 bytes otherwise.
        int bytesPerSample = fmt != 4 ? 2 : 4;
        // For example, 4096 bytes of stereo 2-byte audio gives 4096 / (2 * 2) = 1024 frames. A
        // trailing partial frame is ignored.
        int frames = pcm.length / (bytesPerSample * ch);
        if (frames <= 0) return;
        // The mono buffer only ever grows and is reused across chunks.
        if (processor.scratchFloats.length < frames) processor.scratchFloats = new float[frames];
        PcmAudioProcessor.mixDown(ByteBuffer.wrap(pcm).order(ByteOrder.nativeOrder()), frames, ch, fmt, processor.scratchFloats);
        // The raw callback receives mono samples at the original rate, before resampling. Its
        // exceptions are swallowed, and because the buffer is reused it must copy anything it
        // keeps.
        if (emitRaw) {
            AudioCallback callback = processor.callback;
            if (callback != null) {
                try {
                    callback.onAudio(processor.scratchFloats, frames, sr);
                } catch (Throwable ignore) {
                }
            }
        }
        // A pending reset clears the filter history, sets gain back to 1 and forces the resampling
        // kernel to be rebuilt.
        if (processor.ready) {
            processor.ready = false;
            processor.filterState0 = 0.0F;
            processor.filterState1 = 0.0F;
            processor.filterState2 = 0.0F;
            processor.filterState3 = 0.0F;
            processor.gain = 1.0F;
            processor.writeIndex = 0;
        }
        float[] samples = processor.scratchFloats;
        double sumSquares = 0.0;
        // Resample to 16 kHz with a Blackman-windowed sinc table (256 phases x 24 taps).
        if (sr != 16000) {
            int outFrames;
            // Output length is truncated. For example, 1024 frames at 48000 Hz give 1024 * 16000 /
            // 48000 = 341. A non-positive rate or a result of zero sets frames to 0, so nothing is
            // emitted.
            if (sr > 0 && frames > 0 && (outFrames = (int) (frames * 16000L / sr)) > 0) {
                if (processor.leftChannel.length < outFrames) processor.leftChannel = new float[outFrames];
                int kernelRate = processor.writeIndex;
                float[] kernel = processor.sampleBuffer;
                // The 256 x 24 kernel table is rebuilt only when the input rate differs from the
                // rate it was built for.
                if (sr != kernelRate) {
                    processor.writeIndex = sr;
                    // When downsampling, the cutoff scales with the rate ratio: 48000 Hz gives 1/3
                    // * 0.94, about 0.313. When upsampling it stays at 0.94.
                    double cutoff = Math.min(1.0, 1.0 / (sr / 16000.0)) * 0.94;
                    for (int phase = 0; phase < 256; phase++) {
                        double frac = phase / 256.0;
                        int base = phase * 24;
                        double sum = 0.0;
                        for (int tap = 0; tap < 24; tap++) {
                            double t = tap - 12.0 + 1.0 - frac;
                            double x = cutoff * t;
                            double sinc;
                            if (Math.abs(x) < 1e-09) {
                                sinc = 1.0;
                            } else {
                                double px = x * 3.141592653589793;
                                sinc = Math.sin(px) / px;
                            }
                            // Together with the cos(4πw) term this forms the Blackman window 0.42
                            // - 0.5cos(2πw) + 0.08cos(4πw) over the 24 taps.
                            double w = (t + 12.0) / 24.0;
                            double window = 0.42 - Math.cos(6.283185307179586 * w) * 0.5;
                            double value = (Math.cos(w * 12.566370614359172) * 0.08 + window) * (sinc * cutoff);
                            kernel[base + tap] = (float) value;
                            sum += value;
                        }
                        // Each phase is normalised to a unit sum, so a constant input keeps its
                        // level.
                        if (Math.abs(sum) > 1e-09) {
                            float norm = (float) (1.0 / sum);
                            for (int tap = 0; tap < 24; tap++) {
                                kernel[base + tap] *= norm;
                            }
                        }
                    }
                }
                // Input samples advance per output sample. For example, 48000 Hz gives 3.0, so
                // every third input sample is used at phase 0; 44100 Hz gives 2.75625.
                double step = sr / 16000.0;
                for (int out = 0; out < outFrames; out++) {
                    double pos = out * step;
                    int start = (int) pos;
                    // The fractional position picks one of 256 phases; the clamps guard against
                    // floating-point rounding.
                    int phase = (int) ((pos - start) * 256.0);
                    if (phase >= 256) {
                        phase = 255;
                    }
                    if (phase < 0) {
                        phase = 0;
                    }
                    int base = phase * 24;
                    // Shifting back by 11 lines the taps up with the kernel's offsets of tap - 11
                    // - frac.
                    start -= 11;
                    float acc = 0.0F;
                    for (int tap = 0; tap < 24; tap++) {
                        int src = start + tap;
                        // Positions outside the chunk repeat its first or last sample, because no
                        // input history is kept between chunks.
                        if (src < 0) {
                            src = 0;
                        } else if (src >= frames) {
                            src = frames - 1;
                        }
                        acc += samples[src] * kernel[base + tap];
                    }
                    processor.leftChannel[out] = acc;
                }
                frames = outFrames;
            } else {
                frames = 0;
            }
            samples = processor.leftChannel;
        }
        if (frames > 0) {
            // Biquad filter.
            for (int n = 0; n < frames; n++) {
                float x = samples[n];
                float[] b = processor.filterCoefficientsA;
                float term0 = b[0] * x;
                float b1 = b[1];
                float x1 = processor.filterState0;
                // Direct form I: y = b0x + b1x1 + b2x2 - a1y1 - a2y2. filterA holds only a1 and
                // a2, and the history carries across chunks.
                float feedForward = b[2] * processor.filterState1 + (b1 * x1 + term0);
                float[] a = processor.filterCoefficientsB;
                float a1 = a[0];
                float y1 = processor.filterState2;
                float y = feedForward - a1 * y1 - a[1] * processor.filterState3;
                processor.filterState1 = x1;
                processor.filterState0 = x;
                processor.filterState3 = y1;
                processor.filterState2 = y;
                samples[n] = y;
            }
            // Automatic gain towards a target RMS, clamped to [0.7, 5].
            for (int n = 0; n < frames; n++) {
                double v = samples[n];
                sumSquares = v * v + sumSquares;
            }
            double rms = Math.sqrt(sumSquares / Math.max(1, frames));
            // Chunks with an RMS at or below 0.004 leave the gain unchanged, so silence is not
            // amplified.
            if (rms > 0.004) {
                // For example, an RMS of 0.03 gives a target of 2.5. From a gain of 1.0 the rise
                // moves a quarter of the way, to 1.375, while drops move only 6% per chunk.
                float target = (float) (0.07500000298023224 / rms);
                if (target > 5.0F) {
                    target = 5.0F;
                }
                if (target < 0.7F) {
                    target = 0.7F;
                }
                float prev = processor.gain;
                if ((processor.gain = (target - prev) * (target > prev ? 0.25F : 0.06F) + prev) > 5.0F) {
                    processor.gain = 5.0F;
                }
                if (processor.gain < 0.7F) {
                    processor.gain = 0.7F;
                }
            }
            // Apply gain with a tanh soft clip above 0.85.
            for (int n = 0; n < frames; n++) {
                float v = samples[n] * processor.gain;
                float abs = Math.abs(v);
                if (abs > 0.85F) {
                    // For example, an amplitude of 1.0 becomes tanh(1) * 0.15 + 0.85, about 0.964.
                    // Output magnitude stays below 1.0.
                    float clipped = (float) Math.tanh((abs - 0.85F) / 0.15F) * 0.15F + 0.85F;
                    if (v < 0.0F) {
                        v = -clipped;
                    } else {
                        v = clipped;
                    }
                }
                samples[n] = v;
            }
            // The copy is needed because the working buffer is overwritten by the next chunk. All
            // listeners share this one array.
            float[] chunk = new float[frames];
            System.arraycopy(samples, 0, chunk, 0, frames);
            // Exceptions from a listener are ignored, so later listeners
            // still receive the chunk.
            for (RealtimeAsrController listener : processor.listeners) {
                try {
                    listener.onPcmFrame(chunk, tStart, tEnd, idx);
                } catch (Throwable ignore) {
                }
            }
        }
    }
}
