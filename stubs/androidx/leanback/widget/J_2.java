/*
 * Stand-in for leanback's task that moves focus into a SearchBar's text field, as the tree reaches
 * it under this name: it holds the bar (a).
 */
package androidx.leanback.widget;

public final class J_2 {
    public final SearchBar a;

    public J_2(SearchBar a) {
        this.a = a;
    }
}
