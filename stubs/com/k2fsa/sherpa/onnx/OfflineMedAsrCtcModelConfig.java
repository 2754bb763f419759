/*
 * Stand-in for sherpa-onnx's OfflineMedAsrCtcModelConfig (the speech engine is not rebuilt here): holds
 * the file path of a MedASR CTC model.
 */
package com.k2fsa.sherpa.onnx;

public class OfflineMedAsrCtcModelConfig {
    public final String model;

    OfflineMedAsrCtcModelConfig(Builder b) {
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

        public OfflineMedAsrCtcModelConfig build() {
            return new OfflineMedAsrCtcModelConfig(this);
        }
    }
}
