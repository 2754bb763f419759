/*
 * Stand-in for sherpa-onnx's OnlineParaformerModelConfig (the speech engine is not rebuilt here): holds
 * the file paths of a streaming paraformer model.
 */
package com.k2fsa.sherpa.onnx;

public class OnlineParaformerModelConfig {
    public final String encoder;
    public final String decoder;

    OnlineParaformerModelConfig(Builder b) {
        encoder = b.encoder;
        decoder = b.decoder;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        String encoder = "";
        String decoder = "";

        public Builder setEncoder(String encoder) {
            this.encoder = encoder;
            return this;
        }

        public Builder setDecoder(String decoder) {
            this.decoder = decoder;
            return this;
        }

        public OnlineParaformerModelConfig build() {
            return new OnlineParaformerModelConfig(this);
        }
    }
}
