/*
 * Stand-in for an appcompat widget callback interface as the tree reaches it under this name: j,
 * l and t are handed a new int state, y a position and its offset.
 */
package androidx.appcompat.widget;

public interface d0_2 {
    void j(int value);

    void l(int value);

    void t(int value);

    void y(int value, float amount);
}
