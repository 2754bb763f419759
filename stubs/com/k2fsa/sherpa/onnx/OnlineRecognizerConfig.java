/*
 * Stand-in for sherpa-onnx's OnlineRecognizerConfig (the speech engine is not rebuilt here): holds
 * the settings a streaming recogniser is built from.
 */
package com.k2fsa.sherpa.onnx;

/**
 * The OnlineRecognizer stub reads only featureConfig, onlineModelConfig, endpointConfig and
 * enableEndpoint. It ignores decodingMethod and maxActivePaths because it decodes no tokens,
 * whereas sherpa-onnx uses them to choose and size its search.
 */
public class OnlineRecognizerConfig {
    public final FeatureConfig featureConfig;
    public final OnlineModelConfig onlineModelConfig;
    public final EndpointConfig endpointConfig;
    public final boolean enableEndpoint;
    public final String decodingMethod;
    public final int maxActivePaths;

    OnlineRecognizerConfig(Builder b) {
        featureConfig = b.featureConfig;
        onlineModelConfig = b.onlineModelConfig;
        endpointConfig = b.endpointConfig;
        enableEndpoint = b.enableEndpoint;
        decodingMethod = b.decodingMethod;
        maxActivePaths = b.maxActivePaths;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        FeatureConfig featureConfig = null;
        OnlineModelConfig onlineModelConfig = null;
        EndpointConfig endpointConfig = null;
        boolean enableEndpoint = true;
        String decodingMethod = "greedy_search";
        int maxActivePaths = 4;

        public Builder setFeatureConfig(FeatureConfig featureConfig) {
            this.featureConfig = featureConfig;
            return this;
        }

        public Builder setOnlineModelConfig(OnlineModelConfig onlineModelConfig) {
            this.onlineModelConfig = onlineModelConfig;
            return this;
        }

        public Builder setEndpointConfig(EndpointConfig endpointConfig) {
            this.endpointConfig = endpointConfig;
            return this;
        }

        public Builder setEnableEndpoint(boolean enableEndpoint) {
            this.enableEndpoint = enableEndpoint;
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

        public OnlineRecognizerConfig build() {
            return new OnlineRecognizerConfig(this);
        }
    }
}
