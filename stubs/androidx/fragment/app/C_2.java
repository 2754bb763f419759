/*
 * Stand-in for androidx.fragment's menu provider of a fragment as the tree reaches it under this
 * name: hands a selected menu item to the fragment (a), which says through o() whether it took it.
 */
package androidx.fragment.app;

public final class C_2 {
    public final A_2 a;

    public C_2(A_2 fragment) {
        this.a = fragment;
    }
}
