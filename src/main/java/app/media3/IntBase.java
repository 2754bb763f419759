/*
 * Holder told apart by kind: kind 14 is the pool factory of LockedResource wrappers.
 */
package app.media3;

import app.session.ObjectFactory;

public class IntBase implements ObjectFactory {
    public final int kind;

    public IntBase(int kind) {
        this.kind = kind;
    }

    @Override
    public Object create() {
        throw new UnsupportedOperationException("No factory for kind " + kind);
    }
}
