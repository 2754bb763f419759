/*
 * Stand-in for sherpa-onnx's TenVadModelConfig (the speech engine is not rebuilt here): holds
 * the TEN VAD model path and segmentation settings.
 */
package com.k2fsa.sherpa.onnx;

public class TenVadModelConfig {
    public final String model;
    /**
     * The Vad stub divides threshold by 50 and compares that with window RMS, so 0.5 means an RMS
     * of 0.01; in sherpa-onnx, threshold is instead the cutoff on the TEN model's speech
     * probability.
     */
    public final float threshold;
    public final float minSilenceDuration;
    public final float minSpeechDuration;
    public final int windowSize;
    public final float maxSpeechDuration;

    TenVadModelConfig(Builder b) {
        model = b.model;
        threshold = b.threshold;
        minSilenceDuration = b.minSilenceDuration;
        minSpeechDuration = b.minSpeechDuration;
        windowSize = b.windowSize;
        maxSpeechDuration = b.maxSpeechDuration;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        String model = "";
        float threshold = 0.5f;
        float minSilenceDuration = 0.25f;
        float minSpeechDuration = 0.25f;
        int windowSize = 256;
        float maxSpeechDuration = 5f;

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setThreshold(float threshold) {
            this.threshold = threshold;
            return this;
        }

        public Builder setMinSilenceDuration(float minSilenceDuration) {
            this.minSilenceDuration = minSilenceDuration;
            return this;
        }

        public Builder setMinSpeechDuration(float minSpeechDuration) {
            this.minSpeechDuration = minSpeechDuration;
            return this;
        }

        public Builder setWindowSize(int windowSize) {
            this.windowSize = windowSize;
            return this;
        }

        public Builder setMaxSpeechDuration(float maxSpeechDuration) {
            this.maxSpeechDuration = maxSpeechDuration;
            return this;
        }

        public TenVadModelConfig build() {
            return new TenVadModelConfig(this);
        }
    }
}
