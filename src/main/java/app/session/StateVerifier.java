/*
 * Records whether a pooled object has been given back; checkState throws when it is used after
 * that.
 */
package app.session;

public final class StateVerifier {
    public volatile boolean released;

    public final void checkState() {
        if (released) {
            throw new IllegalStateException("Already released");
        }
    }
}
