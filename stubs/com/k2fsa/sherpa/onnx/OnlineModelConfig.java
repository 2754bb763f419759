/*
 * Stand-in for sherpa-onnx's OnlineModelConfig (the speech engine is not rebuilt here): holds
 * the model files and runtime settings of a streaming recogniser.
 */
package com.k2fsa.sherpa.onnx;

/**
 * The OnlineRecognizer stub reads only tokens, and only to check that the file exists. It ignores
 * the transducer, paraformer and zipformer2Ctc paths, numThreads, provider and debug, whereas
 * sherpa-onnx loads and runs the models with these settings.
 */
public class OnlineModelConfig {
    public final OnlineTransducerModelConfig transducer;
    public final OnlineParaformerModelConfig paraformer;
    public final OnlineZipformer2CtcModelConfig zipformer2Ctc;
    public final String tokens;
    public final int numThreads;
    public final String provider;
    public final boolean debug;

    OnlineModelConfig(Builder b) {
        transducer = b.transducer;
        paraformer = b.paraformer;
        zipformer2Ctc = b.zipformer2Ctc;
        tokens = b.tokens;
        numThreads = b.numThreads;
        provider = b.provider;
        debug = b.debug;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        OnlineTransducerModelConfig transducer = null;
        OnlineParaformerModelConfig paraformer = null;
        OnlineZipformer2CtcModelConfig zipformer2Ctc = null;
        String tokens = "";
        int numThreads = 1;
        String provider = "cpu";
        boolean debug = false;

        public Builder setTransducer(OnlineTransducerModelConfig transducer) {
            this.transducer = transducer;
            return this;
        }

        public Builder setParaformer(OnlineParaformerModelConfig paraformer) {
            this.paraformer = paraformer;
            return this;
        }

        public Builder setZipformer2Ctc(OnlineZipformer2CtcModelConfig zipformer2Ctc) {
            this.zipformer2Ctc = zipformer2Ctc;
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

        public OnlineModelConfig build() {
            return new OnlineModelConfig(this);
        }
    }
}
