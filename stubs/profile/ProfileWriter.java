/*
 * Stand-in for androidx.profileinstaller's ProfileInstaller (renamed profile.ProfileWriter in this
 * tree). There is no ART runtime to read a profile here, so writeProfile copies the app's baseline
 * profile asset (dexopt/baseline.prof) into <files>/profileinstaller/primary.prof, skipping an
 * unchanged copy unless forced, and reports the outcome code to the callback.
 */
package profile;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public final class ProfileWriter {
    public static final int RESULT_INSTALL_SUCCESS = 1;
    public static final int RESULT_ALREADY_INSTALLED = 2;
    public static final int RESULT_BASELINE_PROFILE_NOT_FOUND = 6;
    public static final int RESULT_IO_EXCEPTION = 7;

    public interface Callback {
        void onResult(int code, Object data);
    }

    public static final Callback DEFAULT_CALLBACK = (code, data) -> Log.d("ProfileInstaller", "result " + code + (data != null ? " " + data : ""));

    public static void writeProfile(Context context, Executor executor, Callback callback, boolean force) {
        executor.execute(() -> {
            File target = new File(new File(context.getFilesDir(), "profileinstaller"), "primary.prof");
            try (InputStream in = context.getAssets().open("dexopt/baseline.prof")) {
                byte[] data = in.readAllBytes();
                if (!force && target.length() == data.length) {
                    callback.onResult(RESULT_ALREADY_INSTALLED, null);
                    return;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    out.write(data);
                }
                callback.onResult(RESULT_INSTALL_SUCCESS, null);
            } catch (FileNotFoundException e) {
                callback.onResult(RESULT_BASELINE_PROFILE_NOT_FOUND, null);
            } catch (IOException e) {
                callback.onResult(RESULT_IO_EXCEPTION, e);
            }
        });
    }
}
