/*
 * The set of event flags that a listener iteration carried.
 */
package app.player;

import java.util.BitSet;

public final class Sink {
    public final BitSet flags = new BitSet();

    public boolean contains(int flag) {
        return flags.get(flag);
    }
}
