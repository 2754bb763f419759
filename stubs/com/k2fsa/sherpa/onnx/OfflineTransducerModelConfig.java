/*
 * Stand-in for sherpa-onnx's OfflineTransducerModelConfig (the speech engine is not rebuilt here): holds
 * the file paths of an offline transducer model.
 */
package com.k2fsa.sherpa.onnx;

public class OfflineTransducerModelConfig {
    public final String encoder;
    public final String decoder;
    public final String joiner;

    OfflineTransducerModelConfig(Builder b) {
        encoder = b.encoder;
        decoder = b.decoder;
        joiner = b.joiner;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        String encoder = "";
        String decoder = "";
        String joiner = "";

        public Builder setEncoder(String encoder) {
            this.encoder = encoder;
            return this;
        }

        public Builder setDecoder(String decoder) {
            this.decoder = decoder;
            return this;
        }

        public Builder setJoiner(String joiner) {
            this.joiner = joiner;
            return this;
        }

        public OfflineTransducerModelConfig build() {
            return new OfflineTransducerModelConfig(this);
        }
    }
}
