/*
 * Stand-in for androidx.core's Insets as the tree reaches it under this name: left (a), top (b),
 * right (c) and bottom (d); a(...) makes one.
 */
package y;

public final class c_2 {
    public final int a;
    public final int b;
    public final int c;
    public final int d;

    private c_2(int left, int top, int right, int bottom) {
        this.a = left;
        this.b = top;
        this.c = right;
        this.d = bottom;
    }

    public static c_2 a(int left, int top, int right, int bottom) {
        return new c_2(left, top, right, bottom);
    }
}
