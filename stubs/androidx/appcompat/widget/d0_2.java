/*
 * Stand-in for an appcompat widget callback interface as the tree reaches it under this name;
 * nothing in the tree calls through it, so it declares no members.
 */
package androidx.appcompat.widget;

public interface d0_2 {
}
