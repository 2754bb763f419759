/*
 * Small helpers for the live screen's settings changes and cache clearing: delete a directory tree,
 * redraw the live screen's labels and state, and lay the channel lists out again after a list
 * width or column setting changed.
 */
package app.activity;

import android.text.TextUtils;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.File;

public final class HistoryManager {

    public static void deleteDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    public static void refreshUi(LivePlayActivity activity) {
        activity.refreshUi();
    }

    public static void resetListLayout() {
        LivePlayActivity activity = LivePlayActivity.getInstance();
        if (activity != null) {
            activity.getWindow().getDecorView().requestLayout();
        }
    }
}
