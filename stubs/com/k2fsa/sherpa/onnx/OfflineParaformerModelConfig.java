/*
 * Stand-in for sherpa-onnx's OfflineParaformerModelConfig (the speech engine is not rebuilt here): holds
 * the file path of an offline paraformer model.
 */
package com.k2fsa.sherpa.onnx;

public class OfflineParaformerModelConfig {
    public final String model;

    OfflineParaformerModelConfig(Builder b) {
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

        public OfflineParaformerModelConfig build() {
            return new OfflineParaformerModelConfig(this);
        }
    }
}
