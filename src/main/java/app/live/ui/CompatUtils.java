/*
 * Static helpers that clear or set colour-space and config fields on BitmapFactory.Options, and
 * force-stop or wait on a Process. Each is a single field write or call with no checks, so a null
 * argument throws.
 */
package app.live.ui;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

import java.nio.file.attribute.FileTime;
import java.util.concurrent.TimeUnit;

public abstract class CompatUtils {

    public static void clearOutColorSpace(BitmapFactory.Options o) {
        o.outColorSpace = null;
    }

    public static void clearOutConfig(BitmapFactory.Options o) {
        o.outConfig = null;
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options o) {
        o.inPreferredColorSpace = null;
    }

    public static void setPreferredColorSpace(BitmapFactory.Options o, ColorSpace colorSpace) {
        o.inPreferredColorSpace = colorSpace;
    }

    // Only verifies that the argument is a FileTime.
    public static void checkFileTime(Object o) {
        FileTime time = (FileTime) o;
    }

    public static void destroyProcess(Process process) {
        process.destroyForcibly();
    }

    public static void waitForProcess(Process process, TimeUnit tu) throws InterruptedException {
        // Blocks for at most two units of tu, e.g. two seconds for TimeUnit.SECONDS.
        process.waitFor(2L, tu);
    }
}
