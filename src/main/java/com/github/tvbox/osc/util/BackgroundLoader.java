/*
 * Paints the startup screen's background: the image background.png in the image folder when
 * there is one, else a plain dark colour.
 */
package com.github.tvbox.osc.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.File;

public final class BackgroundLoader {
    private BackgroundLoader() {
    }

    public static void load(View root) {
        if (root == null) {
            return;
        }
        File image = new File(StoragePaths.imageDir(), "background.png");
        Drawable background = image.isFile() ? Drawable.createFromPath(image.getAbsolutePath()) : null;
        root.setBackground(background != null ? background : new ColorDrawable(0xFF101820));
    }
}
