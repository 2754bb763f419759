/*
 * Stand-in for the small lambda holders the tree reaches under this name: b is what the lambda
 * closes over (a registry request, or the caption-track holder whose caption messages it takes),
 * kind which lambda it is.
 */
package com.quickjs;

public final class a_2 {
    public final Object b;
    public final int kind;

    public a_2(Object b, int kind) {
        this.b = b;
        this.kind = kind;
    }
}
