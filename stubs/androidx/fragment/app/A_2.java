/*
 * Stand-in for a fragment class of androidx.fragment that the tree reaches under this name; the
 * tree only holds a reference to one, so it has no members.
 */
package androidx.fragment.app;

public class A_2 {
}
