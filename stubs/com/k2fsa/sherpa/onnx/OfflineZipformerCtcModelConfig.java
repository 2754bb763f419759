/*
 * Stand-in for sherpa-onnx's OfflineZipformerCtcModelConfig (the speech engine is not rebuilt here): holds
 * the file path of an offline Zipformer CTC model.
 */
package com.k2fsa.sherpa.onnx;

public class OfflineZipformerCtcModelConfig {
    public final String model;

    OfflineZipformerCtcModelConfig(Builder b) {
        model = b.model;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        String model = "";

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public OfflineZipformerCtcModelConfig build() {
            return new OfflineZipformerCtcModelConfig(this);
        }
    }
}
