/*
 * Tells which source formats are netdisk shares (FTP, SMB, WebDAV): those entries live on the
 * address dialog's netdisk tab, carry their port, share and path in ext, and need no list fetch
 * of their own.
 */
package app.runtime;

public final class FormatChecker {
    public static boolean isSupportedFormat(String format) {
        return "ftp".equals(format) || "smb".equals(format) || "webdav".equals(format);
    }
}
