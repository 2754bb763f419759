/*
 * Does one of two things with a Bitmap, chosen by which constructor built the task. The (Bitmap,
 * String) form writes the bitmap as a PNG named after the string into AppPaths.cacheDir. The
 * (String, Bitmap) form instead parks the name and bitmap in LivePlayActivity's static pending
 * fields. ImageLoadListener uses the first form to persist remote loads.
 */
package app.log;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.runtime.AppPaths;

public final class BitmapSaveTask implements Runnable {
    public final int kind;
    public final Bitmap bitmap;
    public final String fileName;

    public BitmapSaveTask(Bitmap bitmap, String str) {
        this.kind = 0;
        this.bitmap = bitmap;
        this.fileName = str;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                LruCache lruCache = ImageCache.drawableCache;
                try {
                    File file = new File(AppPaths.cacheDir);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The canonical-path check skips any name that would land outside the cache
                    // directory. For example, fileName "../x" resolves above it, so nothing is
                    // written.
                    File file2 = new File(file, fileName + ".png");
                    String basePath = file.getCanonicalPath() + File.separator;
                    if (!file2.getCanonicalPath().startsWith(basePath)) {
                        return;
                    }
                    try (FileOutputStream fos = new FileOutputStream(file2)) {
                        // PNG ignores the quality argument; 100 is passed for completeness.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    }
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                String str = fileName;
                LivePlayActivity.pendingBitmapName = str;
                LivePlayActivity.pendingBitmap = bitmap;
                return;
        }
    }

    public BitmapSaveTask(String str, Bitmap bitmap) {
        this.kind = 1;
        this.fileName = str;
        this.bitmap = bitmap;
    }
}
