/*
 * The app's toasts: show(level, message) from any thread, where level 0 is success, 1 a warning
 * and 2 (or any other) an error. The message waits in pendingMessage/pendingLevel until the main
 * thread shows it through UiActionTask 4 in one shared view (layout_toast) styled per level;
 * hideTask (UiActionTask 3) cancels it after its time.
 */
package app.runtime;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.live.ui.TaskRunnable;
import app.live.ui.UiActionTask;

public final class ToastUtils {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Runnable hideTask = new UiActionTask(3);

    public static final int successTextColor = 0xFFE8F5E9;
    public static final int warningTextColor = 0xFFFFF8E1;
    public static final int errorTextColor = 0xFFFFEBEE;

    public static Toast currentToast;
    public static View toastView;
    public static TextView messageView;
    public static ImageView iconView;
    public static View containerView;
    public static int appliedLevel = Integer.MIN_VALUE;
    public static String pendingMessage;
    public static int pendingLevel;

    private ToastUtils() {
    }

    public static void show(int level, String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(level, message);
        } else {
            handler.post(new TaskRunnable(level, 5, message));
        }
    }

    public static void showNow(int level, String message) {
        pendingMessage = message;
        pendingLevel = level;
        flush();
    }

    /** Shows the pending message now; call on the main thread. */
    public static void flush() {
        new UiActionTask(4).run();
    }
}
