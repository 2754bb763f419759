/*
 * Stand-in for androidx.core's store of the application locales as the tree reaches it under this
 * name: e reads the language tags kept in the app's "app_locales" file, or "" when there is none.
 */
package androidx.core.app;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class e {
    public static String e(Context context) {
        File file = new File(context.getFilesDir(), "app_locales");
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        } catch (IOException missing) {
            return "";
        }
    }
}
