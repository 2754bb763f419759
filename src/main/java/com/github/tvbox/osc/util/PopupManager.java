/*
 * Shows the startup dialogs one at a time: show opens a dialog at once when none is open, else
 * queues it until the open one is dismissed. prepare clears what an earlier start queued.
 */
package com.github.tvbox.osc.util;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

public final class PopupManager {
    private static final ArrayDeque<Dialog> queue = new ArrayDeque<>();
    private static Dialog current;

    private PopupManager() {
    }

    public static void prepare() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            queue.clear();
        } else {
            new Handler(Looper.getMainLooper()).post(queue::clear);
        }
    }

    public static void show(Dialog dialog) {
        if (current != null && current.isShowing()) {
            queue.add(dialog);
            return;
        }
        current = dialog;
        dialog.setOnDismissListener(d -> {
            current = null;
            Dialog next = queue.poll();
            if (next != null) {
                show(next);
            }
        });
        dialog.show();
    }
}
