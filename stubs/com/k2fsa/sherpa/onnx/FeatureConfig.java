/*
 * Stand-in for sherpa-onnx's FeatureConfig (the speech engine is not rebuilt here): holds
 * the input feature settings.
 */
package com.k2fsa.sherpa.onnx;

public class FeatureConfig {
    public final int sampleRate;
    public final int featureDim;
    public final float dither;

    FeatureConfig(Builder b) {
        sampleRate = b.sampleRate;
        featureDim = b.featureDim;
        dither = b.dither;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        int sampleRate = 16000;
        int featureDim = 80;
        float dither = 0f;

        public Builder setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder setFeatureDim(int featureDim) {
            this.featureDim = featureDim;
            return this;
        }

        public Builder setDither(float dither) {
            this.dither = dither;
            return this;
        }

        public FeatureConfig build() {
            return new FeatureConfig(this);
        }
    }
}
