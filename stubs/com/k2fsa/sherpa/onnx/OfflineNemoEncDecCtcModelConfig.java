/*
 * Stand-in for sherpa-onnx's OfflineNemoEncDecCtcModelConfig (the speech engine is not rebuilt here): holds
 * the file path of a NeMo CTC model.
 */
package com.k2fsa.sherpa.onnx;

public class OfflineNemoEncDecCtcModelConfig {
    public final String model;

    OfflineNemoEncDecCtcModelConfig(Builder b) {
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

        public OfflineNemoEncDecCtcModelConfig build() {
            return new OfflineNemoEncDecCtcModelConfig(this);
        }
    }
}
