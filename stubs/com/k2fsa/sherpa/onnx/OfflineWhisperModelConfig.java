/*
 * Stand-in for sherpa-onnx's OfflineWhisperModelConfig (the speech engine is not rebuilt here): holds
 * the file paths and options of a Whisper model.
 */
package com.k2fsa.sherpa.onnx;

public class OfflineWhisperModelConfig {
    public final String encoder;
    public final String decoder;
    public final String language;
    public final String task;

    OfflineWhisperModelConfig(Builder b) {
        encoder = b.encoder;
        decoder = b.decoder;
        language = b.language;
        task = b.task;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        String encoder = "";
        String decoder = "";
        String language = "";
        String task = "";

        public Builder setEncoder(String encoder) {
            this.encoder = encoder;
            return this;
        }

        public Builder setDecoder(String decoder) {
            this.decoder = decoder;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setTask(String task) {
            this.task = task;
            return this;
        }

        public OfflineWhisperModelConfig build() {
            return new OfflineWhisperModelConfig(this);
        }
    }
}
