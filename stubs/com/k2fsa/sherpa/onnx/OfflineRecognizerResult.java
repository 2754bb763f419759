/*
 * Stand-in for sherpa-onnx's OfflineRecognizerResult: the text of one decoded segment. The
 * stand-in runs no acoustic model, so the text is empty.
 */
package com.k2fsa.sherpa.onnx;

public class OfflineRecognizerResult {
    private final String text;

    public OfflineRecognizerResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
