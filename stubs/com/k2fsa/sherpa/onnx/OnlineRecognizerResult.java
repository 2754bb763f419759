/*
 * Stand-in for sherpa-onnx's OnlineRecognizerResult: the text and token times of a stream. The
 * stand-in runs no acoustic model, so the text is empty and there are no token times.
 */
package com.k2fsa.sherpa.onnx;

public class OnlineRecognizerResult {
    private final String text;
    private final float[] timestamps;

    public OnlineRecognizerResult(String text, float[] timestamps) {
        this.text = text;
        this.timestamps = timestamps;
    }

    public String getText() {
        return text;
    }

    public float[] getTimestamps() {
        return timestamps;
    }
}
