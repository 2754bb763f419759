/*
 * The lyrics cache: lyric files kept under the cache folder. clearCache deletes that folder, for
 * the "lyrics" entry of the cache-clearing menu (MaintenanceTask kind 9).
 */
package app.log;

import app.activity.HistoryManager;
import app.runtime.AppPaths;

public final class LyricsUtils {

    public static void clearCache() {
        HistoryManager.deleteDir(AppPaths.cacheDir + "/lyrics");
    }
}
