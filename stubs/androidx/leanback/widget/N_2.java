/*
 * Stand-in for leanback's listener told when the keyboard of a SearchEditText is dismissed, as
 * the tree reaches it under this name; the tree only hands it on.
 */
package androidx.leanback.widget;

public interface N_2 {
}
