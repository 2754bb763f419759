/*
 * Stand-in for sherpa-onnx's OfflineSenseVoiceModelConfig (the speech engine is not rebuilt here): holds
 * the file path and options of a SenseVoice model.
 */
package com.k2fsa.sherpa.onnx;

public class OfflineSenseVoiceModelConfig {
    public final String model;
    public final String language;
    public final boolean inverseTextNormalization;

    OfflineSenseVoiceModelConfig(Builder b) {
        model = b.model;
        language = b.language;
        inverseTextNormalization = b.inverseTextNormalization;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        String model = "";
        String language = "";
        boolean inverseTextNormalization = false;

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setInverseTextNormalization(boolean inverseTextNormalization) {
            this.inverseTextNormalization = inverseTextNormalization;
            return this;
        }

        public OfflineSenseVoiceModelConfig build() {
            return new OfflineSenseVoiceModelConfig(this);
        }
    }
}
