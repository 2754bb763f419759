/*
 * Stand-in for sherpa-onnx's OfflineMoonshineModelConfig (the speech engine is not rebuilt here): holds
 * the file paths of a Moonshine model.
 */
package com.k2fsa.sherpa.onnx;

public class OfflineMoonshineModelConfig {
    public final String preprocessor;
    public final String encoder;
    public final String uncachedDecoder;
    public final String cachedDecoder;
    public final String mergedDecoder;

    OfflineMoonshineModelConfig(Builder b) {
        preprocessor = b.preprocessor;
        encoder = b.encoder;
        uncachedDecoder = b.uncachedDecoder;
        cachedDecoder = b.cachedDecoder;
        mergedDecoder = b.mergedDecoder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        String preprocessor = "";
        String encoder = "";
        String uncachedDecoder = "";
        String cachedDecoder = "";
        String mergedDecoder = "";

        public Builder setPreprocessor(String preprocessor) {
            this.preprocessor = preprocessor;
            return this;
        }

        public Builder setEncoder(String encoder) {
            this.encoder = encoder;
            return this;
        }

        public Builder setUncachedDecoder(String uncachedDecoder) {
            this.uncachedDecoder = uncachedDecoder;
            return this;
        }

        public Builder setCachedDecoder(String cachedDecoder) {
            this.cachedDecoder = cachedDecoder;
            return this;
        }

        public Builder setMergedDecoder(String mergedDecoder) {
            this.mergedDecoder = mergedDecoder;
            return this;
        }

        public OfflineMoonshineModelConfig build() {
            return new OfflineMoonshineModelConfig(this);
        }
    }
}
