/*
 * Stand-in for emoji2's EmojiTextViewHelper (renamed mirror.MirrorResolver in this tree): the
 * helper of one TextView; emoji processing itself is not done here.
 */
package mirror;

import android.widget.TextView;

public final class MirrorResolver {
    public final TextView textView;

    public MirrorResolver(TextView textView) {
        this.textView = textView;
    }
}
