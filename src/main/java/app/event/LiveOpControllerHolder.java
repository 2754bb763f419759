/*
 * Where a magnet job reports to: playTarget is the controller whose activity plays the local
 * stream, chooseTarget the one whose activity lets the user pick a file; status and error texts
 * show as toasts in context on the main thread while the job runs.
 */
package app.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class LiveOpControllerHolder {
    public final Context context;
    public final Object playTarget;
    public final Object chooseTarget;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public LiveOpControllerHolder(Context context, Object playTarget, Object chooseTarget) {
        this.context = context;
        this.playTarget = playTarget;
        this.chooseTarget = chooseTarget;
    }

    public void showStatus(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public void showError(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private void show(String text, int duration) {
        handler.post(() -> Toast.makeText(context, text, duration).show());
    }
}
