/*
 * Stand-in for the player's forked media3 MPEG-TS extractor (the player engine is not rebuilt):
 * createExtractors gives the one-extractor set the app's ExtractorsFactory hands out. The extractor
 * keeps the output it is initialised with and parses no packets, so a sniff answers no and says
 * why.
 */
package com.google.androidx.media3.exoplayer.extractor.ts;

import java.util.Collections;
import java.util.List;

import app.js.bridge.Extractor;

public final class MyTsExtractor implements Extractor {
    public Object output;

    public static Extractor[] createExtractors() {
        return new Extractor[] {new MyTsExtractor()};
    }

    @Override
    public boolean sniff(Object input) {
        return false;
    }

    @Override
    public List getSniffFailureDetails() {
        return Collections.singletonList("MyTsExtractor stand-in parses no TS packets");
    }

    @Override
    public void init(Object output) {
        this.output = output;
    }

    @Override
    public Extractor getUnderlyingImplementation() {
        return this;
    }
}
