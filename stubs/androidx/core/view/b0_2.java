/*
 * Stand-in for androidx.core's WindowInsetsCompat builder from API 30, as the tree reaches it
 * under this name: the API 29 builder serves here unchanged.
 */
package androidx.core.view;

public class b0_2 extends a0_2 {
    public b0_2(j0_2 insets) {
        super(insets);
    }
}
