/*
 * Stand-in for a seven-slot holder that the tree reaches under this name; the tree reads the
 * slots a to g in order.
 */
package androidx.appcompat.widget;

public final class n1_2 {
    public Object a;
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
}
