/*
 * Stand-in for a pending fragment operation of androidx.fragment as the tree reaches it under
 * this name: the fragment it moves (c) and the visibility state its view ends in (a); a() cancels
 * the operation.
 */
package androidx.fragment.app;

public class W_2 {
    public int a;
    public A_2 c;
    public boolean cancelled;

    public void a() {
        cancelled = true;
    }
}
