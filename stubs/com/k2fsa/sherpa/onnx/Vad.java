/*
 * Stand-in for sherpa-onnx's Vad (the Silero/TEN neural VAD is not rebuilt here). It checks that
 * the model file exists, then cuts the fed audio into speech segments by window energy: a window
 * whose RMS reaches threshold / 50 is speech; a segment closes after minSilenceDuration of
 * silence, is kept when it lasts at least minSpeechDuration, and is cut at maxSpeechDuration.
 */
package com.k2fsa.sherpa.onnx;

import java.io.File;
import java.util.ArrayDeque;

public class Vad {
    private final int sampleRate;
    private final int windowSize;
    private final float speechRms;
    private final int minSilenceSamples;
    private final int minSpeechSamples;
    private final int maxSpeechSamples;
    private final ArrayDeque<SpeechSegment> segments = new ArrayDeque<>();
    private float[] pending = new float[0];
    private float[] speech = new float[0];
    private int speechLength;
    private int speechStart = -1;
    private int silenceRun;
    private int processed;

    public Vad(VadModelConfig config) {
        String model;
        float threshold;
        float minSilence;
        float minSpeech;
        float maxSpeech;
        if (config.tenVadModelConfig != null) {
            TenVadModelConfig c = config.tenVadModelConfig;
            model = c.model;
            threshold = c.threshold;
            windowSize = c.windowSize;
            minSilence = c.minSilenceDuration;
            minSpeech = c.minSpeechDuration;
            maxSpeech = c.maxSpeechDuration;
        } else {
            SileroVadModelConfig c = config.sileroVadModelConfig;
            model = c.model;
            threshold = c.threshold;
            windowSize = c.windowSize;
            minSilence = c.minSilenceDuration;
            minSpeech = c.minSpeechDuration;
            maxSpeech = c.maxSpeechDuration;
        }
        if (!new File(model).isFile()) {
            throw new IllegalArgumentException("vad model not found: " + model);
        }
        sampleRate = config.sampleRate;
        // Unlike sherpa-onnx, no model scores the windows here, so threshold becomes an energy
        // level: the default 0.5 gives 0.01, the same speech level the OnlineRecognizer stub uses.
        speechRms = threshold / 50f;
        minSilenceSamples = (int) (minSilence * sampleRate);
        minSpeechSamples = (int) (minSpeech * sampleRate);
        maxSpeechSamples = (int) (maxSpeech * sampleRate);
    }

    public void acceptWaveform(float[] samples) {
        float[] all = new float[pending.length + samples.length];
        System.arraycopy(pending, 0, all, 0, pending.length);
        System.arraycopy(samples, 0, all, pending.length, samples.length);
        int offset = 0;
        while (all.length - offset >= windowSize) {
            double sum = 0;
            for (int i = offset; i < offset + windowSize; i++) {
                sum += all[i] * all[i];
            }
            boolean voiced = Math.sqrt(sum / windowSize) >= speechRms;
            if (voiced || speechStart >= 0) {
                if (speechStart < 0) {
                    speechStart = processed;
                }
                append(all, offset);
                silenceRun = voiced ? 0 : silenceRun + windowSize;
                if (silenceRun >= minSilenceSamples || speechLength >= maxSpeechSamples) {
                    flush();
                }
            }
            offset += windowSize;
            processed += windowSize;
        }
        pending = new float[all.length - offset];
        System.arraycopy(all, offset, pending, 0, pending.length);
    }

    private void append(float[] source, int offset) {
        if (speechLength + windowSize > speech.length) {
            float[] grown = new float[Math.max(speech.length * 2, speechLength + windowSize)];
            System.arraycopy(speech, 0, grown, 0, speechLength);
            speech = grown;
        }
        System.arraycopy(source, offset, speech, speechLength, windowSize);
        speechLength += windowSize;
    }

    public boolean isSpeechDetected() {
        return speechStart >= 0 && silenceRun == 0;
    }

    /** Closes the segment in progress, keeping it if it is long enough. */
    public void flush() {
        int voicedLength = speechLength - silenceRun;
        if (speechStart >= 0 && voicedLength >= minSpeechSamples) {
            float[] samples = new float[voicedLength];
            System.arraycopy(speech, 0, samples, 0, voicedLength);
            segments.add(new SpeechSegment(speechStart, samples));
        }
        speechStart = -1;
        speechLength = 0;
        silenceRun = 0;
    }

    public boolean empty() {
        return segments.isEmpty();
    }

    public SpeechSegment front() {
        return segments.peekFirst();
    }

    public void pop() {
        segments.pollFirst();
    }

    public void reset() {
        segments.clear();
        pending = new float[0];
        speechStart = -1;
        speechLength = 0;
        silenceRun = 0;
        processed = 0;
    }

    public void release() {
        reset();
        speech = new float[0];
    }
}
