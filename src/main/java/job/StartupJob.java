/*
 * Startup housekeeping off the main thread: keeps the newest files of the log folder, at most
 * keep of them, and deletes the older ones.
 */
package job;

import android.content.Context;

import com.github.tvbox.osc.util.StoragePaths;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public final class StartupJob implements Runnable {
    public final Context context;
    public final int keep;

    public StartupJob(Context context, int keep) {
        this.context = context;
        this.keep = keep;
    }

    @Override
    public void run() {
        File[] logs = new File(StoragePaths.logDir()).listFiles(File::isFile);
        if (logs == null || logs.length <= keep) {
            return;
        }
        Arrays.sort(logs, Comparator.comparingLong(File::lastModified).reversed());
        for (int i = keep; i < logs.length; i++) {
            logs[i].delete();
        }
    }
}
