/*
 * Stand-in for sherpa-onnx's EndpointConfig (the speech engine is not rebuilt here): holds
 * the three endpoint rules of a streaming recogniser.
 */
package com.k2fsa.sherpa.onnx;

public class EndpointConfig {
    public final EndpointRule rule1;
    public final EndpointRule rule2;
    public final EndpointRule rule3;

    EndpointConfig(Builder b) {
        rule1 = b.rule1;
        rule2 = b.rule2;
        rule3 = b.rule3;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Null by default in this stub, unlike sherpa-onnx, whose builder starts each rule as a
         * default EndpointRule.
         */
        EndpointRule rule1 = null;
        EndpointRule rule2 = null;
        EndpointRule rule3 = null;

        public Builder setRule1(EndpointRule rule1) {
            this.rule1 = rule1;
            return this;
        }

        public Builder setRule2(EndpointRule rule2) {
            this.rule2 = rule2;
            return this;
        }

        public Builder setRule3(EndpointRule rule3) {
            this.rule3 = rule3;
            return this;
        }

        public EndpointConfig build() {
            return new EndpointConfig(this);
        }
    }
}
