/*
 * Readies a pooled instance for reuse before it goes back to its pool: kind 8 leaves the
 * instance as it is, any other kind clears it as a List (the pool holder's release reads kind).
 */
package drawables;

public final class Resetter {
    public final int kind;

    public Resetter(int kind) {
        this.kind = kind;
    }
}
