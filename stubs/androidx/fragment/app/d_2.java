/*
 * Stand-in for androidx.fragment's animation step of a pending operation, as the tree reaches it
 * under this name: the operation it animates (b); d() marks it done.
 */
package androidx.fragment.app;

import androidx.appcompat.app.A_2;

public class d_2 extends A_2 {
    public final W_2 b;

    public d_2(W_2 operation) {
        this.b = operation;
    }
}
