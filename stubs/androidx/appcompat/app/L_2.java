/*
 * Stand-in for the state appcompat keeps about day and night for its twilight tracking, as the
 * tree reaches it under this name; the tree only creates it, so it has no members.
 */
package androidx.appcompat.app;

public final class L_2 {
}
