/*
 * Starts laying out a text on the background executor so that a long text view (the script
 * debugger's log) can take it without measuring it on the main thread.
 */
package app.text;

import android.text.PrecomputedText;

import kotlin.collections.BackgroundExecutors;

public final class TextPrecomputer {

    public static PrecomputedTextFuture precompute(CharSequence text, PrecomputedText.Params params) {
        PrecomputedTextFuture future = new PrecomputedTextFuture(text, params);
        BackgroundExecutors.execute(future);
        return future;
    }
}
