/*
 * Stand-in for the attributes emoji2 keeps about a matched span, as the tree reaches them under
 * this name: c holds the span's flag bits.
 */
package androidx.emoji2.text;

public final class u_2 {
    public int c;
}
