/*
 * Stand-in for sherpa-onnx's OnlineZipformer2CtcModelConfig (the speech engine is not rebuilt here): holds
 * the file path of a streaming Zipformer2 CTC model.
 */
package com.k2fsa.sherpa.onnx;

public class OnlineZipformer2CtcModelConfig {
    public final String model;

    OnlineZipformer2CtcModelConfig(Builder b) {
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

        public OnlineZipformer2CtcModelConfig build() {
            return new OnlineZipformer2CtcModelConfig(this);
        }
    }
}
