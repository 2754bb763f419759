/*
 * Stand-in for emoji2's span-processing callback as the tree reaches it under this name: k is
 * handed each matched span with the attributes to fill and returns whether to go on; g gives the
 * result.
 */
package androidx.emoji2.text;

public interface n_2 {
    boolean k(CharSequence text, int start, int end, u_2 attrs);

    Object g();
}
