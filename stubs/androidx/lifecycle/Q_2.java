/*
 * Stand-in for androidx.lifecycle's ViewModel as the tree reaches it under this name: the base of
 * the view models its factories hand out.
 */
package androidx.lifecycle;

public class Q_2 {
}
