/*
 * Stand-in for sherpa-onnx's OnlineStream (the speech engine is not rebuilt here): buffers the
 * waveform fed to it and keeps the speech and silence counts that the recogniser stand-in's
 * decode steps measure from it.
 */
package com.k2fsa.sherpa.onnx;

public class OnlineStream {
    float[] buffer = new float[0];
    int sampleRate = 16000;
    float trailingSilence;
    float utteranceLength;
    boolean hadSpeech;

    public void acceptWaveform(float[] samples, int sampleRate) {
        this.sampleRate = sampleRate;
        float[] joined = new float[buffer.length + samples.length];
        System.arraycopy(buffer, 0, joined, 0, buffer.length);
        System.arraycopy(samples, 0, joined, buffer.length, samples.length);
        buffer = joined;
    }

    void clear() {
        buffer = new float[0];
        trailingSilence = 0f;
        utteranceLength = 0f;
        hadSpeech = false;
    }

    public void release() {
        buffer = new float[0];
    }
}
