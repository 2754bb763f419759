/*
 * Stand-in for androidx.core's content payload (ContentInfoCompat) as the tree reaches it under
 * this name: wraps the builder or platform object that describes the content in a.
 */
package androidx.core.view;

public final class f_2 {
    public final Object a;

    public f_2(Object a) {
        this.a = a;
    }
}
