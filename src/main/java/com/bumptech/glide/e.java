package com.bumptech.glide;

import bits.BitReader;
import bitstream.Checks;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Trace;
import android.text.TextUtils;
import android.util.Log;
import android.widget.PopupWindow;

import androidx.appcompat.widget.E_2;

import com.github.tvbox.osc.base.App;
import com.orhanobut.hawk.Hawk;

import app.runtime.AppPaths;
import app.runtime.PhpRuntimeUtils;
import app.crash.CrashPaths;
import app.log.LiveOpLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class e {
    // Cached PopupWindow.setWindowLayoutType and whether the lookup was done.
    public static Method a;
    public static boolean b;
    // Cached PopupWindow.mOverlapAnchor and whether the lookup was done.
    public static Field c;
    public static boolean d;
    public static int e_3;
    public static boolean f;
    // Context used for the lifecycle file before App.instance is set.
    public static Context g;
    // Cached Trace.TRACE_TAG_APP and Trace.isTagEnabled.
    public static long h;
    public static Method i;

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    public static void b(String message) {
        Context context = App.instance;
        if (context != null && !TextUtils.isEmpty(message)) {
            try {
                File file = new File(context.getFilesDir(), "asr_breadcrumb.txt");
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                String nowText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
                ArrayList<String> lines = l(file);
                lines.add(nowText + " | " + message.trim());
                while (lines.size() > 40) {
                    lines.remove(0);
                }

                FileOutputStream fos = new FileOutputStream(file, false);
                try {
                    for (int index = 0; index < lines.size(); ++index) {
                        String line = lines.get(index);
                        fos.write(line.getBytes(StandardCharsets.UTF_8));
                        fos.write(10);
                    }
                    fos.flush();
                    fos.getFD().sync();
                }
                finally {
                    fos.close();
                }
            }
            catch (Throwable throwable) {
                return;
            }
        }
    }

    public static final void c(Closeable closeable, Throwable cause) {
        try {
            if (closeable != null) {
                if (cause == null) {
                    closeable.close();
                } else {
                    try {
                        closeable.close();
                    } catch (Throwable closeError) {
                        kotlin.ExceptionsKt.addSuppressed(cause, closeError);
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public abstract int a() throws IOException;

    public static void d(App context, File liveLog) {
        if (!liveLog.isFile()) return;
        File errorDir = null;
        try {
            AppPaths paths = AppPaths.getInstance();
            if (paths != null) {
                String basePath = paths.rootDir;
                if (basePath != null && basePath.length() > 0) {
                    errorDir = new File(paths.rootDir, "errorLog");
                }
            }
        }
        catch (Throwable throwable) {
            errorDir = null;
        }
        if (errorDir == null) {
            try {
                File externalDir = context.getExternalFilesDir(null);
                if (externalDir != null) {
                    errorDir = new File(externalDir, "errorLog");
                }
            }
            catch (Throwable throwable) {
            }
        }
        if (errorDir == null) {
            try {
                File storageDir = Environment.getExternalStorageDirectory();
                if (storageDir != null) {
                    String folder = AppPaths.appName;
                    if (folder == null || folder.length() == 0) {
                        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
                        folder = label == null ? "KU9" : label.toString();
                    }
                    String relativePath = folder + "/errorLog";
                    errorDir = new File(storageDir, relativePath);
                }
            }
            catch (Throwable throwable) {
            }
        }
        if (errorDir == null) return;
        try {
            if (!errorDir.exists()) {
                boolean created = errorDir.mkdirs();
                if (!created) return;
            }
            String logName = AppPaths.logName;
            File target = new File(errorDir, "liveLog.txt");
            if (target.getAbsolutePath().equals(liveLog.getAbsolutePath())) return;
            FileInputStream fis = new FileInputStream(liveLog);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(target);
                byte[] buf = new byte[4096];
                int n;
                while ((n = fis.read(buf)) > 0) {
                    fos.write(buf, 0, n);
                }
            }
            finally {
                fis.close();
                if (fos != null) {
                    fos.close();
                }
            }
        }
        catch (Throwable throwable) {
            return;
        }
    }

    public abstract boolean g();

    public abstract int i(byte[] buffer, int offset, int length) throws IOException;

    public abstract int s();

    public static String e(App context) {
        try {
            return PhpRuntimeUtils.getDeviceInfo(context);
        } catch (Throwable t) {
            String cpu = Build.CPU_ABI != null ? Build.CPU_ABI : "";
            String cpu2 = Build.CPU_ABI2 != null ? Build.CPU_ABI2 : "";
            if (cpu2.length() != 0 && !cpu2.equals(cpu)) {
                return "CPU\u67b6\u6784\uff1a" + (cpu.length() != 0 ? androidx.activity.result.ResultUtils.joinThree(cpu, ", ", cpu2) : cpu2);
            }
            return androidx.activity.result.ResultUtils.concatStrings("CPU\u67b6\u6784\uff1a", cpu);
        }
    }

    // Stores two bit-masked permutations of x at result[bitIndex] and result[bitIndex + 1].
    public static void f(int bitIndex, long x, long[] result) {
        x = d_2.a(x, 4294901760L, 16);
        x = d_2.a(x, 280375465148160L, 8);
        x = d_2.a(x, 67555025218437360L, 4);
        x = d_2.a(x, 868082074056920076L, 2);
        x = d_2.a(x, 2459565876494606882L, 1);
        result[bitIndex] = x & 0xAAAAAAAAAAAAAAAAL;
        result[bitIndex + 1] = x << 1 & 0xAAAAAAAAAAAAAAAAL;
    }

    // Falls back to reflection when Trace.isEnabled() is not available.
    public static boolean h() {
        boolean enabled = false;
        try {
            if (i == null) {
                return Trace.isEnabled();
            }
        }
        catch (NoSuchMethodError | NoClassDefFoundError error) {
        }
        try {
            if (i == null) {
                h = Trace.class.getField("TRACE_TAG_APP").getLong(null);
                i = Trace.class.getMethod("isTagEnabled", long.class);
            }
            enabled = (Boolean) i.invoke(null, h);
        }
        catch (Exception ex) {
            if (ex instanceof InvocationTargetException) {
                Throwable cause = ex.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", ex);
        }
        return enabled;
    }

    // Reads b1 bits, extended by b2 and then b3 more bits while the previous field is all ones;
    // -1 when the reader runs out of bits.
    public static int j(BitReader bits, int b1, int b2, int b3) {
        Checks.checkArgument(Math.max(Math.max(b1, b2), b3) <= 31);
        int max1 = (1 << b1) - 1;
        int max2 = (1 << b2) - 1;
        com.google.common.math.IntMath.checkedAdd(com.google.common.math.IntMath.checkedAdd(max1, max2), 1 << b3);
        if (bits.bitsLeft() < b1) {
            return -1;
        }
        int val = bits.readBits(b1);
        if (val == max1) {
            if (bits.bitsLeft() < b2) {
                return -1;
            }
            int next = bits.readBits(b2);
            val += next;
            if (next == max2) {
                if (bits.bitsLeft() < b3) {
                    return -1;
                }
                val += bits.readBits(b3);
            }
        }
        return val;
    }

    public static String k(App context) {
        try {
            File file = new File(context.getFilesDir(), "process_lifecycle.txt");
            if (!file.isFile()) {
                return "";
            }
            BufferedReader br = new BufferedReader(new FileReader(file));
            try {
                String firstLine = br.readLine();
                if (firstLine == null) {
                    return "";
                }
                return firstLine.trim();
            }
            finally {
                br.close();
            }
        }
        catch (Throwable throwable) {
            return "";
        }
    }

    public static ArrayList<String> l(File file) {
        ArrayList<String> result = new ArrayList<String>();
        if (!file.isFile()) {
            return result;
        }
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            try {
                String line;
                while ((line = br.readLine()) != null) {
                    line = line.trim();
                    if (line.length() <= 0) continue;
                    result.add(line);
                }
            }
            finally {
                br.close();
            }
        }
        catch (Throwable throwable) {
            return result;
        }
        return result;
    }

    public static String m(App context) {
        if (Build.VERSION.SDK_INT < 30) {
            return "\u7cfb\u7edf\u5d29\u6e83\u8bb0\u5f55\uff1a\u5f53\u524d\u7cfb\u7edf\u4f4e\u4e8e Android 11\uff0c\u6ca1\u6709\u539f\u751f\u5d29\u6e83\u5806\u6808\u63a5\u53e3\u3002";
        }
        try {
            CharSequence reasonText;
            Object systemService = context.getSystemService("activity");
            ActivityManager am = (ActivityManager)systemService;
            if (am == null) {
                return "\u7cfb\u7edf\u5d29\u6e83\u8bb0\u5f55\uff1a\u65e0\u6cd5\u8bfb\u53d6\u9000\u51fa\u539f\u56e0\u3002";
            }
            List<ApplicationExitInfo> exits = am.getHistoricalProcessExitReasons(context.getPackageName(), 0, 0);
            if (exits == null || exits.isEmpty()) {
                return "\u7cfb\u7edf\u5d29\u6e83\u8bb0\u5f55\uff1a\u7cfb\u7edf\u6ca1\u6709\u7559\u4e0b\u4e0a\u6b21\u9000\u51fa\u539f\u56e0\u3002";
            }
            int myPid = android.os.Process.myPid();
            ApplicationExitInfo info = null;
            for (int index = 0; index < exits.size(); ++index) {
                ApplicationExitInfo candidate = exits.get(index);
                if (candidate == null || candidate.getPid() == myPid) continue;
                info = candidate;
                break;
            }
            if (info == null) {
                return "\u7cfb\u7edf\u5d29\u6e83\u8bb0\u5f55\uff1a\u6ca1\u6709\u627e\u5230\u4e0a\u6b21\u8fdb\u7a0b\u3002";
            }
            String timeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(info.getTimestamp()));
            StringBuilder sb = new StringBuilder();
            sb.append("\u4e0a\u6b21\u8fdb\u7a0b\u9000\u51fa\u65f6\u95f4\uff1a").append(timeText).append('\n');
            sb.append("\u4e0a\u6b21\u8fdb\u7a0b\u53f7\uff1a").append(info.getPid()).append('\n');
            switch (info.getReason()) {
                case 1: {
                    reasonText = "\u8fdb\u7a0b\u81ea\u5df1\u9000\u51fa";
                    break;
                }
                case 2: {
                    reasonText = "\u6536\u5230\u4fe1\u53f7\u88ab\u6740";
                    break;
                }
                case 3: {
                    reasonText = "\u5185\u5b58\u4e0d\u8db3\u88ab\u6740";
                    break;
                }
                case 4: {
                    reasonText = "Java\u5d29\u6e83";
                    break;
                }
                case 5: {
                    reasonText = "\u539f\u751f\u5d29\u6e83";
                    break;
                }
                case 6: {
                    reasonText = "\u65e0\u54cd\u5e94";
                    break;
                }
                case 10: {
                    reasonText = "\u7528\u6237\u5212\u6389";
                    break;
                }
                case 12: {
                    reasonText = "\u4f9d\u8d56\u8fdb\u7a0b\u9000\u51fa";
                    break;
                }
                default: {
                    reasonText = "\u5176\u4ed6";
                }
            }
            sb.append("\u7cfb\u7edf\u9000\u51fa\u539f\u56e0\uff1a").append(reasonText).append(" (").append(info.getReason()).append(")\n");
            if (info.getStatus() != 0) {
                sb.append("\u4fe1\u53f7/\u72b6\u6001\uff1a").append(info.getStatus()).append('\n');
            }
            String description = info.getDescription();
            if (!TextUtils.isEmpty(description)) {
                sb.append("\u7cfb\u7edf\u8bf4\u660e\uff1a").append(description).append('\n');
            }
            String trace = n(info);
            if (TextUtils.isEmpty(trace)) {
                sb.append("\u7cfb\u7edf\u5d29\u6e83\u8bb0\u5f55\uff1a\u8fd9\u6b21\u9000\u51fa\u6ca1\u6709\u9644\u5e26\u5806\u6808\uff08\u4e0d\u4e00\u5b9a\u662f\u539f\u751f\u5d29\u6e83\uff09\u3002");
            } else {
                sb.append("\u7cfb\u7edf\u5d29\u6e83\u8bb0\u5f55\uff08\u5d29\u6e83\u5f53\u4e0b\u7531\u7cfb\u7edf\u5199\u4e0b\uff09\uff1a\n").append(trace);
            }
            return sb.toString();
        }
        catch (Throwable t) {
            return "\u7cfb\u7edf\u5d29\u6e83\u8bb0\u5f55\uff1a\u8bfb\u53d6\u5931\u8d25 " + t.getClass().getSimpleName();
        }
    }

    public static String n(ApplicationExitInfo exit) {
        InputStream is = null;
        try {
            is = exit.getTraceInputStream();
            if (is == null) {
                return "";
            }
            byte[] buf = new byte[4096];
            StringBuilder sb = new StringBuilder();
            int n = 0;
            while ((n = is.read(buf)) > 0 && sb.length() < 24000) {
                int take = Math.min(n, 24000 - sb.length());
                sb.append(new String(buf, 0, take, StandardCharsets.UTF_8));
            }
            String trace = sb.toString().replace('\u0000', ' ').trim();
            if (sb.length() >= 24000) {
                trace = trace + "\n\u2026(\u8bb0\u5f55\u8fc7\u957f\u5df2\u622a\u65ad)";
            }
            return trace;
        }
        catch (Throwable throwable) {
            return "";
        }
        finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable ignored) {}
            }
        }
    }

    public static void o(E_2 popupWindow, boolean overlapAnchor) {
        if (Build.VERSION.SDK_INT >= 23) {
            androidx.core.widget.l_2.c(popupWindow, overlapAnchor);
        } else {
            if (!d) {
                try {
                    c = PopupWindow.class.getDeclaredField("mOverlapAnchor");
                    c.setAccessible(true);
                } catch (NoSuchFieldException ex) {
                    Log.i("PopupWindowCompatApi21", "Could not fetch mOverlapAnchor field from PopupWindow", ex);
                }
                d = true;
            }
            if (c != null) {
                try {
                    c.set(popupWindow, overlapAnchor);
                } catch (IllegalAccessException ex) {
                    Log.i("PopupWindowCompatApi21", "Could not set overlap anchor field in PopupWindow", ex);
                }
            }
        }
    }

    public static void p(PopupWindow popupWindow, int layoutType) {
        if (Build.VERSION.SDK_INT >= 23) {
            androidx.core.widget.l_2.d(popupWindow, layoutType);
        } else {
            if (!b) {
                try {
                    a = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", Integer.TYPE);
                    a.setAccessible(true);
                } catch (Exception exception) {
                }
                b = true;
            }
            if (a != null) {
                try {
                    a.invoke(popupWindow, layoutType);
                } catch (Exception exception) {}
            }
        }
    }

    public static void q(BitReader bits) {
        bits.skipBits(3);
        bits.skipBits(8);
        boolean useNumThresh2 = bits.readBit();
        boolean useNumThresh3 = bits.readBit();
        if (useNumThresh2) {
            bits.skipBits(5);
        }
        if (useNumThresh3) {
            bits.skipBits(6);
        }
    }

    // Skips one block whose layout depends on a leading 2-bit type.
    public static void r(BitReader bits) {
        int type = bits.readBits(2);
        if (type == 0) {
            bits.skipBits(6);
            return;
        }
        int numOfPreCodeContexts = j(bits, 5, 8, 16) + 1;
        if (type == 1) {
            bits.skipBits(numOfPreCodeContexts * 7);
        } else if (type == 2) {
            boolean wide = bits.readBit();
            int codeStride = wide ? 1 : 5;
            int codeLengthBits = wide ? 7 : 5;
            int ctxBits = wide ? 8 : 6;
            int index = 0;
            while (index < numOfPreCodeContexts) {
                int preCode = 0;
                if (bits.readBit()) {
                    bits.skipBits(7);
                } else {
                    int codeBits = bits.readBits(2);
                    if (codeBits == 3) {
                        preCode = bits.readBits(codeLengthBits)  * codeStride;
                        if (preCode != 0) {
                            bits.skipBit();
                        }
                    }
                    preCode = bits.readBits(ctxBits)  * codeStride;
                    if (preCode != 0 && preCode != 180) {
                        bits.skipBit();
                    }
                    bits.skipBit();
                }
                if (preCode != 0 && preCode != 180 && bits.readBit()) {
                    ++index;
                }
                ++index;
            }
        }
    }

    public static void t(App context, String ops, String sysReport) {
        try {
            if (TextUtils.isEmpty(CrashPaths.errorLogDir)) {
                CrashPaths.errorLogDir = context.getFilesDir().getPath() + "/errorLog";
            }
            String dir = CrashPaths.errorLogDir;
            File errorDir = new File(dir);
            if (!errorDir.exists()) {
                errorDir.mkdirs();
            }
            String logName = AppPaths.logName;
            File file = new File(errorDir, "liveLog.txt");
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 1);
            String pkg = context.getPackageName();
            boolean pythonBuild = pkg != null && pkg.toLowerCase(Locale.US).contains("ku9py");

            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(file)));
            try {
                pw.println("\u65e5\u5fd7\u751f\u6210\u65f6\u95f4\uff1a" + now + "\uff08\u91cd\u65b0\u6253\u5f00 App \u65f6\u751f\u6210\uff0c\u4e0d\u662f\u5d29\u6e83\u77ac\u95f4\uff09");
                pw.println("\u8f6f\u4ef6\u7248\u672c\uff1a" + pi.versionName + "_" + pi.versionCode + (pythonBuild ? " (py)" : ""));
                pw.println("\u8f6f\u4ef6\u5305\u540d\uff1a" + pkg);
                pw.println("\u7cfb\u7edf\u7248\u672c\uff1a" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT);
                pw.println("\u8bbe\u5907\u54c1\u724c\uff1a" + Build.MANUFACTURER);
                pw.println("\u8bbe\u5907\u578b\u53f7\uff1a" + Build.MODEL);
                pw.println(e(context));
                pw.println("\u62a5\u9519\u7c7b\u578b\uff1a\u7591\u4f3c\u539f\u751f\u5d29\u6e83 / \u5f02\u5e38\u9000\u51fa\uff08\u672a\u8d70 Java \u5d29\u6e83\u7a97\uff09");
                pw.println("\u8bf4\u660e\uff1a\u8fdb\u7a0b\u5728\u524d\u53f0\u88ab\u76f4\u63a5\u6740\u6389\u65f6\uff0cJava \u5199\u4e0d\u4e86\u6587\u4ef6\u3002\u4e0b\u9762\u7684\u7cfb\u7edf\u8bb0\u5f55\u662f\u5d29\u6e83\u5f53\u4e0b\u7cfb\u7edf\u7559\u4e0b\u7684\u3002");
                if (!TextUtils.isEmpty(sysReport)) {
                    pw.println(sysReport);
                }
                pw.println("\u9000\u51fa\u524d\u64cd\u4f5c\uff08\u4e0a\u6b21\u8fdb\u7a0b\u91cc\u8bb0\u4e0b\u7684\uff0c\u4e0d\u662f\u8fd9\u6b21\u6253\u5f00\u4e4b\u540e\u7684\u64cd\u4f5c\uff09\uff1a");
                if (TextUtils.isEmpty(ops)) {
                    pw.println("(\u6ca1\u6709\u8bb0\u4e0b\u64cd\u4f5c)");
                } else {
                    pw.println(ops);
                }
            }
            catch (Throwable writeError) {
                try {
                    pw.close();
                } catch (Throwable closeError) {
                    writeError.addSuppressed(closeError);
                }
                throw writeError;
            }
            try {
                String opLog = LiveOpLogger.readLogText();
                if (!TextUtils.isEmpty(opLog) && !opLog.startsWith("\uff08\u6682\u65e0")) {
                    pw.println("\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014");
                    pw.println("\u64cd\u4f5c\u65e5\u5fd7\u6458\u8981\uff08liveOpLog\uff0c\u542b\u672c\u6b21\u524d\u5df2\u843d\u76d8\u90e8\u5206\uff09\uff1a");
                    pw.println(opLog.length() > 8000 ? opLog.substring(opLog.length() - 8000) : opLog);
                }
            }
            catch (Throwable throwable) {
            }
            pw.close();
            d(context, file);
        }
        catch (Throwable ex) {
            Log.w("Ku9Crash", "write liveLog failed", ex);
        }
    }

    public static void u(String state) {
        try {
            Hawk.put("\u8fdb\u7a0b\u751f\u547d\u5468\u671f\u72b6\u6001", state);
        }
        catch (Throwable throwable) {
        }
        Context context = g != null ? g : App.instance;
        if (context == null) {
            return;
        }
        try {
            File file = new File(context.getFilesDir(), "process_lifecycle.txt");
            FileOutputStream fos = new FileOutputStream(file, false);
            try {
                fos.write(state.getBytes(StandardCharsets.UTF_8));
                fos.flush();
                fos.getFD().sync();
            }
            finally {
                fos.close();
            }
        }
        catch (Throwable throwable) {
            return;
        }
    }

}
