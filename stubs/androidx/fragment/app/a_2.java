/*
 * Stand-in for a fragment-library class that the tree reaches under this name; the tree reads
 * only its flag g.
 */
package androidx.fragment.app;

public class a_2 {
    public boolean g;
}
