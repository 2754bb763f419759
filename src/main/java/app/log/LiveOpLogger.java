/*
 * Writes short categorised operation lines for playback and live channels and returns them for
 * display. The logX methods all funnel into writeLog, which filters and formats one HH:mm:ss line,
 * sends it to logcat and queues a MaintenanceTask on the single-thread logExecutor. appendLine
 * appends a line to the private liveOpLog.txt from getLogFile, then copies the whole file into the
 * getLogDir directory. readLogText picks a file under lock, trims it once it reaches 64000 bytes
 * and returns its last 40000 bytes. Every file step swallows its own errors, so logging never
 * throws to the caller.
 */
package app.log;

import app.crash.CrashPaths;
import app.live.ui.MaintenanceTask;
import app.live.ui.NamedThreadFactory;
import app.runtime.AppPaths;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.github.tvbox.osc.base.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 直播/播放器操作日志器 —— 将关键操作写入独立的操作日志文件（errorLog/liveOpLog.txt）。
 *
 * <p>不保存完整异常堆栈，只记录简短的分类日志；异常仅保留类名与消息（最多附带三层 cause）。</p>
 *
 * <h3>日志格式</h3>
 * <pre>HH:mm:ss [级别/分类] 消息内容</pre>
 *
 * <h3>存储策略</h3>
 * <ul>
 *   <li>写入应用私有目录下的 errorLog/liveOpLog.txt</li>
 *   <li>每次写入后镜像一份到 {@link #getLogDir()} 所指的 errorLog 目录</li>
 *   <li>读取时若超过 64000 字节则裁剪，仅保留最近约 48000 字节</li>
 * </ul>
 */
public abstract class LiveOpLogger {

    /**
     * Held by readLogText while it selects, trims and reads a file.
     */
    public static final Object lock = new Object();
    /**
     * Counts lines appended successfully; a failed write throws before the increment.
     */
    public static final AtomicInteger writeCount = new AtomicInteger();
    /**
     * Has one worker thread, so queued log tasks run one at a time in submission order.
     */
    public static final java.util.concurrent.ExecutorService logExecutor = java.util.concurrent.Executors.newSingleThreadExecutor(new NamedThreadFactory(1));

    /** 追加一行到操作日志文件，并镜像到日志目录 */
    public static void appendLine(String line) {
        try {
            File file = getLogFile();
            // Without an App instance there is no path, and the line is dropped silently.
            if (file == null) return;
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Opened in append mode and closed after each line, with UTF-8 encoding and a trailing
            // newline.
            try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file, true),
                    StandardCharsets.UTF_8)) {
                writer.write(line);
                writer.write('\n');
            }
            writeCount.incrementAndGet();
            // Each successful append copies the full file, so the mirror matches the private file
            // after every write.
            mirrorToLiveDir(file);
        } catch (Throwable ignored) {
        }
    }

    public static void logError(String category, String text) {
        writeLog(category, text, 'E', true);
    }

    /**
     * Adds the simple class name and cleaned message of t and up to three further causes, e.g.
     * "load failed | IOException: timeout <- SocketException: reset".
     */
    public static void logErrorWithCause(String category, String text, Throwable t) {
        String msg = text;
        if (t != null) {
            msg = msg + " | " + t.getClass().getSimpleName() + ": " + sanitizeMessage(t.getMessage());
            Throwable c = t.getCause();
            int depth = 0;
            while (c != null && depth < 3) {
                msg = msg + " <- " + c.getClass().getSimpleName() + ": " + sanitizeMessage(c.getMessage());
                c = c.getCause();
                depth++;
            }
        }
        writeLog(category, msg, 'E', true);
    }

    public static String sanitizeMessage(String value) {
        if (value == null) return "";
        // Newlines become spaces and the text is trimmed. Over 160 characters keeps the first 160
        // plus "...", and null gives an empty string.
        String text = value.replace('\n', ' ').trim();
        return text.length() > 160 ? text.substring(0, 160) + "..." : text;
    }

    public static void logWarning(String category, String text) {
        writeLog(category, text, 'W', true);
    }

    public static void logInfo(String category, String text) {
        // Info lines pass false, so only errors and warnings also go through the e.b call in
        // writeLog.
        writeLog(category, text, 'I', false);
    }

    /** 分类名称映射表 */
    public static final HashMap<String, String> categoryNames = new HashMap<>();

    static {
        // Maps category keys to the label shown in the file line; unknown keys are printed as
        // given.
        categoryNames.put("exo", "Exo播放");
        categoryNames.put("ijk", "IJK播放");
        categoryNames.put("mpv", "MPV播放");
        categoryNames.put("web", "网页播放");
        categoryNames.put("play", "播放");
        categoryNames.put("switch", "换台");
        categoryNames.put("live", "直播");
        categoryNames.put("epg", "节目单");
        categoryNames.put("log", "日志");
        categoryNames.put("py3", "Python3");
        categoryNames.put("php", "PHP");
        categoryNames.put("node", "Node");
        categoryNames.put("alist", "AList");
        categoryNames.put("torrent", "磁力");
        categoryNames.put("op", "操作");
    }

    /** 获取日志镜像目录：依次尝试配置目录、外部私有目录、外部存储下的应用目录 */
    public static File getLogDir() {
        // The first choice is basePath/errorLog when AppPaths has a non-empty basePath; the
        // directory may not exist yet.
        try {
            AppPaths paths = AppPaths.getInstance();
            if (paths != null && !TextUtils.isEmpty(paths.rootDir)) {
                return new File(paths.rootDir, "errorLog");
            }
        } catch (Throwable ignored) {
        }

        Context ctx = App.instance;
        if (ctx == null) return null;
        try {
            // Next comes the external files directory, then appFolderName/errorLog under external
            // storage. The result is null when none of these is available.
            File extDir = ctx.getExternalFilesDir(null);
            if (extDir != null) return new File(extDir, "errorLog");
        } catch (Throwable ignored) {
        }
        try {
            File root = Environment.getExternalStorageDirectory();
            if (root == null) return null;
            String branded = AppPaths.appName;
            if (TextUtils.isEmpty(branded)) return null;
            return new File(root, branded + "/errorLog");
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** 获取操作日志文件路径（用于读取、镜像备份等） */
    public static File getLogFile() {
        Context ctx = App.instance;
        if (ctx == null) return null;
        try {
            // Fills the shared CrashPaths.errorLogDir with filesDir/errorLog when it is unset.
            if (TextUtils.isEmpty(CrashPaths.errorLogDir)) {
                CrashPaths.errorLogDir = ctx.getFilesDir().getPath() + "/errorLog";
            }
            String liveOpLogName = AppPaths.liveOpLogName;
            return new File(CrashPaths.errorLogDir, "liveOpLog.txt");
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * 核心写入逻辑。
     *
     * @param category 分类标识，常见值见 {@link #categoryNames}
     * @param detail   日志消息内容
     * @param severity 'E'=错误, 'W'=警告, 其他=信息
     * @param isCrash  为 true 时额外转发该条消息
     */
    public static void writeLog(String category, String detail, char severity, boolean isCrash) {
        // Empty text is dropped, and so is the bitrate category regardless of case or surrounding
        // spaces.
        if (TextUtils.isEmpty(detail)) return;
        if (category != null && "bitrate".equalsIgnoreCase(category.trim())) return;

        // A missing category becomes op. The body is flattened to one line and cut to 360
        // characters plus "...".
        String cat = TextUtils.isEmpty(category) ? "op" : category.trim();
        String body = detail.trim().replace('\n', ' ');
        if (body.length() > 360) body = body.substring(0, 360) + "...";

        String time = new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
        String label = (severity == 'E') ? "错误" : ((severity == 'W') ? "警告" : "信息");
        String short_name = categoryNames.containsKey(cat) ? categoryNames.get(cat) : cat;
        // Example: category exo, severity W and body timeout give "12:30:05 [警告/Exo播放] timeout".
        String logMsg = "" + time + " [" + label + "/" + short_name + "] " + body;

        // Logcat receives the raw category key, not the display label.
        if (severity == 'E') {
            Log.e("Ku9Op", cat + ": " + body);
        } else if (severity == 'W') {
            Log.w("Ku9Op", cat + ": " + body);
        } else {
            Log.i("Ku9Op", cat + ": " + body);
        }

        if (isCrash) {
            // Failures from e.b are ignored, so the queued task is still submitted.
            try {
                com.bumptech.glide.e.b(label + "/" + short_name + " " + body);
            } catch (Throwable ignored) {
            }
        }

        // Formatting happens on the caller's thread; only the queued task runs on logExecutor.
        logExecutor.execute(new MaintenanceTask(logMsg, 5));
    }

    /** 将 liveOpLog.txt 镜像到 errorLog 目录 */
    public static void mirrorToLiveDir(File src) {
        File liveDir = getLogDir();
        // Skipped when no mirror directory can be resolved or created, or when the source is not a
        // regular file.
        if (liveDir == null || !src.isFile()) return;
        try {
            if (!liveDir.exists() && !liveDir.mkdirs()) return;
            String liveOpLogName = AppPaths.liveOpLogName;
            File dst = new File(liveDir, "liveOpLog.txt");
            // With no storage path set the mirror is the private file itself, and copying a file
            // onto itself would empty it.
            if (dst.getAbsolutePath().equals(src.getAbsolutePath())) return;
            copyFile(src, dst);
        } catch (Throwable ignored) {
        }
    }

    /** 文件拷贝工具 */
    public static void copyFile(File src, File dst) throws IOException {
        // Overwrites dst, copying 8 KB at a time until read returns no more data.
        try (FileInputStream in = new FileInputStream(src);
             FileOutputStream out = new FileOutputStream(dst, false)) {
            byte[] buf = new byte[8 * 1024];
            int len;
            while ((len = in.read(buf)) > 0) out.write(buf, 0, len);
            out.flush();
        }
    }

    public static String readTail(File file) {
        try {
            long size = file.length();
            if (size <= 0) return "";
            // Example: a 50000-byte file starts at 10000, then drops bytes up to the next newline
            // so output begins on a whole line. Files of 40000 bytes or less are read from the
            // start.
            long start = Math.max(0, size - 40000); // 最多读取末尾 40000 字节
            StringBuilder sb = new StringBuilder();
            try (FileInputStream in = new FileInputStream(file)) {
                if (start > 0) {
                    in.skip(start);
                    int b;
                    while ((b = in.read()) >= 0 && b != '\n') {
                    }
                }
                byte[] buf = new byte[4096];
                int n;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
                sb.append(new String(bos.toByteArray(), StandardCharsets.UTF_8));
            }
            return sb.toString();
        } catch (Throwable t) {
            // Errors come back as text beginning 读取失败 instead of being thrown.
            return "读取失败：" + t.getMessage();
        }
    }

    public static String readLogText() {
        synchronized (lock) {
            File primary = (getLogDir() != null) ? new File(getLogDir(), "liveOpLog.txt") : null;
            File fallback = getLogFile();
            // Prefers the non-empty mirror copy under getLogDir, else the private file from
            // getLogFile.
            File file = (primary != null && primary.isFile() && primary.length() > 0) ? primary : fallback;
            if (file == null || !file.isFile()) {
                // With no file, fixed text naming the expected location is returned.
                return "（暂无操作日志）\n文件：应用目录/errorLog/liveOpLog.txt";
            }
            trimLogFile(file); // 读取前先裁剪，避免日志文件过大
            String text = readTail(file);
            // The result starts with the absolute path and a separator line, then the tail.
            return "文件：" + file.getAbsolutePath() + "\n--------\n" + text;
        }
    }

    /**
     * 裁剪日志文件：若达到 64000 字节，保留最近约 48000 字节的内容。
     * 跳到截断点之后的第一个换行符，避免从行中间开始。
     */
    public static void trimLogFile(File file) {
        if (!file.isFile()) return;
        long length = file.length();
        if (length < 64000) return; // 未达到上限，不需要裁剪
        try {
            long KEEP_BYTES = 3000 * 16; // 保留最近 48000 字节日志
            // Example: a 70000-byte file gives cutoff 22000 and a buffer of min(48000+4096,
            // 70000)=52096 bytes, filled from the first line start after the cutoff.
            long cutoff = Math.max(0, length - KEEP_BYTES);
            // 读取目标区域内容
            byte[] buffer = new byte[(int) Math.min(KEEP_BYTES + 4096, length)];
            int totalRead = 0;
            try (FileInputStream in = new FileInputStream(file)) {
                if (cutoff > 0) {
                    in.skip(cutoff);
                    // 跳过 cutoff 处可能的行中间残余字节
                    if (cutoff > 0) {
                        int b;
                        while ((b = in.read()) >= 0 && b != '\n') {
                            // 丢弃当前行残余
                        }
                    }
                }
                int n;
                // Reads until the buffer is full or the stream ends, so totalRead may be below the
                // buffer size.
                while (totalRead < buffer.length && (n = in.read(buffer, totalRead, buffer.length - totalRead)) > 0) {
                    totalRead += n;
                }
            }
            // 写入裁剪后的文件
            File tmp = new File(file.getAbsolutePath() + ".trim");
            // The trimmed text goes to a .trim sibling first and replaces the original only after
            // it is fully written.
            try (FileOutputStream out = new FileOutputStream(tmp, false)) {
                // The trimmed file begins with a marker line carrying the trim time, followed by
                // the kept bytes.
                out.write(("# 已裁剪，保留最近约 46KB - " + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()) + "\n").getBytes(StandardCharsets.UTF_8));
                if (totalRead > 0) out.write(buffer, 0, totalRead);
                out.flush();
            }
            // 替换原文件
            if (!tmp.renameTo(file)) {
                // renameTo 失败时退而复制
                copyFile(tmp, file);
                // Reached only when the rename failed; the copy has already overwritten the
                // original, so the temporary file is removed.
                tmp.delete();
            }
        } catch (Throwable ignored) {
        }
    }
}
