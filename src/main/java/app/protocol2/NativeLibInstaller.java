/*
 * Installs native shared libraries for protocol engines from a zip into app-private directories,
 * checks them, and loads them at runtime. installFromZip wipes the lib and payload directories,
 * picks the entries that fit the current process ABI, and passes each to extractLib, which streams
 * it to a temporary file, checks its size and ELF header, then renames it into place; any hard
 * failure wipes both directories again. loadLibrary prefers the installed file and falls back to
 * System.loadLibrary. It records outcomes in the shared loadedLibs and failedLibs sets, which are
 * locked on loadedLibs and cleared by a successful install or by uninstall. listMissingLibs and
 * describeInstall report what is present.
 */
package app.protocol2;

import app.live.ui.ConcatUtils;

import app.log.LiveOpLogger;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import androidx.activity.result.ResultUtils;

public abstract class NativeLibInstaller {
    public static final int VERSION = 12;
    /**
     * Engine names checked by listMissingLibs; vjms, zlive and tvbus are satisfied by differently
     * named library files there, and the rest by lib<name>.so.
     */
    public static final String[] LIB_NAMES = {"mitv", "p2p", "p3p", "p4p", "p5p", "p6p", "p7p", "p8p", "p9p", "vjms",
            "zlive", "tvbus"};
    /**
     * Full file names such as "libp2p.so" that this process has loaded; this set is also the lock
     * that guards both sets.
     */
    public static final HashSet loadedLibs = new HashSet();
    /**
     * Names whose last load failed by both paths; loadLibrary answers false for them without
     * retrying until an installed file appears.
     */
    public static final HashSet failedLibs = new HashSet();

    /**
     * Resolves files/protocol_engine/lib and creates any missing level on every call, so callers
     * never need to create it first.
     */
    public static File getLibDir(Context context) {
        File base = new File(context.getFilesDir(), "protocol_engine");
        if (!base.exists()) {
            base.mkdirs();
        }
        File dir = new File(base, "lib");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Same layout as getLibDir; files extracted here are counted and reported, but loadLibrary
     * never loads from this directory.
     */
    public static File getPayloadDir(Context context) {
        File base = new File(context.getFilesDir(), "protocol_engine");
        if (!base.exists()) {
            base.mkdirs();
        }
        File dir = new File(base, "payload");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Goes by the bitness of the running process, not by the device; below API 23, or if the check
     * throws, it stays at the 32-bit name, and only these two ARM names are ever returned.
     */
    public static String getAbi() {
        String abi = "armeabi-v7a";
        try {
            if (Build.VERSION.SDK_INT >= 23 && android.os.Process.is64Bit()) {
                abi = "arm64-v8a";
            }
        } catch (Throwable th) {
        }
        return abi;
    }

    public static boolean hasLibrary(Context context, String name) {
        // Takes a bare name ("p2p" becomes "libp2p.so") or a full file name; files under 8192
        // bytes count as absent, which is the same minimum that extractLib enforces.
        String fileName = !name.endsWith(".so") ? ConcatUtils.concat3("lib", name, ".so") : name;
        File file = new File(getLibDir(context), fileName);
        return file.isFile() && file.length() >= 8192;
    }

    public static boolean hasAnyLibrary(Context context) {
        // A null listing (missing directory or I/O error) falls through to false.
        File[] listFiles = getLibDir(context).listFiles();
        if (listFiles != null) {
            for (File file : listFiles) {
                if (file.getName().endsWith(".so") && file.length() >= 8192) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null on success, otherwise a message for the user. The zip is scanned twice: once to
     * detect per-ABI folders and once to extract.
     */
    public static String installFromZip(Context context, File zip) {
        if (!zip.isFile()) {
            return "\u5b89\u88c5\u5305\u4e0d\u5b58\u5728";
        }
        String abi = getAbi();
        // ELF architecture expected for the current process
        String elfArch = getAbi().startsWith("arm64") ? "arm64" : "arm";
        File libDir = getLibDir(context);
        File payloadDir = getPayloadDir(context);
        // Clearing the previous install first means nothing from an older zip survives, whether
        // this install succeeds or fails.
        deleteRecursive(libDir);
        deleteRecursive(payloadDir);
        ZipFile zipFile = null;
        int libCount = 0;
        int payloadCount = 0;
        try {
            zipFile = new ZipFile(zip);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            // Becomes true if any .so sits in a folder named after the current ABI, e.g.
            // lib/arm64-v8a/libp2p.so; backslashes are normalised so zips with Windows-style paths
            // match too.
            boolean hasAbiDir = false;
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (!entry.isDirectory()) {
                    String path = entry.getName().replace('\\', '/');
                    if (path.toLowerCase().endsWith(".so") && path.contains("/" + abi + "/")) {
                        hasAbiDir = true;
                        break;
                    }
                }
            }
            Enumeration<? extends ZipEntry> allEntries = zipFile.entries();
            while (allEntries.hasMoreElements()) {
                ZipEntry entry = allEntries.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                String path = entry.getName().replace('\\', '/');
                if (!path.toLowerCase().endsWith(".so")) {
                    continue;
                }
                // Keeps only the last path segment, so "lib/arm64-v8a/libp2p.so" becomes
                // "libp2p.so"; entries with the same file name in different folders write to the
                // same target.
                String fileName = path.substring(path.lastIndexOf(47) + 1);
                File target;
                // Payload entries are taken from payload/ whatever the ABI layout, and their ABI
                // mismatches are skipped rather than fatal because the last extractLib argument is
                // false for them.
                if (path.startsWith("payload/")) {
                    target = new File(payloadDir, fileName);
                } else if (hasAbiDir) {
                    // With per-ABI folders present, copies built for other ABIs are ignored.
                    if (!path.contains("/" + abi + "/")) {
                        continue;
                    }
                    target = new File(libDir, fileName);
                } else {
                    // Without per-ABI folders, only .so files at the zip root are taken, and
                    // nested ones are skipped.
                    if (path.contains("/")) {
                        continue;
                    }
                    target = new File(libDir, fileName);
                }
                String result = extractLib(zipFile, entry, target, elfArch, !path.startsWith("payload/"));
                // An empty string marks a skipped payload mismatch; it is not counted and
                // extraction continues.
                if ("".equals(result)) {
                    continue;
                }
                // Any other message aborts the install and wipes both directories, so a partial
                // set of libraries never remains.
                if (result != null) {
                    deleteRecursive(libDir);
                    deleteRecursive(payloadDir);
                    LiveOpLogger.logError("protocol", "\u5b89\u88c5\u5931\u8d25\uff1a" + result);
                    try {
                        zipFile.close();
                    } catch (IOException ignored) {
                    }
                    return result;
                }
                if (path.startsWith("payload/")) {
                    payloadCount++;
                } else {
                    libCount++;
                }
            }
        } catch (Throwable th) {
            // Errors thrown by ZipFile or extractLib also wipe both directories and return a
            // message built from th.getMessage(); the finally block closes the zip before
            // returning.
            try {
                deleteRecursive(libDir);
                deleteRecursive(payloadDir);
                Log.e("Ku9Protocol", "install failed", th);
                LiveOpLogger.logErrorWithCause("protocol", "\u5b89\u88c5\u5f02\u5e38\uff1a" + th, th);
                return "\u5b89\u88c5\u5931\u8d25\uff1a" + th.getMessage();
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        // zipFile is non-null here because the catch block always returns.
        try {
            zipFile.close();
        } catch (IOException ignored) {
        }
        // Payloads alone do not make a valid install; in that case the message names the ABI, and
        // the payload files already extracted are left in place.
        if (libCount == 0) {
            return ResultUtils.joinFive("\u5b89\u88c5\u5305\u5185\u6ca1\u6709\u5339\u914d ", abi,
                    " \u7684 so\uff08\u9700\u8981 lib/", abi, "/*.so\uff09");
        }
        // Resets both caches so loadLibrary retries every name against the newly installed files.
        synchronized (loadedLibs) {
            loadedLibs.clear();
            failedLibs.clear();
        }
        LiveOpLogger.logInfo("protocol",
                ResultUtils.builderWithTwoInts(libCount, payloadCount, "\u5b89\u88c5\u5b8c\u6210 \u5e93=", " \u8f7d\u8377=", " abi=")
                .append(abi).append(" zip=").append(zip.getAbsolutePath()).toString());
        return null;
    }

    /**
     * Copies the entry to a temporary file, checks its size and ELF architecture, then moves it into place.
     * Returns null on success, "" for a skipped ABI mismatch, or an error message.
     */
    public static String extractLib(ZipFile zipFile, ZipEntry zipEntry, File file, String str, boolean z) throws IOException {
        // The temporary file sits beside the target, so a file that fails a check is never seen
        // under the final name, and the rename stays within one directory.
        File tmpFile = new File(file.getParentFile(), file.getName() + ".tmp");
        long size = 0;
        try (InputStream inputStream = zipFile.getInputStream(zipEntry);
             FileOutputStream fileOutputStream = new FileOutputStream(tmpFile)) {
            byte[] buffer = new byte[65536];
            while (true) {
                int read = inputStream.read(buffer);
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
                size += read;
            }
        }
        String name = file.getName();
        // Rejects anything under 8192 bytes, deleting the temporary copy; a 4000-byte entry
        // returns "<name>" followed by a size message with 4000B.
        if (size < 8192) {
            tmpFile.delete();
            return name + " \u5927\u5c0f\u5f02\u5e38\uff08" + size + "B\uff09";
        }
        FileInputStream fileInputStream = null;
        String elfAbi = null;
        try {
            fileInputStream = new FileInputStream(tmpFile);
            byte[] header = new byte[20];
            // The bytes 0x7F 'E' 'L' 'F' must start the header; if fewer than 20 bytes are read or
            // the magic differs, elfAbi stays null.
            if (fileInputStream.read(header) >= 20) {
                // ELF magic, then e_machine (little endian) at offset 18
                if (header[0] == Byte.MAX_VALUE && header[1] == 69 && header[2] == 76 && header[3] == 70) {
                    // e_machine is assembled little-endian from bytes 18 and 19: bytes 0xB7 0x00
                    // give 183, which maps to arm64; '(' is 40 (ARM), '>' is 62 (x86-64), and 3 is
                    // 386.
                    switch ((char) ((header[18] & 255) | ((char) ((header[19] & 255) << 8)))) {
                        case '(':
                            elfAbi = "arm";
                            break;
                        case '>':
                            elfAbi = "x86_64";
                            break;
                        case 3:
                            elfAbi = "x86";
                            break;
                        case 183:
                            elfAbi = "arm64";
                            break;
                        default:
                            // Machine types not listed here pass the ABI comparison below
                            // unchanged.
                            elfAbi = "unknown";
                            break;
                    }
                }
            }
        } catch (Throwable th) {
            // A read error is treated the same as a file that is not ELF.
            elfAbi = null;
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                }
            }
        }
        if (elfAbi == null) {
            tmpFile.delete();
            return name + " \u4e0d\u662f\u6709\u6548\u7684 ELF \u5e93";
        } else if (!str.equals(elfAbi) && !"unknown".equals(elfAbi)) {
            tmpFile.delete();
            if (!z) {
                return "";
            }
            return ConcatUtils.builder5Strings("ABI \u4e0d\u5339\u914d\uff1a", name, " \u662f ", elfAbi,
                    "\uff0c\u5f53\u524d APP \u662f ").append(str).toString();
        } else {
            // Removes an existing target first so the rename never has to replace it; null is
            // returned only when both that deletion and the rename succeed.
            if (!file.exists() || file.delete()) {
                if (tmpFile.renameTo(file)) {
                    return null;
                }
                tmpFile.delete();
                return "\u5199\u5165\u5931\u8d25\uff1a" + name;
            }
            tmpFile.delete();
            return "\u65e7\u6587\u4ef6\u5220\u9664\u5931\u8d25\uff1a" + name;
        }
    }

    /**
     * Returns true once the library is loaded in this process; the caches are keyed by the full
     * lib<name>.so form, so "p2p" and "libp2p.so" share an entry.
     */
    public static boolean loadLibrary(Context context, String name) {
        if (!name.endsWith(".so")) {
            name = ConcatUtils.concat3("lib", name, ".so");
        }
        // This derived name is what the fallback passes to System.loadLibrary.
        String shortName = ResultUtils.trimEnds(3, 3, name);
        File file;
        // With no context the installed copy cannot be located, so only the bundled library is
        // tried.
        if (context == null) {
            file = null;
        } else {
            file = new File(getLibDir(context), name);
        }
        synchronized (loadedLibs) {
            if (loadedLibs.contains(name)) {
                return true;
            }
            // A recorded failure is final only while no installed file exists; once a file
            // appears, the mark is dropped and loading is retried.
            if (failedLibs.contains(name) && (file == null || !file.isFile())) {
                return false;
            }
            failedLibs.remove(name);
        }
        // Prefers the installed copy; if System.load throws, the error is logged and the bundled
        // library is tried instead of returning false.
        if (file != null && file.isFile()) {
            try {
                System.load(file.getAbsolutePath());
                synchronized (loadedLibs) {
                    loadedLibs.add(name);
                }
                LiveOpLogger.logInfo("protocol",
                        "\u5916\u7f6e\u52a0\u8f7d " + name + " <- " + file.getAbsolutePath() + " size=" + file.length());
                return true;
            } catch (Throwable th) {
                LiveOpLogger.logErrorWithCause("protocol",
                        ResultUtils.builderOfThree("\u5916\u7f6e\u52a0\u8f7d\u5931\u8d25 ", name, "\uff1a").append(th.getMessage()).toString(),
                        th);
            }
        }
        try {
            System.loadLibrary(shortName);
            synchronized (loadedLibs) {
                loadedLibs.add(name);
            }
            LiveOpLogger.logInfo("protocol", "\u5185\u7f6e\u52a0\u8f7d " + name);
            return true;
        } catch (Throwable th) {
            // Only the failure of this last path is recorded, which is what lets the early return
            // above skip repeated attempts.
            synchronized (loadedLibs) {
                failedLibs.add(name);
            }
            LiveOpLogger.logWarning("protocol",
                    ResultUtils.builderOfThree("\u52a0\u8f7d\u5931\u8d25 ", name, "\uff1a").append(th.getMessage()).toString());
            return false;
        }
    }

    /**
     * Returns the LIB_NAMES entries whose files are not installed: vjms needs libp2pcore.so and
     * libvjplayer_jni.so, zlive needs libcore.so, and tvbus needs libtvcore.so. mitv needs
     * libmitv.so in the lib directory plus a libmitv.so payload, either installed or bundled in
     * assets.
     */
    public static ArrayList listMissingLibs(Context context) {
        ArrayList arrayList = new ArrayList();
        for (String str : LIB_NAMES) {
            boolean present = true;
            if ("vjms".equals(str)) {
                present = hasLibrary(context, "p2pcore") && hasLibrary(context, "vjplayer_jni");
            } else if ("zlive".equals(str)) {
                present = hasLibrary(context, "core");
            } else if ("tvbus".equals(str)) {
                present = hasLibrary(context, "tvcore");
            } else if (!"mitv".equals(str)) {
                present = hasLibrary(context, str);
            } else if (hasLibrary(context, "mitv")) {
                // the mitv engine also needs its payload, either installed or bundled in assets
                if (!new File(getPayloadDir(context), "libmitv.so").isFile()) {
                    boolean bundled;
                    try {
                        // The asset is opened only to test that it exists; any exception counts as
                        // not bundled.
                        InputStream stream = context.getAssets().open("libmitv.so");
                        bundled = stream != null;
                        if (stream != null) {
                            stream.close();
                        }
                    } catch (Throwable th) {
                        bundled = false;
                    }
                    if (!bundled) {
                        present = false;
                    }
                }
            } else {
                present = false;
            }
            if (!present) {
                arrayList.add(str);
            }
        }
        return arrayList;
    }

    /**
     * Counts every .so regardless of size, unlike hasLibrary, and reports the total in whole
     * megabytes by integer division, e.g. 3,500,000 bytes gives 3.
     */
    public static String describeInstall(Context context) {
        File[] listFiles = getLibDir(context).listFiles();
        int count = 0;
        long totalSize = 0;
        if (listFiles != null) {
            for (File file : listFiles) {
                if (file.getName().endsWith(".so")) {
                    count++;
                    totalSize += file.length();
                }
            }
        }
        if (count == 0) {
            return "\u672a\u5b89\u88c5\uff08\u5f53\u524d ABI " + getAbi() + "\uff09";
        }
        StringBuilder sb = ConcatUtils.builderIntStrings(count, "\u5df2\u5b89\u88c5 ", " \u4e2a\u5e93 \u00b7 ");
        sb.append(getAbi());
        sb.append(" \u00b7 ");
        sb.append(totalSize / 1048576);
        sb.append("MB");
        // The engine-complete note depends only on the mitv payload, from the payload directory or
        // assets; whether libmitv.so is in the lib directory is not checked here.
        if (!new File(getPayloadDir(context), "libmitv.so").isFile()) {
            boolean bundled = false;
            try {
                InputStream stream = context.getAssets().open("libmitv.so");
                boolean opened = stream != null;
                if (stream != null) {
                    stream.close();
                }
                bundled = opened;
            } catch (Throwable th) {
            }
            if (bundled) {
                sb.append(" \u00b7 mitv \u5f15\u64ce\u5b8c\u6574");
            }
        } else {
            sb.append(" \u00b7 mitv \u5f15\u64ce\u5b8c\u6574");
        }
        return sb.toString();
    }

    /**
     * Deletes the contents but not the directory itself, so the lib and payload directories stay
     * in place; failed deletions are ignored.
     */
    public static void deleteRecursive(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteRecursive(child);
                }
                child.delete();
            }
        }
    }

    /**
     * Besides wiping both directories and the load caches, removes a libmitv.so copy from the
     * cache directory and ignores any error doing so.
     */
    public static void uninstall(Context context) {
        deleteRecursive(getLibDir(context));
        deleteRecursive(getPayloadDir(context));
        synchronized (loadedLibs) {
            loadedLibs.clear();
            failedLibs.clear();
        }
        try {
            File cached = new File(context.getCacheDir(), "libmitv.so");
            if (cached.exists()) {
                cached.delete();
            }
        } catch (Throwable th) {
        }
        LiveOpLogger.logInfo("protocol", "\u5df2\u5378\u8f7d\u534f\u8bae\u5f15\u64ce");
    }
}
