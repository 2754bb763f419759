/*
 * Stand-in for a listener interface of androidx.fragment that the tree reaches under this name;
 * its one implementer declares no methods, so it declares none either.
 */
package androidx.fragment.app;

public interface I_2 {
}
