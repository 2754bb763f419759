/*
 * Wraps a single int by passing it to the IntBase constructor, adding nothing else.
 */
package app.util.codec;

import app.media3.IntBase;

public final class IntHolder extends IntBase {
    public IntHolder(int i) {
        super(i);
    }
}
