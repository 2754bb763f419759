/*
 * Stand-in for sherpa-onnx's OfflineModelConfig (the speech engine is not rebuilt here): holds
 * the model files and runtime settings of an offline recogniser.
 */
package com.k2fsa.sherpa.onnx;

public class OfflineModelConfig {
    public final OfflineTransducerModelConfig transducer;
    public final OfflineParaformerModelConfig paraformer;
    public final OfflineSenseVoiceModelConfig senseVoice;
    public final OfflineWhisperModelConfig whisper;
    public final OfflineZipformerCtcModelConfig zipformerCtc;
    public final OfflineMoonshineModelConfig moonshine;
    public final OfflineDolphinModelConfig dolphin;
    public final OfflineMedAsrCtcModelConfig medAsr;
    public final OfflineNemoEncDecCtcModelConfig nemo;
    public final OfflineWenetCtcModelConfig wenetCtc;
    public final String teleSpeech;
    public final String tokens;
    public final int numThreads;
    public final String provider;
    public final boolean debug;

    OfflineModelConfig(Builder b) {
        transducer = b.transducer;
        paraformer = b.paraformer;
        senseVoice = b.senseVoice;
        whisper = b.whisper;
        zipformerCtc = b.zipformerCtc;
        moonshine = b.moonshine;
        dolphin = b.dolphin;
        medAsr = b.medAsr;
        nemo = b.nemo;
        wenetCtc = b.wenetCtc;
        teleSpeech = b.teleSpeech;
        tokens = b.tokens;
        numThreads = b.numThreads;
        provider = b.provider;
        debug = b.debug;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Each nested model config defaults to null in this stub, unlike sherpa-onnx, whose
         * builder starts each one as a default-built config with empty paths, so code that reads
         * one that was never set gets null here.
         */
        OfflineTransducerModelConfig transducer = null;
        OfflineParaformerModelConfig paraformer = null;
        OfflineSenseVoiceModelConfig senseVoice = null;
        OfflineWhisperModelConfig whisper = null;
        OfflineZipformerCtcModelConfig zipformerCtc = null;
        OfflineMoonshineModelConfig moonshine = null;
        OfflineDolphinModelConfig dolphin = null;
        OfflineMedAsrCtcModelConfig medAsr = null;
        OfflineNemoEncDecCtcModelConfig nemo = null;
        OfflineWenetCtcModelConfig wenetCtc = null;
        String teleSpeech = "";
        String tokens = "";
        int numThreads = 1;
        String provider = "cpu";
        boolean debug = false;

        public Builder setTransducer(OfflineTransducerModelConfig transducer) {
            this.transducer = transducer;
            return this;
        }

        public Builder setParaformer(OfflineParaformerModelConfig paraformer) {
            this.paraformer = paraformer;
            return this;
        }

        public Builder setSenseVoice(OfflineSenseVoiceModelConfig senseVoice) {
            this.senseVoice = senseVoice;
            return this;
        }

        public Builder setWhisper(OfflineWhisperModelConfig whisper) {
            this.whisper = whisper;
            return this;
        }

        public Builder setZipformerCtc(OfflineZipformerCtcModelConfig zipformerCtc) {
            this.zipformerCtc = zipformerCtc;
            return this;
        }

        public Builder setMoonshine(OfflineMoonshineModelConfig moonshine) {
            this.moonshine = moonshine;
            return this;
        }

        public Builder setDolphin(OfflineDolphinModelConfig dolphin) {
            this.dolphin = dolphin;
            return this;
        }

        public Builder setMedAsr(OfflineMedAsrCtcModelConfig medAsr) {
            this.medAsr = medAsr;
            return this;
        }

        public Builder setNemo(OfflineNemoEncDecCtcModelConfig nemo) {
            this.nemo = nemo;
            return this;
        }

        public Builder setWenetCtc(OfflineWenetCtcModelConfig wenetCtc) {
            this.wenetCtc = wenetCtc;
            return this;
        }

        public Builder setTeleSpeech(String teleSpeech) {
            this.teleSpeech = teleSpeech;
            return this;
        }

        public Builder setTokens(String tokens) {
            this.tokens = tokens;
            return this;
        }

        public Builder setNumThreads(int numThreads) {
            this.numThreads = numThreads;
            return this;
        }

        public Builder setProvider(String provider) {
            this.provider = provider;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public OfflineModelConfig build() {
            return new OfflineModelConfig(this);
        }
    }
}
