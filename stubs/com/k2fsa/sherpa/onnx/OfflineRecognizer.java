/*
 * Stand-in for sherpa-onnx's OfflineRecognizer (the native speech engine is not rebuilt here). It
 * checks that the model's token file exists and decodes a segment by consuming it; it recognises
 * no words, so a decoded stream gives empty text and an undecoded one gives null.
 */
package com.k2fsa.sherpa.onnx;

import java.io.File;

public class OfflineRecognizer {
    public OfflineRecognizer(OfflineRecognizerConfig config) {
        String tokens = config.offlineModelConfig.tokens;
        if (!new File(tokens).isFile()) {
            throw new IllegalArgumentException("tokens file not found: " + tokens);
        }
    }

    public OfflineStream createStream() {
        return new OfflineStream();
    }

    public void decode(OfflineStream stream) {
        stream.decoded = true;
    }

    public OfflineRecognizerResult getResult(OfflineStream stream) {
        return stream.decoded ? new OfflineRecognizerResult("") : null;
    }

    public void release() {
    }
}
