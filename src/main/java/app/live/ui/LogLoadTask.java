/*
 * Loads the operation log for the log dialog off the main thread (kind 0) and hands the text to
 * the dialog's handler, where zalrevex TaskRunnable kind 11 shows it and scrolls to the end.
 */
package app.live.ui;

import app.log.LiveOpLogger;
import app.zalrevex.TaskRunnable;

public final class LogLoadTask implements Runnable {
    public final LogDialog dialog;
    public final int kind;

    public LogLoadTask(LogDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void run() {
        String text = LiveOpLogger.readLogText();
        dialog.handler.post(new TaskRunnable(dialog, text, 11));
    }
}
