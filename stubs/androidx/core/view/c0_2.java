/*
 * Stand-in for androidx.core's WindowInsetsCompat builder as the tree reaches it under this name:
 * d sets the system window insets, b builds the result. Z_2, a0_2 and b0_2 are its per-API forms.
 */
package androidx.core.view;

public abstract class c0_2 {
    public abstract void d(y.c_2 insets);

    public abstract j0_2 b();
}
