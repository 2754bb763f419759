/*
 * Startup work off the main thread: deletes the files in the temp folder that are older than
 * maxAgeHours.
 */
package work;

import com.github.tvbox.osc.util.StoragePaths;

import java.io.File;

public final class InitWork implements Runnable {
    public final int maxAgeHours;

    public InitWork(int maxAgeHours) {
        this.maxAgeHours = maxAgeHours;
    }

    @Override
    public void run() {
        File[] files = new File(StoragePaths.tempDir()).listFiles(File::isFile);
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - maxAgeHours * 3600_000L;
        for (File file : files) {
            if (file.lastModified() < oldest) {
                file.delete();
            }
        }
    }
}
