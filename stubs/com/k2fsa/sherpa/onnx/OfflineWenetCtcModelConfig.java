/*
 * Stand-in for sherpa-onnx's OfflineWenetCtcModelConfig (the speech engine is not rebuilt here): holds
 * the file path of a WeNet CTC model.
 */
package com.k2fsa.sherpa.onnx;

public class OfflineWenetCtcModelConfig {
    public final String model;

    OfflineWenetCtcModelConfig(Builder b) {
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

        public OfflineWenetCtcModelConfig build() {
            return new OfflineWenetCtcModelConfig(this);
        }
    }
}
