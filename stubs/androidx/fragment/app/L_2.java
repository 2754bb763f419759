/*
 * Stand-in for a fragment-library class that the tree reaches under this name; the tree reads
 * only its flag G.
 */
package androidx.fragment.app;

public class L_2 {
    public boolean G;
}
