/*
 * Counts the dialogs shown since the process started.
 */
package com.github.tvbox.osc.util;

public final class DialogTracker {
    public static int shown;

    private DialogTracker() {
    }

    public static void onShow() {
        shown++;
    }
}
