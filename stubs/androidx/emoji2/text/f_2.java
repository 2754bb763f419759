/*
 * Stand-in for emoji2's EmojiCompat.Config: it holds the metadata loader in b.
 */
package androidx.emoji2.text;

public final class f_2 {
    public final i_2 b;

    public f_2(i_2 loader) {
        this.b = loader;
    }
}
