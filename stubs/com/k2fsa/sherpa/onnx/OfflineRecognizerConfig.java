/*
 * Stand-in for sherpa-onnx's OfflineRecognizerConfig (the speech engine is not rebuilt here): holds
 * the settings an offline recogniser is built from.
 */
package com.k2fsa.sherpa.onnx;

public class OfflineRecognizerConfig {
    public final FeatureConfig featureConfig;
    public final OfflineModelConfig offlineModelConfig;
    public final String decodingMethod;
    public final int maxActivePaths;

    OfflineRecognizerConfig(Builder b) {
        featureConfig = b.featureConfig;
        offlineModelConfig = b.offlineModelConfig;
        decodingMethod = b.decodingMethod;
        maxActivePaths = b.maxActivePaths;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        FeatureConfig featureConfig = null;
        OfflineModelConfig offlineModelConfig = null;
        String decodingMethod = "greedy_search";
        int maxActivePaths = 4;

        public Builder setFeatureConfig(FeatureConfig featureConfig) {
            this.featureConfig = featureConfig;
            return this;
        }

        public Builder setOfflineModelConfig(OfflineModelConfig offlineModelConfig) {
            this.offlineModelConfig = offlineModelConfig;
            return this;
        }

        public Builder setDecodingMethod(String decodingMethod) {
            this.decodingMethod = decodingMethod;
            return this;
        }

        public Builder setMaxActivePaths(int maxActivePaths) {
            this.maxActivePaths = maxActivePaths;
            return this;
        }

        public OfflineRecognizerConfig build() {
            return new OfflineRecognizerConfig(this);
        }
    }
}
