/*
 * Stand-in for sherpa-onnx's VadModelConfig (the speech engine is not rebuilt here): holds
 * the VAD model choice and runtime settings.
 */
package com.k2fsa.sherpa.onnx;

/**
 * The Vad stub reads only the two model configs and sampleRate, so numThreads, provider and debug
 * change nothing here, unlike sherpa-onnx, which passes them to ONNX Runtime.
 */
public class VadModelConfig {
    public final SileroVadModelConfig sileroVadModelConfig;
    public final TenVadModelConfig tenVadModelConfig;
    public final int sampleRate;
    public final int numThreads;
    public final String provider;
    public final boolean debug;

    VadModelConfig(Builder b) {
        sileroVadModelConfig = b.sileroVadModelConfig;
        tenVadModelConfig = b.tenVadModelConfig;
        sampleRate = b.sampleRate;
        numThreads = b.numThreads;
        provider = b.provider;
        debug = b.debug;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        SileroVadModelConfig sileroVadModelConfig = null;
        TenVadModelConfig tenVadModelConfig = null;
        int sampleRate = 16000;
        int numThreads = 1;
        String provider = "cpu";
        boolean debug = false;

        public Builder setSileroVadModelConfig(SileroVadModelConfig sileroVadModelConfig) {
            this.sileroVadModelConfig = sileroVadModelConfig;
            return this;
        }

        public Builder setTenVadModelConfig(TenVadModelConfig tenVadModelConfig) {
            this.tenVadModelConfig = tenVadModelConfig;
            return this;
        }

        public Builder setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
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

        public VadModelConfig build() {
            return new VadModelConfig(this);
        }
    }
}
