/*
 * Stand-in for sherpa-onnx's OnlineRecognizer (the native speech engine is not rebuilt here). It
 * checks that the model's token file exists, walks the fed audio in 10 ms frames, tells speech
 * from silence by frame energy and applies the configured endpoint rules to that. It recognises
 * no words: results carry empty text.
 */
package com.k2fsa.sherpa.onnx;

import java.io.File;

public class OnlineRecognizer {
    /** A 10 ms frame whose RMS reaches this level counts as speech. */
    static final float SPEECH_RMS = 0.01f;
    private final OnlineRecognizerConfig config;

    public OnlineRecognizer(OnlineRecognizerConfig config) {
        String tokens = config.onlineModelConfig.tokens;
        if (!new File(tokens).isFile()) {
            throw new IllegalArgumentException("tokens file not found: " + tokens);
        }
        this.config = config;
    }

    public OnlineStream createStream() {
        OnlineStream stream = new OnlineStream();
        stream.sampleRate = config.featureConfig != null ? config.featureConfig.sampleRate : 16000;
        return stream;
    }

    private static int frameSize(OnlineStream stream) {
        return Math.max(1, stream.sampleRate / 100);
    }

    public boolean isReady(OnlineStream stream) {
        return stream.buffer.length >= frameSize(stream);
    }

    /** Consumes every whole frame buffered in the stream. */
    public void decode(OnlineStream stream) {
        int frame = frameSize(stream);
        int used = 0;
        while (stream.buffer.length - used >= frame) {
            double sum = 0;
            for (int i = used; i < used + frame; i++) {
                sum += stream.buffer[i] * stream.buffer[i];
            }
            used += frame;
            float seconds = frame / (float) stream.sampleRate;
            stream.utteranceLength += seconds;
            if (Math.sqrt(sum / frame) >= SPEECH_RMS) {
                stream.hadSpeech = true;
                stream.trailingSilence = 0f;
            } else {
                stream.trailingSilence += seconds;
            }
        }
        float[] rest = new float[stream.buffer.length - used];
        System.arraycopy(stream.buffer, used, rest, 0, rest.length);
        stream.buffer = rest;
    }

    public boolean isEndpoint(OnlineStream stream) {
        EndpointConfig endpoint = config.endpointConfig;
        if (!config.enableEndpoint || endpoint == null) {
            return false;
        }
        return matches(endpoint.rule1, stream) || matches(endpoint.rule2, stream) || matches(endpoint.rule3, stream);
    }

    private static boolean matches(EndpointRule rule, OnlineStream stream) {
        return rule != null && stream.utteranceLength > 0f
                && (!rule.mustContainNonSilence || stream.hadSpeech)
                && stream.trailingSilence >= rule.minTrailingSilence
                && stream.utteranceLength >= rule.minUtteranceLength;
    }

    public OnlineRecognizerResult getResult(OnlineStream stream) {
        return new OnlineRecognizerResult("", new float[0]);
    }

    public void reset(OnlineStream stream) {
        stream.clear();
    }

    public void release() {
    }
}
