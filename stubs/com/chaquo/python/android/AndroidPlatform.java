/*
 * Stand-in for Chaquopy's AndroidPlatform: where Python starts from. Modules are looked up in
 * <files>/python, then the current directory.
 */
package com.chaquo.python.android;

import android.content.Context;

import java.io.File;

public class AndroidPlatform {
    public final File moduleDir;

    public AndroidPlatform(Context context) {
        this.moduleDir = new File(context.getFilesDir(), "python");
    }
}
