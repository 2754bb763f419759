/*
 * Stand-in for Chaquopy's AndroidPlatform: where Python starts from. As Chaquopy unpacks the
 * app's Python sources, the bundled module (asset python/app.py) is written to <files>/python,
 * where modules are looked up, then in the current directory.
 */
package com.chaquo.python.android;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class AndroidPlatform {
    public final File moduleDir;

    public AndroidPlatform(Context context) {
        this.moduleDir = new File(context.getFilesDir(), "python");
        moduleDir.mkdirs();
        try (InputStream in = context.getAssets().open("python/app.py")) {
            Files.copy(in, new File(moduleDir, "app.py").toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
