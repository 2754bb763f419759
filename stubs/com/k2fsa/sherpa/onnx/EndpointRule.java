/*
 * Stand-in for sherpa-onnx's EndpointRule (the speech engine is not rebuilt here): holds
 * one endpoint rule (trailing silence and utterance length, in seconds).
 */
package com.k2fsa.sherpa.onnx;

public class EndpointRule {
    public final boolean mustContainNonSilence;
    public final float minTrailingSilence;
    public final float minUtteranceLength;

    EndpointRule(Builder b) {
        mustContainNonSilence = b.mustContainNonSilence;
        minTrailingSilence = b.minTrailingSilence;
        minUtteranceLength = b.minUtteranceLength;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        boolean mustContainNonSilence = false;
        float minTrailingSilence = 0f;
        float minUtteranceLength = 0f;

        public Builder setMustContainNonSilence(boolean mustContainNonSilence) {
            this.mustContainNonSilence = mustContainNonSilence;
            return this;
        }

        public Builder setMinTrailingSilence(float minTrailingSilence) {
            this.minTrailingSilence = minTrailingSilence;
            return this;
        }

        public Builder setMinUtteranceLength(float minUtteranceLength) {
            this.minUtteranceLength = minUtteranceLength;
            return this;
        }

        public EndpointRule build() {
            return new EndpointRule(this);
        }
    }
}
