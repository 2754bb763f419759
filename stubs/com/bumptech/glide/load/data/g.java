/*
 * Stand-in for Glide's InputStreamRewinder as the tree reaches it under this name: wraps an image
 * stream in a ResettableStream b, with a buffer from the array pool, marked at its start so header
 * parsers and the decoder can each rewind to the beginning.
 */
package com.bumptech.glide.load.data;

import java.io.InputStream;

import app.streams.ResettableStream;
import memory.ArrayPool;

public final class g {
    public final ResettableStream b;

    public g(InputStream stream, ArrayPool arrayPool) {
        b = new ResettableStream(stream, (byte[]) arrayPool.get(65536, byte[].class));
        b.mark(5242880);
    }
}
