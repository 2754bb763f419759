/*
 * Installs, checks and reports on two sets of native engine libraries under the app's files
 * directory: a jlibtorrent library in torrent_engine/lib and a pair of libxl libraries in
 * torrent_engine/xunlei. When no external copy is present, each check falls back to a file of the
 * same name in the app's nativeLibraryDir. Installing extracts the entry that matches the device
 * ABI from a zip package into a .tmp file, checks its size, then replaces the target by deleting
 * it and renaming the temp file. loadEngine points the jlibtorrent.jni.path system property at the
 * external file and sets the shared volatile loaded flag, which installing or deleting the
 * jlibtorrent library resets. The class also holds unrelated static helpers for index and argument
 * checks, Parcel null markers, permission checks, hex and array conversion, and okhttp request
 * bodies.
 */
package app.torrent;

import app.live.ui.ConcatUtils;

import app.log.LiveOpLogger;

import com.google.common.base.Strings;

import collect.Check;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.transition.FadeAndShortSlide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 种子引擎（jlibtorrent）与迅雷引擎 native 库的安装、探测与加载；另含若干通用工具方法。
 */
public abstract class TorrentEngineLoader {

    /** 外置引擎库（jlibtorrent）文件名。 */
    private static final String ENGINE_LIB_NAME = "libjlibtorrent-2.0.12.7.so";

    /**
     * Shared across threads: loadEngine reads it without locking as a fast path and writes it
     * inside the class lock, while deleteEngineLib and installEngineFromPackage clear it without
     * the lock. Its value comes from isEngineInstalled's file checks.
     */
    public static volatile boolean loaded;

    /**
     * Builds a status label. If the external file exists, the label shows the loaded or installed
     * state, the ABI and the size in whole MB by integer division (3,500,000 bytes gives 3MB).
     * Otherwise it shows a built-in label if nativeLibraryDir has the library, or a not-installed
     * label with the ABI. Unlike isEngineInstalled, no size threshold applies here.
     */
    public static String describeEngine(Context ctx) {
        File f = getEngineLibFile(ctx);
        if (!f.isFile()) {
            if (hasNativeLib(ctx, ENGINE_LIB_NAME)) {
                return (loaded ? "已加载·内置" : "内置") + " · " + getAbi();
            }
            return "未安装（ABI " + getAbi() + "）";
        }
        long sizeMb = f.length() / (1024 * 1024);
        return ConcatUtils.appendLongAndString(new StringBuilder().append(loaded ? "已加载" : "已安装").append(" · ")
                .append(getAbi()).append(" · "), sizeMb, "MB");
    }

    /**
     * 绑定外置引擎库路径（无外置库则清除该路径）；外置或内置引擎库确实存在时才标记为已加载。
     */
    public static boolean loadEngine(Context ctx) {
        // Unsynchronized fast path; because the flag is volatile, a true written under the lock by
        // another thread is visible here.
        if (loaded) {
            return true;
        }
        synchronized (TorrentEngineLoader.class) {
            // Checked again under the class lock, so two concurrent first callers do not both set
            // the property and log.
            if (loaded) {
                return true;
            }
            File lib = getEngineLibFile(ctx);
            if (lib.isFile()) {
                // The property is set before the installed check runs and stays set whatever that
                // check returns.
                System.setProperty("jlibtorrent.jni.path", lib.getAbsolutePath());
                LiveOpLogger.logInfo("torrent",
                    "加载引擎 jni.path=" + lib.getAbsolutePath() + " size=" + lib.length() + " abi=" + getAbi());
            } else {
                // 无外置库时清除路径，尝试内置库
                System.clearProperty("jlibtorrent.jni.path");
                LiveOpLogger.logInfo("torrent", "外置引擎不存在，尝试内置 libjlibtorrent abi=" + getAbi());
            }
            try {
                // The loaded status comes only from isEngineInstalled: an external file over 1MB,
                // or a non-empty built-in copy.
                loaded = isEngineInstalled(ctx);
                if (loaded) {
                    LiveOpLogger.logInfo("torrent", "引擎加载成功" + (lib.isFile() ? "（外置）" : "（内置）"));
                    Log.i("Ku9Torrent", "engine loaded abi=" + getAbi() + " external=" + lib.isFile());
                }
            } catch (Throwable e) {
                // Any Throwable, Errors included, is logged and reported as not loaded instead of
                // propagating to the caller.
                loaded = false;
                LiveOpLogger.logErrorWithCause("torrent", "引擎加载异常 " + e.getClass().getName() + ": " + e.getMessage(), e);
                Log.e("Ku9Torrent", "engine load failed", e);
            }
            return loaded;
        }
    }

    /**
     * Always resolves to torrent_engine/lib/ENGINE_LIB_NAME and creates the lib directory on
     * demand; the returned file need not exist.
     */
    public static File getEngineLibFile(Context ctx) {
        File dir = new File(getEngineDir(ctx), "lib");
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, ENGINE_LIB_NAME);
    }

    public static File getEngineDir(Context ctx) {
        // mkdirs runs as a side effect, so even status queries such as describeEngine create this
        // directory; a failed mkdirs is not reported.
        File dir = new File(ctx.getFilesDir(), "torrent_engine");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /** 删除外置引擎库并清除已加载标记。 */
    public static void deleteEngineLib(Context ctx) {
        // The flag is cleared before deleting, so the next loadEngine re-runs its checks even if
        // the delete fails; a built-in copy can still count as installed afterwards.
        loaded = false;
        File lib = getEngineLibFile(ctx);
        if (lib.exists()) {
            //noinspection ResultOfMethodCallIgnored
            lib.delete();
        }
    }

    /** 外置引擎库大于 1MB，或内置库存在，即视为已安装。 */
    public static boolean isEngineInstalled(Context ctx) {
        File lib = getEngineLibFile(ctx);
        // An external file of 1,048,576 bytes or less is ignored, and the check falls through to
        // the built-in copy.
        if (lib.isFile() && lib.length() > 1024 * 1024) {
            return true;
        }
        return hasNativeLib(ctx, ENGINE_LIB_NAME);
    }

    // ================= 从引擎包提取并安装 =================

    /**
     * 从引擎包（zip）里解出本机 ABI 的 jlibtorrent native 库，安装为 {@link #ENGINE_LIB_NAME}。
     *
     * @return null=成功；否则为失败原因字符串
     */
    public static String installEngineFromPackage(Context ctx, File enginePkg) {
        // Failures come back as a message rather than an exception; null is the only success
        // value, so callers must test for null.
        if(!enginePkg.isFile()){
            return "引擎包不存在";
        }
        String abi = getAbi();
        ZipFile zip = null;
        InputStream in = null;
        File tmp = null;
        try {
            zip = new ZipFile(enginePkg);
            // 优先取本机 ABI 目录下的库，否则退回第一个带目录的候选
            String wantPrefix = "/" + abi + "/";
            ZipEntry target = null;
            ZipEntry fallback = null;
            // A single pass over the entries. The first ABI match ends the scan, while the
            // fallback keeps the first qualifying entry that has any directory, whatever its ABI.
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                ZipEntry entry = e.nextElement();
                if (entry.isDirectory()) continue;
                // Backslashes are turned into slashes so packages built with Windows separators
                // still pass the prefix and "/" tests.
                String name = entry.getName().replace('\\', '/');
                String ln = name.toLowerCase();
                // 按 .so 后缀与 jlibtorrent 名称筛选
                if (!ln.endsWith(".so") || !ln.contains("jlibtorrent")) continue;
                if (name.contains(wantPrefix)) {
                    target = entry;
                    break;
                }
                // Entries at the zip root are never chosen, not even as the fallback.
                if (fallback == null && name.contains("/")) fallback = entry;
            }
            if (target == null) target = fallback;
            if (target == null) {
                return "引擎包内没有匹配 " + abi + " 的 libjlibtorrent 库";
            }
            in = zip.getInputStream(target);
            File dir = new File(getEngineDir(ctx), "lib");
            if (!dir.exists()) dir.mkdirs();
            // Extraction goes to a sibling .tmp file so a partial write never replaces the current
            // library; the finally block deletes it unless the rename succeeded.
            tmp = new File(dir, ENGINE_LIB_NAME + ".tmp");
            long written = 0;
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[64 * 1024];
                int n;
                // A read returning 0 or -1 ends the copy loop.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    written += n;
                }
                out.flush();
            }
            // 过小说明抽取异常
            if (written < 1024 * 1024) {
                LiveOpLogger.logError("torrent", "引擎库大小异常 " + written + " 包内=" + target.getName());
                return "引擎库大小异常：" + written;
            }
            LiveOpLogger.logInfo("torrent", "解压引擎 " + target.getName()
                    + " -> " + getEngineLibFile(ctx) + " size=" + written);
            File dst = getEngineLibFile(ctx);
            // The old library is deleted first so the rename target is free; if the rename then
            // fails, no external library remains.
            if (dst.exists() && !dst.delete()) {
                return "旧引擎库删除失败";
            }
            if (!tmp.renameTo(dst)) {
                return "引擎库写入失败";
            }
            // Cleared so the finally block does not delete the file, which now sits at dst.
            tmp = null;
            // 标记为需重新加载
            loaded = false;
            Log.i("Ku9Torrent", "installed " + target.getName()
                    + " -> " + dst.getAbsolutePath() + " size=" + dst.length());
            return null;
        } catch (Throwable t) {
            Log.e("Ku9Torrent", "install failed", t);
            return "安装失败：" + t.getMessage();
        } finally {
            // The entry stream and the zip are closed on every path, and close errors are ignored.
            if (in != null) try { in.close(); } catch (IOException ignored) {}
            if (zip != null) try { zip.close(); } catch (IOException ignored) {}
            if (tmp != null && tmp.exists()) tmp.delete();
        }
    }

    /**
     * 本机首选 ABI，归一为 {@code arm64-v8a/armeabi-v7a/x86_64/x86} 之一，无法识别时取 {@code arm64-v8a}。
     */
    public static String getAbi() {
        // Takes the first entry of SUPPORTED_ABIS, the device's preferred ABI; CPU_ABI is used
        // only when that array is empty or its first element is null.
        String abi = null;
        String[] supported = Build.SUPPORTED_ABIS;
        if (supported != null && supported.length > 0) abi = supported[0];
        if (abi == null) abi = Build.CPU_ABI;
        if (abi == null) return "arm64-v8a";
        // Order matters: "arm64" is tested before "armeabi", and "x86_64" before "x86" because
        // "x86_64" contains "x86". Any other string, such as "mips", maps to arm64-v8a.
        if (abi.contains("arm64")) return "arm64-v8a";
        if (abi.contains("armeabi")) return "armeabi-v7a";
        if (abi.contains("x86_64")) return "x86_64";
        if (abi.contains("x86")) return "x86";
        return "arm64-v8a";
    }

    // ================= 迅雷引擎 =================

    /** 迅雷引擎两个 .so（外置目录）。 */
    private static final String XUNLEI_STAT = "libxl_stat.so";
    /**
     * Second library of the pair; for the external copy to count as installed, both files must be
     * present.
     */
    private static final String XUNLEI_SDK = "libxl_thunder_sdk.so";

    /**
     * 外置目录中有 libxl_stat.so 时把该目录设为系统属性 {@code xunlei.jni.path}，否则清除该属性。
     */
    public static void applyXunleiJniPath(Context ctx) {
        // Only libxl_stat.so is checked, and the property names the directory rather than a file,
        // even when the SDK library is absent.
        if (new File(getXunleiDir(ctx), XUNLEI_STAT).isFile()) {
            System.setProperty("xunlei.jni.path", getXunleiDir(ctx).getAbsolutePath());
        } else {
            System.clearProperty("xunlei.jni.path");
        }
    }

    /** 删除外置目录中所有 libxl 开头的迅雷引擎库。 */
    public static void deleteXunleiLibs(Context ctx) {
        // listFiles gives null when the directory cannot be listed. Matching is by the "libxl"
        // prefix, so leftover .tmp files such as libxl_stat.so.tmp are removed too.
        File[] files = getXunleiDir(ctx).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().startsWith("libxl")) {
                    f.delete();
                }
            }
        }
    }

    /**
     * Three outcomes: not installed when isXunleiInstalled fails; built-in when the external
     * libxl_stat.so is missing; otherwise the two external sizes in bytes are summed and divided
     * by 1MB with truncation (409,600 plus 716,800 gives 1MB).
     */
    public static String describeXunlei(Context ctx) {
        if (!isXunleiInstalled(ctx)) return "未安装（ABI " + getAbi() + "）";
        if (!new File(getXunleiDir(ctx), XUNLEI_STAT).isFile()) {
            return "内置 · " + getAbi();
        }
        else{
            long sdkMb = new File(getXunleiDir(ctx), XUNLEI_SDK).length();
            long statMb = new File(getXunleiDir(ctx), XUNLEI_STAT).length();
            long sizeMb = (sdkMb+statMb) / (1024 * 1024);
            return "已安装 · " + getAbi() + " · " + sizeMb + "MB";
        }
    }

    /** 从迅雷引擎包提取两个 .so（本机 ABI）。返回 null=成功，否则失败原因。 */
    public static String installXunleiFromPackage(Context ctx, File enginePkg) {
        if(!enginePkg.isFile()){
            return "引擎包不存在";
        }
        String abi = getAbi();
        String wantPrefix = "/" + abi + "/";
        ZipFile zip = null;
        File tmp = null;
        try {
            zip = new ZipFile(enginePkg);
            // Both libraries are extracted in turn from the same open zip; if the second fails,
            // the first has already replaced its old copy.
            for (String libName : new String[]{XUNLEI_STAT, XUNLEI_SDK}) {
                ZipEntry target = null, fallback = null;
                for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = e.nextElement();
                    if (entry.isDirectory()) continue;
                    String name = entry.getName().replace('\\', '/');
                    // Unlike the jlibtorrent scan, this is a case-sensitive suffix test on the
                    // exact file name.
                    if (!name.endsWith(libName)) continue;
                    if (name.contains(wantPrefix)) {
                        target = entry;
                        break;
                    }
                    if (fallback == null && name.contains("/")) fallback = entry;
                }
                if (target == null) target = fallback;
                if (target == null) {
                    return "引擎包内没有匹配 " + abi + " 的 " + libName;
                }
                File dst = new File(getXunleiDir(ctx), libName);
                try (InputStream in = zip.getInputStream(target);
                     FileOutputStream out = new FileOutputStream(tmp = new File(getXunleiDir(ctx), libName + ".tmp"))) {
                    byte[] buf = new byte[64 * 1024];
                    long written = 0;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        written += n;
                    }
                    out.flush();
                    // Each library must be at least 262,144 bytes; returning here closes both
                    // streams through try-with-resources before the finally block deletes the tmp
                    // file.
                    if (written < 256 * 1024) {
                        LiveOpLogger.logError("torrent", "迅雷引擎库大小异常 " + libName + " " + written);
                        return "迅雷引擎库大小异常：" + written;
                    }
                    LiveOpLogger.logInfo("torrent", "解压迅雷引擎 " + target.getName()
                            + " -> " + dst.getAbsolutePath() + " size=" + written);
                }
                if (dst.exists() && !dst.delete()) {
                    return "旧迅雷引擎库删除失败";
                }
                if (!tmp.renameTo(dst)) {
                    return "迅雷引擎库写入失败";
                }
            }
            // Success is reported only after both libraries have been renamed into place.
            return null;
        } catch (Throwable t) {
            Log.e("Ku9Torrent", "install xunlei failed", t);
            return "安装迅雷引擎失败：" + t.getMessage();
        } finally {
            if (zip != null) try { zip.close(); } catch (IOException ignored) {}
            if (tmp != null && tmp.exists()) tmp.delete();
        }
    }

    /** 迅雷引擎两个 .so 是否都已就位。 */
    public static boolean isXunleiInstalled(Context ctx) {
        File stat = new File(getXunleiDir(ctx), XUNLEI_STAT);
        File sdk = new File(getXunleiDir(ctx), XUNLEI_SDK);
        // Both external files must exceed 262,144 bytes; otherwise both built-in copies must be
        // non-empty. One external file plus one built-in file does not count.
        if (stat.isFile() && stat.length() > 256 * 1024
                && sdk.isFile() && sdk.length() > 256 * 1024) {
            return true;
        } else {
            return hasNativeLib(ctx, XUNLEI_STAT)&&hasNativeLib(ctx, XUNLEI_SDK);
        }
    }

    public static File getXunleiDir(Context ctx) {
        // Nested under the engine directory, so getEngineDir's mkdirs runs first.
        File dir = new File(getEngineDir(ctx), "xunlei");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /**
     * 内置 native 库是否存在。
     */
    public static boolean hasNativeLib(Context context, String lib) {
        try {
            // nativeLibraryDir is where the platform places the APK's bundled native libraries; an
            // empty file does not count, and any Throwable yields false.
            File f = new File(context.getApplicationInfo().nativeLibraryDir, lib);
            return f.isFile() && f.length() > 0;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Returns the view's current vertical translation unchanged; the transition, scene root and
     * array arguments are ignored.
     */
    public float getSlideTranslationY(FadeAndShortSlide fadeAndShortSlide, ViewGroup viewGroup, View view, int[] iArr) {
        return view.getTranslationY();
    }

    /**
     * Horizontal counterpart of getSlideTranslationY; it likewise ignores every argument but the
     * view.
     */
    public float getSlideTranslationX(FadeAndShortSlide fadeAndShortSlide, ViewGroup viewGroup, View view, int[] iArr) {
        return view.getTranslationX();
    }

    /**
     * Compares the upper-case forms, then the lower case of those upper-case forms, so characters
     * with asymmetric case mappings can still match; 'a' and 'A' both give 'A'.
     */
    public static final boolean charsEqualIgnoreCase(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        } else if (!ignoreCase) {
            return false;
        } else {
            char upFirst = Character.toUpperCase(first);
            char upSecond = Character.toUpperCase(second);
            return upFirst == upSecond
                    || Character.toLowerCase(upFirst) == Character.toLowerCase(upSecond);
        }
    }

    public static void checkRadix(int radix) {
        // A valid radix is 2 to 36 inclusive; the upper bound is read from the range and the lower
        // one is written out. Radix 1 or 37 throws with a message that ends with the range's
        // string form.
        IntProgression range = new IntRange(2, 36);
        if (!(2 <= radix && radix <= range.getLast())) {
            throw new IllegalArgumentException(ConcatUtils.builderIntStrings(radix, "radix ", " was not in valid range ")
                    .append(new IntRange(2, 36)).toString());
        }
    }

    /**
     * Writes an int marker ahead of the object, 1 when present and 0 for null; writeToParcel
     * receives flags value 1.
     */
    public static void writeNullableParcelable(Parcel parcel, Parcelable parcelable) {
        if (parcelable != null) {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, 1);
            return;
        }
        parcel.writeInt(0);
    }
    /**
     * Must read at the position where writeNullableParcelable wrote; any nonzero marker means an
     * object follows.
     */
    public static Object readNullableParcelable(Parcel parcel, Parcelable.Creator creator) {
        return parcel.readInt() != 0 ? creator.createFromParcel(parcel) : null;
    }
    /**
     * Valid range is 0 <= index < size, so (3, 3) gives "index (3) must be less than size (3)". A
     * negative size is only detected when index is non-negative, and then throws
     * IllegalArgumentException instead.
     */
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            String msg;
            if (index < 0)  {
                msg =  Strings.lenientFormat("%s (%s) must not be negative", "index", index);
            } else if (size < 0) {
                msg = androidx.activity.result.ResultUtils.appendInt(size, "negative size: ");
                throw new IllegalArgumentException(msg);
            } else {
                msg =  Strings.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size);
            }
            throw new IndexOutOfBoundsException(msg);
        }
    }
    /**
     * A position index may equal size: (3, 3) passes and (4, 3) fails, with the message built by
     * checkIndexMessage.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(checkIndexMessage(index, size, "index"));
        }
    }
    /**
     * Returns 0 when granted and -1 when not, matching PackageManager's granted and denied values.
     * Below API 33, POST_NOTIFICATIONS is not a runtime permission, so it is answered from the
     * notification settings instead.
     */
    public static int checkPermissionGranted(Context context,String permission) {
        if (permission == null) {
            throw new NullPointerException("permission must be non-null");
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            boolean enabled = true;
            // From API 24, NotificationManager reports the setting directly. Older versions query
            // the OP_POST_NOTIFICATION app op by reflection, where any result other than 0
            // (MODE_ALLOWED) means disabled.
            if (Build.VERSION.SDK_INT >= 24) {
                enabled = manager.areNotificationsEnabled();
            } else {
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                try {
                    Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                    Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                    Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
                    // Static field, so the object passed to get is ignored.
                    int value = ((Integer) opPostNotificationValue.get(Integer.class)).intValue();
                    if (((Integer) checkOpNoThrowMethod.invoke(appOps, new Object[]{Integer.valueOf(value), Integer.valueOf(uid), pkg})).intValue() != 0) {
                        enabled = false;
                    }
                } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException | IllegalAccessException | RuntimeException e) {
                    // 反射失败时按已开启处理
                }
            }
            return enabled ? 0 : -1;
        }
        // All other permissions, and POST_NOTIFICATIONS on API 33 and above, use the standard
        // check for this process's pid and uid.
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
    }
    /**
     * Each byte becomes two lowercase hex digits. %02x formats a Byte by its unsigned value, so
     * (byte) -1 gives "ff".
     */
    public static String toHexString(byte[] bArr) {
        StringBuilder sb = new StringBuilder(bArr.length * 2);
        for (int i = 0; i < bArr.length; i++) {
            sb.append(String.format("%02x", new Object[]{Byte.valueOf(bArr[i])}));
        }
        return sb.toString();
    }
    /**
     * lenientFormat fills the template's %s placeholders with the single long argument; the
     * message is only built when expression is false.
     */
    public static void checkArgument(String errorMessageTemplate, long errorMessageArg, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(Strings.lenientFormat(errorMessageTemplate, Long.valueOf(errorMessageArg)));
        }
    }
    /**
     * An int array is widened into a new long array, a long array comes back as the same instance,
     * and anything else, null included, gives null.
     */
    public static long[] toLongArray(Serializable serializable) {
        if (serializable instanceof int[]) {
            int[] value = (int[]) serializable;
            long[] longs = new long[value.length];
            for (int i = 0; i < value.length; i++) {
                longs[i] = (long) value[i];
            }
            return longs;
        } else if (!(serializable instanceof long[])) {
            return null;
        } else {
            return (long[]) serializable;
        }
    }

    /**
     * Builds the message for a failed position check without testing the upper bound itself. A
     * negative index is reported first; a negative size throws instead of returning.
     */
    public static String checkIndexMessage(int i, int size, String str) {
        if (i < 0) {
            return Strings.lenientFormat("%s (%s) must not be negative", new Object[]{str, Integer.valueOf(i)});
        } else if (size >= 0) {
            return Strings.lenientFormat("%s (%s) must not be greater than size (%s)", new Object[]{str, Integer.valueOf(i), Integer.valueOf(size)});
        } else {
            throw new IllegalArgumentException(androidx.activity.result.ResultUtils.appendInt(size, "negative size: "));
        }
    }
    /**
     * Requires 0 <= start <= end <= size. The message names the start index if it lies outside 0
     * to size, then the end index, and otherwise reports end < start; (2, 1, 5) gives "end index
     * (1) must not be less than start index (2)".
     */
    public static void checkPositionIndexes(int start,int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException(start < 0 || start > size ? checkIndexMessage(start, size, "start index") : (end < 0 || end > size) ? checkIndexMessage(end, size, "end index") :  Strings.lenientFormat("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start)));
        }
    }
    /**
     * Context.getColor exists from API 23 and uses the context's theme; older versions fall back
     * to Resources.getColor.
     */
    public static int getColorCompat(Context context, int id) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColor(id);
        }
        return context.getResources().getColor(id);
    }
    /**
     * The charset comes from the media type when it declares one. Otherwise UTF-8 is used, and a
     * given type gets "; charset=utf-8" appended so the header states the encoding. A null content
     * type encodes as UTF-8 with no type.
     */
    public static RequestBody createStringRequestBody(String binar, MediaType contentType) {
        Check.checkNotNullParameter(binar, "<this>");
        Charset charset = kotlin.text.Charsets.UTF_8;
        if (contentType != null) {
            Charset declared = contentType.charset(null);
            if (declared == null) {
                contentType = MediaType.parse(contentType + "; charset=utf-8");
            } else {
                charset = declared;
            }
        }
        byte[] bytes = binar.getBytes(charset);
        Check.checkNotNullValue(bytes, "this as java.lang.String).getBytes(charset)");
        return createRequestBody(0, bytes.length, contentType, bytes);
    }
    /**
     * Throws if the offset and byteCount slice falls outside content, before the array slice is
     * handed to RequestBody.create.
     */
    public static RequestBody createRequestBody(int offset, int byteCount, MediaType contentType, byte[] content) {
        Check.checkNotNullParameter(content, "<this>");
        okhttp3.internal.Util.checkOffsetAndCount(content.length, offset, byteCount);
        return RequestBody.create(content, contentType, offset, byteCount);
    }
}
