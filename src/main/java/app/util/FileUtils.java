/*
 * File helpers of the backup list: deleteRecursive removes a file or a whole folder.
 */
package app.util;

import java.io.File;

public final class FileUtils {
    public static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }
}
