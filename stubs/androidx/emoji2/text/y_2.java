/*
 * Stand-in for a small library holder that the tree reaches under this name and tells apart by
 * kind (7 in Glide's builder, 16 for a torrent error text); the tree only creates and hands it
 * on, so it keeps just its kind.
 */
package androidx.emoji2.text;

public final class y_2 {
    public final int kind;

    public y_2(int kind) {
        this.kind = kind;
    }
}
