/*
 * Stand-in for sherpa-onnx's OfflineDolphinModelConfig (the speech engine is not rebuilt here): holds
 * the file path of a Dolphin model.
 */
package com.k2fsa.sherpa.onnx;

public class OfflineDolphinModelConfig {
    public final String model;

    OfflineDolphinModelConfig(Builder b) {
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

        public OfflineDolphinModelConfig build() {
            return new OfflineDolphinModelConfig(this);
        }
    }
}
