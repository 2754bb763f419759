/*
 * On dismissal, passes the first element of the stored values array to the callback, so the value
 * last written there before dismissal is the one delivered; an empty array throws.
 */
package app.live.ui;

import android.content.DialogInterface;

import java.util.function.IntConsumer;

public final class ValueDismissListener implements DialogInterface.OnDismissListener {
    public final IntConsumer callback;
    public final int[] values;

    public ValueDismissListener(IntConsumer callback, int[] values) {
        this.callback = callback;
        this.values = values;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.callback.accept(this.values[0]);
    }
}
