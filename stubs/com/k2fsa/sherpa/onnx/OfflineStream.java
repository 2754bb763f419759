/*
 * Stand-in for sherpa-onnx's OfflineStream (the speech engine is not rebuilt here): holds one
 * segment of audio for the offline recogniser stand-in.
 */
package com.k2fsa.sherpa.onnx;

public class OfflineStream {
    float[] samples = new float[0];
    int sampleRate = 16000;
    boolean decoded;

    public void acceptWaveform(float[] samples, int sampleRate) {
        this.samples = samples.clone();
        this.sampleRate = sampleRate;
    }

    public void release() {
        samples = new float[0];
    }
}
