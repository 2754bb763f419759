/*
 * A text being laid out off the main thread: the PrecomputedText of one text with one set of
 * measuring parameters, built when run and read with get by the text view that shows it.
 */
package app.text;

import android.text.PrecomputedText;

import java.util.concurrent.FutureTask;

public final class PrecomputedTextFuture extends FutureTask<PrecomputedText> {

    public PrecomputedTextFuture(CharSequence text, PrecomputedText.Params params) {
        super(() -> PrecomputedText.create(text, params));
    }
}
