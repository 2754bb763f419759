/*
 * Stand-in for appcompat's listener of menu-item clicks on an ActionMenuView, as the tree reaches
 * it under this name; the tree only hands it on.
 */
package androidx.appcompat.widget;

public interface q_2 {
}
