/*
 * Stand-in for a small leanback holder that the tree reaches under this name and tells apart by
 * kind; the tree only creates it, so it keeps just its kind.
 */
package androidx.leanback.widget;

public final class v_2 {
    public final int kind;

    public v_2(int kind) {
        this.kind = kind;
    }
}
