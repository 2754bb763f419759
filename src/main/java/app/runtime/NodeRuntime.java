package app.runtime;

import app.live.ui.CompatUtils;

import app.net.HttpClient;

import android.content.Context;
import android.os.Build;
import android.system.Os;
import android.text.TextUtils;
import android.util.Log;

import com.github.tvbox.osc.bean.AddressItem;
import com.orhanobut.hawk.Hawk;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Node.js 运行环境：安装运行包、启动与停止服务脚本；Ubuntu 模式下通过 proot 执行 node。
 */
public abstract class NodeRuntime {

    private static final String READY_MARKER = ".ku9_node_ready";
    public static final Object ubuntuLock = new Object();

    public static final Object runtimeLock = new Object();
    public static final LinkedHashMap<String, Process> processes = new LinkedHashMap<>();
    /** 脚本键 -> 实际执行的本地脚本路径 */
    public static final LinkedHashMap<String, String> scriptPaths = new LinkedHashMap<>();
    /** 脚本路径 -> 进程 PID（用于按父进程树强杀子进程） */
    public static final LinkedHashMap<String, Integer> pidMap = new LinkedHashMap<>();

    public static boolean isRuntimeReady(Context context) {
        File dir = runtimeDir(context);
        if (!new File(dir, READY_MARKER).isFile()) {
            return false;
        }
        if (isUbuntuMode(context)) {
            return Python3Runtime.isUbuntuReady(context) && Python3Runtime.findCommand(context, "node") != null;
        }
        File node = findNodeBinary(dir);
        return node != null && node.isFile();
    }

    /** 标记文件内 mode= 为 ubuntu 则通过 proot 执行 node */
    public static boolean isUbuntuMode(Context context) {
        File f = new File(runtimeDir(context), READY_MARKER);
        if (!f.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(f)) {
            byte[] buf = new byte[(int) Math.min(f.length(), 4096)];
            int n = in.read(buf);
            String s = n > 0 ? new String(buf, 0, n, StandardCharsetsHolder.UTF_8) : "";
            for (String line : s.split("\n")) {
                if (line.startsWith("mode=")) {
                    return "ubuntu".equals(line.substring(5).trim());
                }
            }
        } catch (IOException ignored) {
        }
        return false;
    }

    public static String statusText(Context context) {
        String arch = PhpRuntimeUtils.getPrimaryAbi();
        if (isRuntimeReady(context)) {
            String c;
            if (isUbuntuMode(context)) {
                c = "" + arch;
            } else {
                File node = nodeBinary(context);
                c = "" + arch + "" + node.getAbsolutePath();
            }
            int running = runningCount();
            int total = 0;
            try {
                total = AppConfig.getNodeScripts().size();
            } catch (Throwable ignored) {
            }
            if (running > 0) {
                c += total > 1
                    ? ("" + running + "" + total + "")
                    : " · 服务运行中";
            } else {
                c += " · 服务未启动";
            }
            return c;
        }
        if (Python3Runtime.isUbuntuReady(context) && Python3Runtime.findCommand(context, "node") == null) {
            return "" + arch;
        }
        if (isUbuntuMode(context) && !Python3Runtime.isUbuntuReady(context)) {
            return "" + arch + "";
        }
        if (TextUtils.isEmpty((String) Hawk.get("NODE_PACKAGE_SOURCE", ""))) {
            return "未安装 · nodejs 主包+lib 或 ubuntu-base + proot（" + arch + "";
        }
        return "" + arch + "";
    }

    public static int runningCount() {
        synchronized (runtimeLock) {
            pruneDeadProcesses();
            return processes.size();
        }
    }

    public static boolean isRunning(String path) {
        String p = normalizePath(path);
        if (TextUtils.isEmpty(p)) {
            return false;
        }
        synchronized (runtimeLock) {
            pruneDeadProcesses();
            return isAlive(findProcess(p));
        }
    }

    public static void startAll(Context context) throws IOException {
        boolean on = true;
        try {
            on = AppConfig.isNodeRunEnabled();
        } catch (Throwable ignored) {
        }
        if (!on) {
            throw new IOException("Nodejs 环境已关闭，请在「Nodejs设置」打开「环境开」");
        }
        if (!isRuntimeReady(context)) {
            throw new IOException("");
        }
        ArrayList<String> scripts = AppConfig.getNodeScripts();
        if (scripts.isEmpty()) {
            throw new IOException("");
        }
        try {
            Hawk.put("NODE_SERVICE_USER_STOPPED", false);
            ArrayList<String> all = new ArrayList<String>();
            for (String s : scripts) {
                String p = normalizePath(s);
                if (!TextUtils.isEmpty(p) && !all.contains(p)) {
                    all.add(p);
                }
            }
            AppConfig.setNodeAutorun(all);
        } catch (Throwable ignored) {
        }
        ArrayList<String> errors = new ArrayList<String>();
        int started = 0;
        for (String s : scripts) {
            try {
                if (startScript(context, s, false)) {
                    started++;
                }
            } catch (Throwable e) {
                errors.add(baseName(normalizePath(s)) + ": "
                    + (e.getMessage() == null ? "" : e.getMessage()));
            }
        }
        if (started == 0 && !errors.isEmpty()) {
            throw new IOException(TextUtils.join("\n", errors));
        }
        // 等待订阅所用的本机端口就绪
        waitForLoopbackPorts(12000L);
        boolean ok = runningCount() > 0;
        if (!ok) {
            throw new IOException(errors.isEmpty()
                ? "服务启动后退出，请检查脚本与依赖"
                : TextUtils.join("\n", errors));
        }
        if (!errors.isEmpty()) {
            Log.w("NodeRuntime", "部分脚本启动失败: " + TextUtils.join("; ", errors));
        }
    }

    public static void stopOne(String scriptPath) {
        String key = normalizePath(scriptPath);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        dump("stopOne:enter key=" + key);
        ArrayList<Process> pop = new ArrayList<Process>();
        ArrayList<Integer> pupid = new ArrayList<Integer>();
        ArrayList<String> soften = new ArrayList<String>();
        synchronized (runtimeLock) {
            try {
                if (!TextUtils.isEmpty(key)) {
                    ArrayList<String> cfg = AppConfig.getNodeAutorun();
                    cfg.remove(key.trim());
                    AppConfig.setNodeAutorun(cfg);
                }
            } catch (Throwable ignored) {
            }
            collectStopTargets(key, pop, pupid, soften);
            try {
                File jsScriptFile = new File(key);
                if (jsScriptFile.isFile()) {
                    soften.add(jsScriptFile.getAbsolutePath());
                }
            } catch (Throwable ignored) {
            }
        }
        killProcesses(pop, pupid, soften, true, "stopOne:" + key);
        dump("stopOne:done key=" + key);
    }

    public static void maybeAutoStart(Context context) {
        if (context == null) {
            return;
        }
        boolean on = true;
        try {
            on = AppConfig.isNodeRunEnabled();
        } catch (Throwable ignored) {
        }
        if (!on) {
            return;
        }
        try {
            if (!AppConfig.isNodeRunOnStartup()) {
                return;
            }
            if (Hawk.get("NODE_SERVICE_USER_STOPPED", false)) {
                Log.i("NodeRuntime", "maybeStart skip: userStopped");
                return;
            }
            if (!isRuntimeReady(context)) {
                return;
            }
            ArrayList<String> all = AppConfig.getNodeScripts();
            if (all.isEmpty()) {
                return;
            }
            ArrayList<String> eligible = filterAutorun(all);
            if (eligible.isEmpty()) {
                Log.i("NodeRuntime", "maybeStart skip: autorun empty");
                return;
            }
            Log.i("NodeRuntime", "maybeStart autorun count=" + eligible.size());
            ArrayList<String> errs = new ArrayList<String>();
            for (String s : eligible) {
                try {
                    startScript(context, s, false);
                } catch (Throwable e) {
                    errs.add(baseName(normalizePath(s)) + ": "
                        + (e.getMessage() == null ? "" : e.getMessage()));
                }
            }
            if (!errs.isEmpty()) {
                Log.w("NodeRuntime", "" + TextUtils.join("; ", errs));
            }
            waitForLoopbackPorts(8000L);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 返回参与自动启动的脚本列表。
     * 从未配置过时默认全选并保存；否则仅保留自动启动列表里存在的脚本。
     */
    public static ArrayList<String> filterAutorun(ArrayList<String> all) {
        ArrayList<String> out = new ArrayList<String>();
        if (all.isEmpty()) {
            return out;
        }
        try {
            if (!Hawk.contains("NODE_SERVICE_AUTORUN")) {
                for (String s : all) {
                    String p = normalizePath(s);
                    if (!TextUtils.isEmpty(p) && !out.contains(p)) {
                        out.add(p);
                    }
                }
                AppConfig.setNodeAutorun(out);
                return out;
            }
            ArrayList<String> selected = AppConfig.getNodeAutorun();
            if (selected.isEmpty()) {
                return out;
            }
            for (String s : all) {
                String p = normalizePath(s);
                if (TextUtils.isEmpty(p)) {
                    continue;
                }
                for (String sel : selected) {
                    if (samePath(p, normalizePath(sel))) {
                        if (!out.contains(p)) {
                            out.add(p);
                        }
                        break;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return out;
    }

    /**
     * 启动单个脚本：http(s) 地址下载到缓存目录；其余按本地路径解析。
     */
    public static boolean startScript(Context context, String scriptPath, boolean forceRestart) throws IOException {
        dump("startOne:enter force=" + forceRestart + " raw=" + scriptPath);
        boolean on = true;
        try {
            on = AppConfig.isNodeRunEnabled();
        } catch (Throwable ignored) {
        }
        if (!on) {
            throw new IOException("Nodejs 环境已关闭，请在「Nodejs设置」打开「环境开」");
        }
        if (!isRuntimeReady(context)) {
            throw new IOException("");
        }
        String path = normalizePath(scriptPath);
        if (TextUtils.isEmpty(path)) {
            throw new IOException("");
        }
        // 强杀后再启 → 仅按 path 清理本键；普通启动 → 已运行则跳过
        if (forceRestart) {
            ArrayList<Process> pop = new ArrayList<Process>();
            ArrayList<Integer> pupid = new ArrayList<Integer>();
            synchronized (runtimeLock) {
                collectStopTargets(path, pop, pupid, null);
            }
            killProcesses(pop, pupid, null, false, "forceRestart:" + path);
        } else {
            synchronized (runtimeLock) {
                pruneDeadProcesses();
                if (isAlive(findProcess(path))) {
                    try {
                        if (!TextUtils.isEmpty(path)) {
                            String p = path.trim();
                            ArrayList<String> lst = AppConfig.getNodeAutorun();
                            if (!lst.contains(p)) {
                                lst.add(p);
                                AppConfig.setNodeAutorun(lst);
                            }
                        }
                        Hawk.put("NODE_SERVICE_USER_STOPPED", false);
                    } catch (Throwable ignored) {
                    }
                    Log.i("NodeRuntime", "startOne skip alreadyRunning path=" + path);
                    return false;
                }
            }
        }
        // 加入自动启动列表并清除用户停止标记
        try {
            if (!TextUtils.isEmpty(path)) {
                String p = path.trim();
                ArrayList<String> lst = AppConfig.getNodeAutorun();
                if (!lst.contains(p)) {
                    lst.add(p);
                    AppConfig.setNodeAutorun(lst);
                }
            }
            Hawk.put("NODE_SERVICE_USER_STOPPED", false);
        } catch (Throwable ignored) {
        }
        if (TextUtils.isEmpty(path)) {
            throw new IOException("");
        }
        File scriptFile;
        String p = path.toLowerCase(Locale.US);
        if (p.startsWith("http://") || p.startsWith("https://")) {
            // 远程脚本 → 下载到缓存目录
            scriptFile = PhpRuntimeUtils.resolveFile(path);
            if (scriptFile == null || !scriptFile.isFile()) {
                File cacheDir = new File(AppPaths.cacheDir, "node_cache");
                if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
                    throw new IOException("无法创建 Nodejs 缓存目录");
                }
                String baseName = PhpRuntimeUtils.getBaseName(path);
                if (TextUtils.isEmpty(baseName)) {
                    baseName = "remote";
                }
                baseName = baseName.replaceAll("", "_");
                scriptFile = new File(cacheDir, baseName + "_" + Integer.toHexString(path.hashCode()) + "");
                boolean reuse = AppConfig.getInstance().isScriptCacheEnabled()
                    && scriptFile.isFile() && scriptFile.length() > 0;
                if (!reuse) {
                    String nr = HttpClient.get(path, null);
                    if (TextUtils.isEmpty(nr)) {
                        throw new IOException("脚本下载失败（内容为空或网络异常）: " + path);
                    }
                    try (FileOutputStream os = new FileOutputStream(scriptFile)) {
                        os.write(nr.getBytes(StandardCharsetsHolder.UTF_8));
                    }
                    if (!scriptFile.isFile() || scriptFile.length() <= 0) {
                        throw new IOException("脚本下载失败: " + path);
                    }
                }
            }
        } else {
            // 非 URL 统一走本地路径
            scriptFile = new File(path);
            if (!scriptFile.isFile()) {
                throw new IOException("服务脚本不存在: " + path);
            }
        }
        File workDir = scriptFile.getParentFile();
        if (workDir == null || !workDir.isDirectory()) {
            workDir = runtimeDir(context);
        }
        Process process;
        synchronized (runtimeLock) {
            pruneDeadProcesses();
            if (!forceRestart && isAlive(findProcess(path))) {
                Log.i("NodeRuntime", "startOne skip raceAlreadyRunning path=" + path);
                return false;
            }
            if (isUbuntuMode(context)) {
                // proot 内传绝对路径
                String cmd = "node " + Python3Runtime.shellQuote(scriptFile.getAbsolutePath());
                process = Python3Runtime.startProotShell(context, workDir, cmd);
            } else {
                File node = nodeBinary(context);
                makeExecutable(node);
                ArrayList<String> cmd = new ArrayList<String>();
                cmd.add(node.getAbsolutePath());
                cmd.add(scriptFile.getAbsolutePath());
                process = startProcess(context, workDir, node, cmd);
            }
            processes.put(path, process);
            scriptPaths.put(path, scriptFile.getAbsolutePath());
            int pid = getPid(process);
            if (pid > 0) {
                pidMap.put(path, pid);
            }
            Log.i("NodeRuntime", "startOne spawned path=" + path + " pid=" + pid + " script=" + scriptFile.getAbsolutePath());
            // 排空 stdout/stderr，避免管道写满阻塞子进程
            Thread dout = new Thread(new StreamDrainer(process.getInputStream(), 0), "node-drain");
            dout.setDaemon(true);
            dout.start();
            Thread derr = new Thread(new StreamDrainer(process.getErrorStream(), 0), "node-drain");
            derr.setDaemon(true);
            derr.start();
        }
        // —— 极短看进程是否立即退；否则等 waitForLoopbackPorts 轮询 ——
        try {
            Thread.sleep(300L);
        } catch (InterruptedException ignored) {
        }
        synchronized (runtimeLock) {
            if (!isAlive(process)) {
                processes.remove(path);
                scriptPaths.remove(path);
                pidMap.remove(path);
                dump("startOne:diedImmediately");
                throw new IOException("服务启动后立即退出，请检查脚本与依赖");
            }
            dump("startOne:ok");
        }
        return true;
    }

    public static void stopAll() {
        dump("stopAll:enter");
        ArrayList<String> soften = new ArrayList<String>();
        ArrayList<Process> processList;
        ArrayList<Integer> pidList;
        synchronized (runtimeLock) {
            // 标记用户已停止并清空自动启动列表
            try {
                Hawk.put("NODE_SERVICE_USER_STOPPED", true);
                AppConfig.setNodeAutorun(new ArrayList<String>());
            } catch (Throwable ignored) {
            }
            soften.addAll(scriptPaths.values());
            soften.addAll(processes.keySet());
            try {
                for (String raw : AppConfig.getNodeScripts()) {
                    if (TextUtils.isEmpty(raw)) {
                        continue;
                    }
                    String path = normalizePath(raw);
                    soften.add(path);
                    try {
                        File f = new File(path);
                        if (f.isFile()) {
                            soften.add(f.getAbsolutePath());
                        }
                    } catch (Throwable ignored) {
                    }
                }
            } catch (Throwable ignored) {
            }
            pidList = new ArrayList<Integer>(pidMap.values());
            processList = new ArrayList<Process>(processes.values());
            processes.clear();
            scriptPaths.clear();
            pidMap.clear();
        }
        killProcesses(processList, pidList, soften, true, "stopAll");
        dump("stopAll:done");
    }

    public static File runtimeDir(Context context) {
        return new File(context.getFilesDir(), "node-runtime");
    }

    /** 当前模式下的 node 可执行文件；找不到时返回默认位置。 */
    public static File nodeBinary(Context context) {
        if (isUbuntuMode(context)) {
            File n = Python3Runtime.findCommand(context, "node");
            return n != null ? n : new File(Python3Runtime.getRootfsDir(context), "usr/bin/node");
        }
        File found = findNodeBinary(runtimeDir(context));
        return found != null ? found : new File(runtimeDir(context), "bin/node");
    }

    public static Process findProcess(String scriptPath) {
        Process p = processes.get(scriptPath);
        if (p != null) {
            return p;
        }
        for (Map.Entry<String, Process> e : processes.entrySet()) {
            if (samePath(e.getKey(), scriptPath)) {
                return e.getValue();
            }
        }
        return null;
    }

    /** 把运行目录下散落的依赖库复制到 libs 目录并设为可执行 */
    public static void prepareLibs(File runtimeDir) throws IOException {
        if (!runtimeDir.isDirectory()) {
            return;
        }
        File libs = new File(runtimeDir, "libs");
        if (!libs.exists() && !libs.mkdirs()) {
            throw new IOException("无法创建 libs 目录");
        }
        copyLibs(runtimeDir, libs, 0);
        makeExecutables(libs);
    }

    /** 按文件名判断是否为依赖库文件 */
    public static boolean isArchiveName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String n = name.toLowerCase(Locale.US);
        return n.endsWith("") || n.contains("");
    }

    /**
     * 校验 node 二进制架构与设备是否匹配。
     * 读 ELF header 的 e_machine：183=EM_AARCH64, 40=EM_ARM(v7 32bit)。
     */
    public static void checkElfAbi(File node) throws IOException {
        Integer machineOpt = null;
        try (FileInputStream in = new FileInputStream(node)) {
            byte[] h = new byte[20];
            int n = in.read(h);
            if (n >= 20 && h[0] == 0x7f && h[1] == 'E' && h[2] == 'L' && h[3] == 'F') {
                int mach = (h[18] & 0xff) | ((h[19] & 0xff) << 8);
                machineOpt = mach;
            }
        } catch (IOException ignored) {
        }
        if (machineOpt == null) {
            return;
        }
        int machine = machineOpt;
        boolean require32 = (machine == 40);
        boolean require64 = (machine == 183);
        if (!require32 && !require64) {
            return;
        }
        String abi = PhpRuntimeUtils.getPrimaryAbi();
        if (require64 && !PhpRuntimeUtils.is64BitDevice()) {
            throw new IOException("" + abi + "）。请换 armeabi-v7a 的 nodejs 包");
        }
        if (require32 && !PhpRuntimeUtils.isArmeabiDevice()) {
            throw new IOException("" + abi + "）。请换 arm64 的 nodejs 包");
        }
    }

    /**
     * 根据主包名推测同目录依赖包名，仅用于错误提示。
     */
    public static String companionLibName(File pkg) {
        String arch = archOf(pkg.getName());
        if (arch == null) {
            arch = archOf(PhpRuntimeUtils.getPrimaryAbi());
        }
        if (arch == null) {
            arch = "";
        }
        if ("".equals(arch)) {
            return "nodejs_lib_arm64.zip";
        }
        if ("armeabi".equals(arch)) {
            return "nodejs_lib_armeabi.zip";
        }
        String name = pkg.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String suffix = dot > 0 ? name.substring(dot) : ".zip";
        if (base.toLowerCase(Locale.US).contains("lib")) {
            return "nodejs_lib_" + arch + suffix;
        }
        return base + "_lib" + suffix;
    }

    /** 从名称推断架构；无法判断返回 null。 */
    public static String archOf(String name) {
        if (name == null) {
            return null;
        }
        String n = name.toLowerCase(Locale.US);
        if (n.contains("") || n.contains("aarch64") || n.contains("")) {
            return "";
        }
        if (n.contains("armeabi") || n.contains("") || n.contains("")) {
            return "armeabi";
        }
        if (n.contains("") || n.contains("")) {
            return "";
        }
        if (n.contains("")) {
            return "";
        }
        return null;
    }

    public static void skipFully(BufferedInputStream in, long count) throws IOException {
        while (count > 0) {
            long skipped = in.skip(count);
            if (skipped <= 0) {
                int b = in.read();
                if (b < 0) {
                    throw new IOException("");
                }
                count--;
            } else {
                count -= skipped;
            }
        }
    }

    public static String readTarString(BufferedInputStream in, long size, byte[] buf) throws IOException {
        if (size <= 0) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) Math.min(size, 8192));
        long remaining = size;
        while (remaining > 0) {
            int toRead = (int) Math.min(buf.length, remaining);
            int n = in.read(buf, 0, toRead);
            if (n < 0) {
                throw new IOException("");
            }
            bos.write(buf, 0, n);
            remaining -= n;
        }
        long pad = (512 - size % 512) % 512;
        if (pad > 0) {
            skipFully(in, pad);
        }
        String s = bos.toString("UTF-8");
        int nul = s.indexOf('\u0000');
        return nul >= 0 ? s.substring(0, nul) : s.trim();
    }

    public static boolean waitForExit(Process process, long timeout, TimeUnit unit)
        throws InterruptedException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return process.waitFor(timeout, unit);
        }
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        while (true) {
            try {
                process.exitValue();
                return true;
            } catch (IllegalThreadStateException e) {
                long remaining = deadline - System.nanoTime();
                if (remaining <= 0L) {
                    return false;
                }
                Thread.sleep(Math.min(50L, Math.max(1L, remaining / 1_000_000L)));
            }
        }
    }

    public static void deleteRecursive(File f) {
        if (f == null || !f.exists()) {
            return;
        }
        if (f.isDirectory()) {
            File[] list = f.listFiles();
            if (list != null) {
                for (File c : list) {
                    deleteRecursive(c);
                }
            }
        }
        //noinspection ResultOfMethodCallIgnored
        f.delete();
    }

    public static void copyLibs(File dir, File dest, int depth) throws IOException {
        if (depth > 6 || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        String destCanon;
        try {
            destCanon = dest.getCanonicalPath();
        } catch (IOException e) {
            destCanon = dest.getAbsolutePath();
        }
        for (File f : files) {
            if (f.isDirectory()) {
                String n = f.getName();
                // 跳过 node_modules 与隐藏目录
                if ("node_modules".equals(n) || n.startsWith(".")) {
                    continue;
                }
                copyLibs(f, dest, depth + 1);
            } else if (isArchiveName(f.getName())) {
                String sc;
                try {
                    sc = f.getCanonicalPath();
                } catch (IOException e) {
                    sc = f.getAbsolutePath();
                }
                if (sc.startsWith(destCanon + File.separator) || sc.equals(destCanon)) {
                    continue;
                }
                File target = new File(dest, f.getName());
                if (!target.exists()) {
                    copyFile(f, target);
                }
                makeExecutable(target);
            }
        }
    }

    public static String[] execCapture(Context context, File workDir, File node, ArrayList<String> cmd, int timeoutSec)
        throws IOException {
        Process process = startProcess(context, workDir, node, cmd);
        StringBuilder stdout = new StringBuilder();
        StringBuilder stderr = new StringBuilder();
        Thread t1 = new Thread(new OutputCollector(process.getInputStream(), stdout, 0), "node-gobble");
        Thread t2 = new Thread(new OutputCollector(process.getErrorStream(), stderr, 0), "node-gobble");
        t1.start();
        t2.start();
        boolean exited;
        try {
            exited = waitForExit(process, timeoutSec, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
        if (!exited) {
            killProcess(process);
            throw new IOException(timeoutSec + "");
        }
        try {
            t1.join(2000L);
            t2.join(2000L);
        } catch (InterruptedException ignored) {
        }
        int code = process.exitValue();
        String out = stdout.toString().trim();
        String err = stderr.toString().trim();
        if (code != 0) {
            throw new IOException("" + code
                + (TextUtils.isEmpty(err) ? (TextUtils.isEmpty(out) ? "" : ("\n" + out)) : ("\n" + err)));
        }
        return new String[]{out, err};
    }

    /** 按停止键移除进程表项、脚本路径与 pid 快照，并收集待杀的进程、PID 与匹配路径。 */
    public static void collectStopTargets(String key,
                                          ArrayList<Process> pop,
                                          ArrayList<Integer> pupid,
                                          ArrayList<String> soften) {
        if (soften != null) {
            soften.add(key);
            String bn = baseName(key);
            if (!TextUtils.isEmpty(bn)) {
                soften.add(bn);
            }
        }
        Process p = processes.remove(key);
        if (p != null) {
            pop.add(p);
        }
        String sp = scriptPaths.remove(key);
        if (soften != null && !TextUtils.isEmpty(sp)) {
            soften.add(sp);
        }
        Integer pi = pidMap.remove(key);
        if (pi != null && pi > 0) {
            pupid.add(pi);
        }
        java.util.Iterator<Map.Entry<String, Process>> it = processes.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Process> e = it.next();
            if (!samePath(e.getKey(), key)) {
                continue;
            }
            it.remove();
            pop.add(e.getValue());
            String sp2 = scriptPaths.remove(e.getKey());
            if (soften != null && !TextUtils.isEmpty(sp2)) {
                soften.add(sp2);
            }
            Integer pi2 = pidMap.remove(e.getKey());
            if (pi2 != null && pi2 > 0) {
                pupid.add(pi2);
            }
        }
    }

    /**
     * 判断是否为依赖库包：目录或 zip 中含依赖库文件而无 node；其它格式按文件名含 lib 判断。
     */
    public static boolean isLibPackage(File pkg) throws IOException {
        if (pkg == null || !pkg.exists()) {
            return false;
        }
        if (pkg.isDirectory()) {
            return findNodeBinary(pkg) == null && hasLibFilesDeep(pkg, 0);
        }
        String lower = pkg.getName().toLowerCase(Locale.US);
        if (lower.endsWith(".zip")) {
            boolean hasNode = false;
            boolean hasLib = false;
            try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(pkg)))) {
                ZipEntry e;
                while ((e = zis.getNextEntry()) != null) {
                    String name = e.getName();
                    if (name == null) {
                        continue;
                    }
                    String n2 = name.replace('\\', '/');
                    String leaf = n2.substring(n2.lastIndexOf('/') + 1);
                    if (!e.isDirectory() && "node".equals(leaf)) {
                        hasNode = true;
                    }
                    if (!e.isDirectory() && isArchiveName(leaf)) {
                        hasLib = true;
                    }
                    zis.closeEntry();
                    if (hasNode && hasLib) {
                        break;
                    }
                }
            }
            // 依赖包特征：含依赖库且无 node 二进制
            return !hasNode && hasLib;
        }
        // 其它格式：名称含 lib 即视为依赖包
        return lower.contains("lib");
    }

    public static boolean isAlive(Process process) {
        if (process == null) {
            return false;
        }
        try {
            process.exitValue();
            return false;
        } catch (IllegalThreadStateException e) {
            return true;
        }
    }

    /** 标准化脚本路径（去 file:// 前缀），用于持久化 autorun 与 process map 的稳定键。 */
    public static String normalizePath(String path) {
        if (path == null) {
            return "";
        }
        String p = path.trim();
        if (p.startsWith("file:///")) {
            p = p.substring(7);
        } else if (p.startsWith("file://")) {
            p = p.substring(6);
        }
        return p;
    }

    public static String readFileHead(File file, int max) {
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[Math.max(64, max)];
            int n = in.read(buf);
            if (n <= 0) {
                return null;
            }
            return new String(buf, 0, n, StandardCharsetsHolder.UTF_8);
        } catch (Throwable t) {
            return null;
        }
    }

    public static File findNodeBinary(File runtimeDir) {
        if (!runtimeDir.isDirectory()) {
            return null;
        }
        String[] candidates = new String[]{ "bin/node", "node", "usr/bin/node", "sbin/node" };
        for (String rel : candidates) {
            File f = new File(runtimeDir, rel);
            if (f.isFile()) {
                return f;
            }
        }
        return findNodeBinaryDeep(runtimeDir, 4);
    }

    public static File findNodeBinaryDeep(File dir, int depth) {
        if (depth < 0 || !dir.isDirectory()) {
            return null;
        }
        File direct = new File(dir, "node");
        if (direct.isFile()) {
            return direct;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (File f : files) {
            if (!f.isDirectory()) {
                continue;
            }
            String n = f.getName();
            if (n.startsWith(".") || "libs".equals(n) || "node_modules".equals(n)) {
                continue;
            }
            File found = findNodeBinaryDeep(f, depth - 1);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void flattenSingleSubdir(File runtimeDir) throws IOException {
        File direct = findNodeBinary(runtimeDir);
        if (direct != null) {
            return;
        }
        File[] children = runtimeDir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (!child.isDirectory()) {
                continue;
            }
            String n = child.getName();
            if (n.startsWith(".")) {
                continue;
            }
            File inside = findNodeBinary(child);
            if (inside == null) {
                continue;
            }
            File[] inner = child.listFiles();
            if (inner == null) {
                return;
            }
            for (File in : inner) {
                File target = new File(runtimeDir, in.getName());
                if (!in.renameTo(target)) {
                    copyTree(in, target);
                    deleteRecursive(in);
                }
            }
            //noinspection ResultOfMethodCallIgnored
            child.delete();
            return;
        }
    }

    /** lib/libs/bin 下是否已有依赖库文件。 */
    public static boolean hasNativeLibs(File rt) {
        String[] sonames = new String[]{ "", "", "libc++_shared.so", "libicuuc.so.78", "libicuuc.so" };
        for (File d : new File[]{ new File(rt, "lib"), new File(rt, "libs"), new File(rt, "bin") }) {
            if (d == null || !d.isDirectory()) {
                continue;
            }
            for (String s : sonames) {
                if (new File(d, s).isFile()) {
                    return true;
                }
            }
            if (hasLibFiles(d)) {
                return true;
            }
        }
        return false;
    }

    public static void makeExecutable(File f) {
        if (f == null || !f.isFile()) {
            return;
        }
        f.setReadable(true, false);
        f.setExecutable(true, false);
        String absPath = f.getAbsolutePath();
        try {
            Os.chmod(absPath, 0777);
        } catch (Throwable t) {
            Log.w("NodeRuntime", "Os.chmod failed: " + absPath, t);
            try {
                Process cp = Runtime.getRuntime().exec(new String[]{ "chmod", "777", absPath });
                waitForExit(cp, 3L, TimeUnit.SECONDS);
            } catch (Throwable t2) {
                Log.w("NodeRuntime", "chmod cmd failed: " + absPath, t2);
            }
        }
    }

    /** 递归设为所有人可读。 */
    public static void makeReadable(File f) {
        if (f == null || !f.exists()) {
            return;
        }
        f.setReadable(true, false);
        if (!f.isDirectory()) {
            return;
        }
        File[] ch = f.listFiles();
        if (ch == null) {
            return;
        }
        for (File c : ch) {
            c.setReadable(true, false);
            if (c.isDirectory()) {
                makeReadable(c);
            }
        }
    }

    /** 递归给 node 及依赖库文件加可执行权限 */
    public static void makeExecutables(File runtimeDir) {
        if (runtimeDir == null || !runtimeDir.exists()) {
            return;
        }
        if (runtimeDir.isFile()) {
            String n = runtimeDir.getName().toLowerCase(Locale.US);
            if ("node".equals(n) || n.endsWith("") || n.contains("")) {
                makeExecutable(runtimeDir);
            }
            return;
        }
        File[] ch = runtimeDir.listFiles();
        if (ch == null) {
            return;
        }
        for (File c : ch) {
            makeExecutables(c);
        }
    }

    public static void writeReadyMarker(File runtimeDir, File node, String mode) throws IOException {
        File marker = new File(runtimeDir, READY_MARKER);
        String nodeRel = "";
        if (node != null) {
            try {
                if ("ubuntu".equals(mode)) {
                    // Ubuntu 模式记录绝对路径
                    nodeRel = node.getAbsolutePath();
                } else {
                    String rtCanon = runtimeDir.getCanonicalPath();
                    String nodeCanon = node.getCanonicalPath();
                    if (nodeCanon.startsWith(rtCanon)) {
                        String rawRel = nodeCanon.substring(rtCanon.length());
                        if (rawRel.startsWith(File.separator)) {
                            rawRel = rawRel.substring(1);
                        }
                        nodeRel = rawRel.replace('\\', '/');
                    } else {
                        nodeRel = node.getName();
                    }
                }
            } catch (Throwable ignored) {
                nodeRel = node.getName();
            }
        }
        try (FileOutputStream out = new FileOutputStream(marker)) {
            out.write(("ok\nmode=" + mode + "\n"
                + System.currentTimeMillis() + "\n"
                + nodeRel + "\n" + PhpRuntimeUtils.getPrimaryAbi() + "\n").getBytes(StandardCharsetsHolder.UTF_8));
        }
    }

    public static void killProcess(Process process) {
        if (process == null) {
            return;
        }
        // 先按 PID 杀进程树
        int pid = getPid(process);
        if (pid > 0) {
            killProcessTree(pid);
        }
        try {
            process.destroy();
        } catch (Throwable ignored) {
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                CompatUtils.destroyProcess(process);
            } catch (Throwable ignored) {
            }
        }
        try {
            process.getInputStream().close();
        } catch (Throwable ignored) {
        }
        try {
            process.getOutputStream().close();
        } catch (Throwable ignored) {
        }
        try {
            process.getErrorStream().close();
        } catch (Throwable ignored) {
        }
        try {
            waitForExit(process, 500, TimeUnit.MILLISECONDS);
        } catch (Throwable ignored) {
        }
    }

    public static void copyFile(File src, File dst) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("" + parent.getAbsolutePath());
        }
        try (java.io.InputStream in = new java.io.FileInputStream(src);
             java.io.OutputStream out = new java.io.FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) >= 0) {
                out.write(buf, 0, n);
            }
        }
    }

    public static void copyTree(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            if (!dst.exists() && !dst.mkdirs()) {
                throw new IOException("" + dst.getAbsolutePath());
            }
            File[] files = src.listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                copyTree(f, new File(dst, f.getName()));
            }
        } else {
            copyFile(src, dst);
        }
    }

    public static String baseName(String pathOrUrl) {
        if (TextUtils.isEmpty(pathOrUrl)) {
            return "";
        }
        String base = PhpRuntimeUtils.getBaseName(pathOrUrl);
        if (!TextUtils.isEmpty(base)) {
            return base;
        }
        int slash = Math.max(pathOrUrl.lastIndexOf('/'), pathOrUrl.lastIndexOf('\\'));
        return slash >= 0 ? pathOrUrl.substring(slash + 1) : pathOrUrl;
    }

    public static int getPid(Process p) {
        if (p == null) {
            return -1;
        }
        try {
            java.lang.reflect.Method m = p.getClass().getMethod("pid");
            Object v = m.invoke(p);
            if (v instanceof Number) {
                int i = ((Number) v).intValue();
                if (i > 0) {
                    return i;
                }
            }
        } catch (Throwable ignored) {
        }
        for (String n : new String[]{ "pid", "", "processId" }) {
            try {
                java.lang.reflect.Field f = p.getClass().getDeclaredField(n);
                f.setAccessible(true);
                int v = f.getInt(p);
                if (v > 0) {
                    return v;
                }
            } catch (Throwable ignored) {
            }
        }
        try {
            Class<?> c = p.getClass();
            while (c != null) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if ((f.getType() == int.class || f.getType() == long.class)) {
                        String fn = f.getName().toLowerCase(Locale.US);
                        if (fn.contains("pid") || fn.equals("")) {
                            f.setAccessible(true);
                            Object v = f.get(p);
                            if (v instanceof Number) {
                                int i = ((Number) v).intValue();
                                if (i > 0) {
                                    return i;
                                }
                            }
                        }
                    }
                }
                c = c.getSuperclass();
            }
        } catch (Throwable ignored) {
        }
        try {
            String s = String.valueOf(p);
            Matcher m = Pattern.compile("(?i)pid[=:\\s]+(\\d+)").matcher(s);
            if (m.find()) {
                int v = Integer.parseInt(m.group(1));
                if (v > 0) {
                    return v;
                }
            }
        } catch (Throwable ignored) {
        }
        return -1;
    }

    /** 按父子关系递归杀进程树。 */
    public static void killProcessTree(int rootPid) {
        if (rootPid <= 1) {
            return;
        }
        java.util.ArrayList<Integer> children = new java.util.ArrayList<Integer>();
        if (rootPid > 0) {
            File procDir = new File("/proc");
            File[] dirs = procDir.listFiles();
            if (dirs != null) {
                for (File d : dirs) {
                    String n = d.getName();
                    if (!TextUtils.isDigitsOnly(n)) {
                        continue;
                    }
                    int pid;
                    try {
                        pid = Integer.parseInt(n);
                    } catch (Throwable t) {
                        continue;
                    }
                    if (pid == rootPid) {
                        continue;
                    }
                    String st = readFileHead(new File(d, "status"), 512);
                    if (st == null) {
                        continue;
                    }
                    int ppid = -1;
                    for (String line : st.split("\n")) {
                        if (line.startsWith("PPid:")) {
                            try {
                                ppid = Integer.parseInt(line.substring(5).trim());
                            } catch (Throwable ignored) {
                            }
                            break;
                        }
                    }
                    if (ppid == rootPid) {
                        children.add(pid);
                    }
                }
            }
        }
        for (Integer c : children) {
            killProcessTree(c);
        }
        try {
            android.os.Process.killProcess(rootPid);
        } catch (Throwable ignored) {
        }
        try {
            Runtime.getRuntime().exec(new String[]{ "/system/bin/kill", "-9", String.valueOf(rootPid) }).waitFor();
        } catch (Throwable ignored) {
        }
        // 尝试进程组
        try {
            Runtime.getRuntime().exec(new String[]{ "/system/bin/kill", "-9", "-" + rootPid }).waitFor();
        } catch (Throwable ignored) {
        }
    }

    public static boolean samePath(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return false;
        }
        if (a.equals(b)) {
            return true;
        }
        String na = normalizePath(a);
        String nb = normalizePath(b);
        if (na.equals(nb)) {
            return true;
        }
        if (na.contains("://") || nb.contains("://")) {
            return na.equalsIgnoreCase(nb);
        }
        try {
            File fa = new File(na);
            File fb = new File(nb);
            if (fa.isFile() && fb.isFile()) {
                return fa.getCanonicalPath().equals(fb.getCanonicalPath());
            }
            String absA = fa.getAbsolutePath();
            String absB = fb.getAbsolutePath();
            return !TextUtils.isEmpty(absA) && absA.equals(absB);
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean hasLibFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        for (File f : files) {
            if (f.isFile() && isArchiveName(f.getName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasLibFilesDeep(File dir, int depth) {
        if (depth > 5 || !dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        for (File f : files) {
            if (f.isFile() && isArchiveName(f.getName())) {
                return true;
            }
            if (f.isDirectory()) {
                String n = f.getName();
                if ("node_modules".equals(n) || n.startsWith(".")) {
                    continue;
                }
                if (hasLibFilesDeep(f, depth + 1)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static File ensureRunner(Context context) throws IOException {
        File runnerDir = new File(runtimeDir(context), "runner");
        if (!runnerDir.isDirectory() && !runnerDir.mkdirs()) {
            throw new IOException("无法写入 Nodejs 启动器目录");
        }

        File stamp = new File(runtimeDir(context), ".ku9_node_runner_v3");
        File runner = new File(runnerDir, "runner.js");
        File spider = new File(runnerDir, "spider.js");

        boolean reinstall = !stamp.isFile() || !runner.isFile() || !spider.isFile();
        if (!reinstall) {
            // 与 asset 长度不一致（或读取失败）时重新释出
            try {
                long rl = assetSize(context, "node_runner/runner.js");
                long sl = assetSize(context, "node_runner/spider.js");
                if ((rl > 0 && runner.length() != rl) || (sl > 0 && spider.length() != sl)) {
                    reinstall = true;
                }
            } catch (IOException e) {
                reinstall = true;
            }
        }
        if (reinstall) {
            copyAsset(context, runner, "node_runner/runner.js");
            copyAsset(context, spider, "node_runner/spider.js");
            File old = new File(runtimeDir(context), ".ku9_node_runner_v2");
            if (old.isFile()) {
                //noinspection ResultOfMethodCallIgnored
                old.delete();
            }
            try (FileOutputStream os = new FileOutputStream(stamp)) {
                os.write("".getBytes(StandardCharsetsHolder.UTF_8));
            }
        }
        return runner;
    }

    /** 合并与所选主包同目录、架构匹配的依赖库包，返回最后合并的包名 */
    public static String mergeCompanionLib(File chosenZip, File dest) throws IOException {
        if (chosenZip.isDirectory()) {
            return null;
        }
        File parent = chosenZip.getParentFile();
        if (parent == null || !parent.isDirectory()) {
            return null;
        }
        String chosenArch = archOf(chosenZip.getName().toLowerCase(Locale.US));
        if (chosenArch == null) {
            chosenArch = archOf(PhpRuntimeUtils.getPrimaryAbi());
        }
        String merged = null;
        File[] list = parent.listFiles();
        if (list == null) {
            return null;
        }
        for (File f : list) {
            if (f == null || !f.isFile()) {
                continue;
            }
            try {
                if (f.getCanonicalPath().equals(chosenZip.getCanonicalPath())) {
                    continue;
                }
            } catch (IOException e) {
                if (f.getAbsolutePath().equals(chosenZip.getAbsolutePath())) {
                    continue;
                }
            }
            String n = f.getName().toLowerCase(Locale.US);
            if (!(n.endsWith(".zip") || n.endsWith("") || n.endsWith(""))) {
                continue;
            }
            if (!n.contains("lib")) {
                continue;
            }
            if (chosenArch != null && !TextUtils.isEmpty(chosenArch)) {
                boolean byArch = false;
                if ("".equals(chosenArch)) {
                    byArch = n.contains("") || n.contains("aarch64") || n.contains("");
                } else if ("armeabi".equals(chosenArch)) {
                    byArch = n.contains("armeabi") || n.contains("") || n.contains("");
                } else {
                    byArch = n.contains(chosenArch);
                }
                if (!byArch) {
                    continue;
                }
            }
            if (isLibPackage(f)) {
                Log.i("NodeRuntime", "merge companion lib package: " + f.getName());
                extractArchive(f, dest);
                merged = f.getName();
            }
        }
        return merged;
    }

    public static void copyAsset(Context context, File dest, String assetName) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("无法创建目录: " + parent.getAbsolutePath());
        }
        try (InputStream is = context.getAssets().open(assetName);
             FileOutputStream os = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) >= 0) {
                os.write(buf, 0, n);
            }
        }
    }

    /** 统计 asset 的字节数。 */
    public static long assetSize(Context context, String assetName) throws IOException {
        try (InputStream is = context.getAssets().open(assetName)) {
            long n = 0;
            byte[] buf = new byte[8192];
            int r;
            while ((r = is.read(buf)) >= 0) {
                n += r;
            }
            return n;
        }
    }

    public static void extractArchive(File archive, File dest) throws IOException {
        if (archive.isDirectory()) {
            copyTree(archive, dest);
            return;
        }
        String lower = archive.getName().toLowerCase(Locale.US);
        if (lower.endsWith(".zip")) {
            try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(archive)))) {
                ZipEntry entry;
                byte[] buf = new byte[8192];
                while ((entry = zis.getNextEntry()) != null) {
                    String name = entry.getName();
                    if (name == null || name.contains("..")) {
                        continue;
                    }
                    File out = new File(dest, name);
                    if (entry.isDirectory()) {
                        out.mkdirs();
                    } else {
                        File parent = out.getParentFile();
                        if (parent != null && !parent.exists()) {
                            parent.mkdirs();
                        }
                        try (FileOutputStream fos = new FileOutputStream(out)) {
                            int n;
                            while ((n = zis.read(buf)) >= 0) {
                                fos.write(buf, 0, n);
                            }
                        }
                    }
                    zis.closeEntry();
                }
            }
            return;
        }
        if (lower.endsWith("") || lower.endsWith("")) {
            extractTarGz(archive, dest);
            return;
        }
        throw new IOException("");
    }

    /** 纯 Java 解压 gzip 压缩的 tar 归档。 */
    private static void extractTarGz(File archive, File dest) throws IOException {
        try (GZIPInputStream gin = new GZIPInputStream(new FileInputStream(archive));
             BufferedInputStream in = new BufferedInputStream(gin)) {
            byte[] hdr = new byte[512];
            byte[] buf = new byte[8192];
            String longName = null;
            while (true) {
                int got = 0;
                while (got < 512) {
                    int n = in.read(hdr, got, 512 - got);
                    if (n < 0) break;
                    got += n;
                }
                if (got < 512) break;
                // 全零块 = 归档结束
                boolean allZero = true;
                for (int i = 0; i < 512; i++) {
                    if (hdr[i] != 0) {
                        allZero = false;
                        break;
                    }
                }
                if (allZero) break;
                // 大小字段（offset 124，12 字节，八进制 ASCII）
                long size = 0;
                try {
                    String sz = new String(hdr, 124, 12, StandardCharsetsHolder.US_ASCII).trim();
                    // 清掉末尾的 NUL
                    int z = sz.indexOf('\u0000');
                    if (z >= 0) sz = sz.substring(0, z).trim();
                    if (!sz.isEmpty()) {
                        size = Long.parseLong(sz, 8);
                    }
                } catch (Exception ignored) {
                }
                char typeflag = (char) (hdr[156] & 0xff);
                // GNU 长路径 L / 长链接 K
                if (typeflag == 'L' || typeflag == 'K') {
                    longName = readTarString(in, size, buf);
                    continue;
                }
                String entryName;
                if (!TextUtils.isEmpty(longName)) {
                    entryName = longName;
                    longName = null;
                } else {
                    // ustar: name(0,100) + prefix(345,155) 拼成全路径
                    String nm = new String(hdr, 0, 100, StandardCharsetsHolder.UTF_8);
                    int z = nm.indexOf('\u0000');
                    if (z >= 0) nm = nm.substring(0, z);
                    String pre = new String(hdr, 345, 155, StandardCharsetsHolder.UTF_8);
                    z = pre.indexOf('\u0000');
                    if (z >= 0) pre = pre.substring(0, z);
                    pre = pre.trim();
                    if (!pre.isEmpty()) {
                        nm = pre + "/" + nm;
                    }
                    entryName = nm;
                }
                if (TextUtils.isEmpty(entryName) || entryName.contains("..")) {
                    skipTarEntry(in, size);
                    continue;
                }
                File out = new File(dest, entryName);
                if (typeflag == '5' || entryName.endsWith("/")) {
                    out.mkdirs();
                    skipTarEntry(in, size);
                } else if (typeflag == '0' || typeflag == '\u0000') {
                    File parent = out.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    try (FileOutputStream fos = new FileOutputStream(out)) {
                        long remaining = size;
                        while (remaining > 0) {
                            int want = (int) Math.min(buf.length, remaining);
                            int n = in.read(buf, 0, want);
                            if (n < 0) throw new IOException("");
                            fos.write(buf, 0, n);
                            remaining -= n;
                        }
                    }
                    long pad = (512 - size % 512) % 512;
                    if (pad > 0) skipFully(in, pad);
                } else {
                    // 符号链接 / 设备等：跳过
                    skipTarEntry(in, size);
                }
            }
        }
    }

    public static void skipTarEntry(BufferedInputStream in, long size) throws IOException {
        skipFully(in, size);
        long pad = (512 - size % 512) % 512;
        if (pad > 0) skipFully(in, pad);
    }

    /** 等待所选订阅地址对应的本机端口可连接，最长 maxMs 毫秒。 */
    public static void waitForLoopbackPorts(long maxMs) {
        try {
            ArrayList<String> roots = new ArrayList<String>();
            java.util.List<AddressItem> items = AppConfig.getAddressList();
            if (items != null) {
                for (AddressItem it : items) {
                    if (it == null || !it.isSelected()) {
                        continue;
                    }
                    String u = it.getRequestUrl();
                    if (TextUtils.isEmpty(u)) {
                        u = it.getLiveUrl();
                    }
                    if (!TextUtils.isEmpty(u)) {
                        roots.add(u);
                    }
                }
            }
            java.util.Set<Integer> ports = new java.util.LinkedHashSet<Integer>(
                PhpRuntimeUtils.extractLoopbackPorts(roots));
            if (ports.isEmpty()) {
                ports.add(8767);
            }
            boolean ok = PhpRuntimeUtils.waitForPorts(ports, maxMs);
            Log.i("NodeRuntime", "wait loopback ports " + ports + " ready=" + ok);
        } catch (Throwable e) {
            Log.w("NodeRuntime", "waitSubscribedLoopbackPorts: " + e.getMessage());
        }
    }

    /** 安装逻辑总入口 */
    public static String installRuntime(Context context, String sourcePath) throws IOException {
        synchronized (ubuntuLock) {
            if (TextUtils.isEmpty(sourcePath)) {
                throw new IOException("");
            }
            String path = sourcePath.trim();
            if (path.startsWith("file://")) {
                path = path.substring("file://".length());
            }
            File source = new File(path);
            if (!source.exists()) {
                throw new IOException("" + path);
            }
            File dest = runtimeDir(context);
            Object pl = Python3Runtime.serviceLock;

            boolean isUbuntuBase = !source.exists() ? false
                : source.isDirectory() ? Python3Runtime.looksLikeRootfs(source)
                : Python3Runtime.looksLikeUbuntuRootfs(source.getName());
            if (isUbuntuBase) {
                stopAll();
                try {
                    String phpStyle = Python3Runtime.installPackage(context, sourcePath);
                    deleteRecursive(dest);
                    if (!dest.isDirectory() && !dest.mkdirs()) {
                        throw new IOException("无法创建运行目录: " + dest.getAbsolutePath());
                    }
                    writeReadyMarker(dest, Python3Runtime.findProot(Python3Runtime.getRuntimeDir(context)), "ubuntu");
                    AppConfig.setNodePackageSource(sourcePath.trim());
                    try {
                        ensureRunner(context);
                    } catch (IOException ignored) {
                    }
                    // 试跑 node，非致命
                    if (Python3Runtime.findCommand(context, "node") != null) {
                        try {
                            Python3Runtime.runInUbuntu(context, "node -v && (npm -v || true)", 45, null);
                        } catch (Throwable t) {
                            Log.w("NodeRuntime", "ubuntu node test: " + t.getMessage());
                        }
                        return "ubuntu:" + Python3Runtime.getRootfsDir(context).getAbsolutePath();
                    }
                    return phpStyle != null && !phpStyle.isEmpty()
                        ? phpStyle : "ubuntu-rootfs:" + Python3Runtime.getRootfsDir(context).getAbsolutePath();
                } catch (IOException ioe) {
                    throw ioe;
                } catch (Exception e) {
                    throw new IOException(e.getMessage() == null ? "" : e.getMessage(), e);
                }
            }

            // -- 依赖包单独安装：必须已装主包才合并依赖库 --
            if (isLibPackage(source)) {
                File twv = findNodeBinary(dest);
                if (twv == null || !twv.isFile()) {
                    throw new IOException("这是依赖库包（仅含 .so，示例 nodejs_lib_arm64.zip）。请先选主包（示例 nodejs_arm64.zip，含 bin/node）安装；"
                        + "两包放同一目录");
                }
                extractArchive(source, dest);
                prepareLibs(dest);
                makeExecutable(twv);
                makeReadable(dest);
                makeExecutables(dest);
                try {
                    runVersionCheck(context, dest, twv);
                } catch (Throwable tw) {
                    String tm = tw.getMessage() == null ? "" : tw.getMessage();
                    throw new IOException("" + tm, tw instanceof IOException ? (IOException) tw : new IOException(tm, tw));
                }
                writeReadyMarker(dest, twv, "native");
                AppConfig.setNodePackageSource(sourcePath.trim());
                try {
                    ensureRunner(context);
                } catch (IOException ignored) {
                    // 启动时会再试一次
                }
                return twv.getAbsolutePath();
            }

            // -- 主包安装：清空运行目录后全新解压 --
            stopAll();
            deleteRecursive(dest);
            if (!dest.isDirectory() && !dest.mkdirs()) {
                throw new IOException("无法创建运行目录: " + dest.getAbsolutePath());
            }
            extractArchive(source, dest);
            flattenSingleSubdir(dest);
            String merged = mergeCompanionLib(source, dest);
            prepareLibs(dest);

            File node = findNodeBinary(dest);
            if (node == null || !node.isFile()) {
                throw new IOException("安装后未找到 node。主包内需有 bin/node（或根目录 node）；示例主包：nodejs_arm64.zip；Ubuntu 请用 ubuntu-base 包并点「Ubuntu安装」");
            }
            if (!hasNativeLibs(dest)) {
                String libHint = companionLibName(source);
                String mergedHint = TextUtils.isEmpty(merged) ? "未在同目录找到依赖库包" : ("" + merged + "");
                throw new IOException("" + mergedHint + "" + libHint
                    + "（内含 lib/libz.so.1 等）与主包放在同一目录后重装；或使用已含 lib/*.so 的合并包");
            }
            makeExecutable(node);
            makeReadable(dest);
            makeExecutables(dest);
            checkElfAbi(node);
            try {
                runVersionCheck(context, dest, node);
            } catch (Throwable t) {
                deleteRecursive(dest);
                String emsg = t.getMessage() == null ? "" : t.getMessage();
                throw new IOException("" + emsg,
                    t instanceof IOException ? (IOException) t : new IOException(emsg, t));
            }
            writeReadyMarker(dest, node, "native");
            AppConfig.setNodePackageSource(sourcePath.trim());
            try {
                ensureRunner(context);
            } catch (IOException ignored) {
                // 启动时会再试一次
            }
            return node.getAbsolutePath();
        }
    }

    public static String runVersionCheck(Context context, File dest, File node) throws IOException {
        if (!node.isFile()) {
            throw new IOException("");
        }
        makeExecutable(node);
        ArrayList<String> v = new ArrayList<String>();
        v.add(node.getAbsolutePath());
        v.add("");
        return execCapture(context, dest, node, v, 15)[0];
    }

    /** Node.js 版本信息 */
    public static String nodeVersion(Context context) throws IOException {
        if (!isRuntimeReady(context)) {
            throw new IOException("");
        }
        if (isUbuntuMode(context)) {
            return Python3Runtime.runInUbuntu(context, "node -v && (npm -v || true)", 45, null);
        }
        File dest = runtimeDir(context);
        File node = nodeBinary(context);
        return runVersionCheck(context, dest, node);
    }

    public static String installUbuntuNode(Context context) throws IOException {
        synchronized (ubuntuLock) {
            if (!Python3Runtime.isUbuntuReady(context)) {
                throw new IOException("仅 Ubuntu 模式：请先解压 ubuntu-base + proot（可在本页或 Python3 设置）");
            }
            stopAll();
            String out = Python3Runtime.aptInstall(context, "nodejs npm");
            if (Python3Runtime.findCommand(context, "node") == null) {
                throw new IOException("" + out);
            }
            File dest = runtimeDir(context);
            if (!dest.isDirectory() && !dest.mkdirs()) {
                throw new IOException("无法创建运行目录: " + dest.getAbsolutePath());
            }
            writeReadyMarker(dest, Python3Runtime.findCommand(context, "node"), "ubuntu");
            try {
                ensureRunner(context);
            } catch (IOException ignored) {
            }
            try {
                Python3Runtime.runInUbuntu(context, "node -v && (npm -v || true)", 45, null);
            } catch (Throwable t) {
                Log.w("NodeRuntime", "ubuntu node apt test: " + t.getMessage());
            }
            return out != null && !out.isEmpty() ? out : "nodejs installed";
        }
    }

    public static void dump(String tag) {
        synchronized (runtimeLock) {
            pruneDeadProcesses();
            StringBuilder sb = new StringBuilder();
            sb.append("dump@").append(tag)
                .append(" map=").append(processes.size())
                .append(" pids=").append(pidMap.size())
                .append(" userStopped=");
            try {
                sb.append((boolean) Hawk.get("NODE_SERVICE_USER_STOPPED", false));
            } catch (Throwable ignored) {
                sb.append('?');
            }
            sb.append(" autoStart=");
            try {
                sb.append(AppConfig.isNodeRunOnStartup());
            } catch (Throwable ignored) {
                sb.append('?');
            }
            sb.append(" autorun=");
            try {
                sb.append(AppConfig.getNodeAutorun().size());
            } catch (Throwable ignored) {
                sb.append('?');
            }
            sb.append(" runtimeOn=");
            try {
                sb.append(AppConfig.isNodeRunEnabled());
            } catch (Throwable ignored) {
                sb.append('?');
            }
            for (Map.Entry<String, Process> e : processes.entrySet()) {
                Integer pi = pidMap.get(e.getKey());
                sb.append("\n  key=").append(e.getKey())
                    .append(" alive=").append(isAlive(e.getValue()))
                    .append(" pid=").append(pi == null ? -1 : pi)
                    .append(" script=").append(scriptPaths.get(e.getKey()));
            }
            Log.i("NodeRuntime", sb.toString());
        }
    }

    public static void pruneDeadProcesses() {
        java.util.Iterator<Map.Entry<String, Process>> it = processes.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Process> e = it.next();
            if (!isAlive(e.getValue())) {
                it.remove();
                scriptPaths.remove(e.getKey());
                pidMap.remove(e.getKey());
            }
        }
    }

    public static Process startProcess(Context context, File workDir, File node, ArrayList<String> args) throws IOException {
        ProcessBuilder pb = new ProcessBuilder(args);
        pb.redirectErrorStream(false);

        File wd = workDir;
        if (!wd.isDirectory()) {
            wd = runtimeDir(context);
        }
        pb.directory(wd);

        Map<String, String> env = pb.environment();
        File rt = runtimeDir(context);
        LinkedHashSet<String> libPaths = new LinkedHashSet<String>();
        File lib = new File(rt, "lib");
        if (lib.isDirectory() && hasLibFiles(lib)) {
            libPaths.add(lib.getAbsolutePath());
        }
        File libs = new File(rt, "libs");
        if (libs.isDirectory()) {
            libPaths.add(libs.getAbsolutePath());
        }
        File bin = new File(rt, "bin");
        if (bin.isDirectory()) {
            libPaths.add(bin.getAbsolutePath());
        }
        if (node.getParentFile() != null) {
            libPaths.add(node.getParentFile().getAbsolutePath());
        }
        try {
            String nativeLib = context.getApplicationInfo().nativeLibraryDir;
            if (!TextUtils.isEmpty(nativeLib)) {
                libPaths.add(nativeLib);
            }
        } catch (Throwable ignored) {
        }
        StringBuilder ld = new StringBuilder();
        for (String p : libPaths) {
            if (ld.length() > 0) {
                ld.append(':');
            }
            ld.append(p);
        }
        String ldPath = ld.toString();
        if (!TextUtils.isEmpty(ldPath)) {
            String old = env.get("LD_LIBRARY_PATH");
            env.put("LD_LIBRARY_PATH", TextUtils.isEmpty(old) ? ldPath : ldPath + ":" + old);
        }
        env.put("TMPDIR", context.getCacheDir().getAbsolutePath());
        env.put("HOME", runtimeDir(context).getAbsolutePath());
        File nm = new File(runtimeDir(context), "lib/node_modules");
        if (nm.isDirectory()) {
            env.put("NODE_PATH", nm.getAbsolutePath());
        }
        if (!env.containsKey("OPENSSL_CONF")) {
            env.put("OPENSSL_CONF", "/dev/null");
        }
        // cacert.pem 从 asset 释出到运行目录，供 TLS 校验使用
        File cacert = null;
        try {
            File destDir = runtimeDir(context);
            if (!destDir.isDirectory() && !destDir.mkdirs()) {
                // 释出目录建不出来时静默，不阻塞启动
            } else {
                File file = new File(destDir, "cacert.pem");
                boolean needExtract = !file.isFile() || file.length() <= 1024;
                if (needExtract) {
                    try (java.io.InputStream in = context.getAssets().open("cacert.pem");
                         java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                        byte[] b = new byte[8192];
                        int n;
                        while ((n = in.read(b)) > 0) {
                            out.write(b, 0, n);
                        }
                    }
                    file.setReadable(true, false);
                }
                if (file.isFile() && file.length() > 1024) {
                    cacert = file;
                }
            }
        } catch (Throwable t) {
            Log.w("NodeRuntime", "ensureCacert failed: " + t.getMessage());
        }
        if (cacert != null) {
            String ca = cacert.getAbsolutePath();
            // NODE_EXTRA_CA_CERTS：Node.js 额外信任的 CA 证书
            // SSL_CERT_FILE / SSL_CERT_DIR：OpenSSL 根证书搜索路径
            env.put("NODE_EXTRA_CA_CERTS", ca);
            env.put("SSL_CERT_FILE", ca);
            File caDir = cacert.getParentFile();
            if (caDir != null) {
                env.put("SSL_CERT_DIR", caDir.getAbsolutePath());
            }
        }
        try {
            return pb.start();
        } catch (IOException e) {
            // 直接执行失败时改由系统 linker 启动
            File linker = null;
            String[] linkers = PhpRuntimeUtils.isArm64Device()
                ? new String[]{ "/system/bin/linker64", "/system/bin/linker" }
                : new String[]{ "/system/bin/linker", "/system/bin/linker64" };
            for (String p : linkers) {
                File f = new File(p);
                if (f.isFile()) {
                    linker = f;
                    break;
                }
            }
            if (linker == null) {
                throw e;
            }
            ArrayList<String> linked = new ArrayList<String>();
            linked.add(linker.getAbsolutePath());
            linked.addAll(args);
            Log.w("NodeRuntime", "direct exec failed, try linker: " + e.getMessage());
            pb.command(linked);
            return pb.start();
        }
    }

    /** 杀掉给定进程与 PID 树；scanDisk 时再扫描 /proc，按命令行匹配杀掉残留进程。 */
    public static void killProcesses(ArrayList<Process> processes,
                                     ArrayList<Integer> pids,
                                     ArrayList<String> softenPaths,
                                     boolean scanDisk,
                                     String why) {
        Log.i("NodeRuntime", "killReleased reason=" + why + " procs=" + processes.size()
            + " pids=" + pids.size() + " orphans=" + scanDisk);
        for (Integer pi : pids) {
            if (pi != null && pi > 0) {
                Log.i("NodeRuntime", "killReleased pidTree=" + pi);
                killProcessTree(pi);
            }
        }
        for (Process p : processes) {
            killProcess(p);
        }
        if (!scanDisk || softenPaths == null) {
            return;
        }
        for (String s : softenPaths) {
            if (TextUtils.isEmpty(s)) {
                continue;
            }
            String p = s.trim();
            if (p.length() < 8) {
                continue;
            }
            if (!p.contains("/") && !p.contains("\\") && !p.toLowerCase(Locale.US).endsWith("")) {
                continue;
            }
            int uid = android.os.Process.myUid();
            int self = android.os.Process.myPid();
            File procDir = new File("/proc");
            File[] pd = procDir.listFiles();
            if (pd == null) {
                continue;
            }
            for (File d : pd) {
                String n = d.getName();
                if (!TextUtils.isDigitsOnly(n)) {
                    continue;
                }
                int pid;
                try {
                    pid = Integer.parseInt(n);
                } catch (Throwable ignored) {
                    continue;
                }
                if (pid <= 1 || pid == self) {
                    continue;
                }
                String st = readFileHead(new File(d, "status"), 1024);
                if (st != null) {
                    int pUid = -1;
                    for (String line : st.split("\n")) {
                        if (line.startsWith("Uid:")) {
                            try {
                                String[] parts = line.substring(4).trim().split("");
                                if (parts.length == 0) {
                                    continue;
                                }
                                pUid = Integer.parseInt(parts[0]);
                            } catch (Throwable ignored) {
                            }
                            break;
                        }
                    }
                    if (pUid >= 0 && pUid != uid) {
                        continue;
                    }
                }
                String cmd = readFileHead(new File(d, "cmdline"), 4096);
                if (cmd == null) {
                    continue;
                }
                String flat = cmd.replace('\u0000', ' ');
                if (flat.contains(p)) {
                    Log.i("NodeRuntime", "killOrphan pid=" + pid + " hit=" + p);
                    killProcessTree(pid);
                }
            }
        }
    }

    /** 原样抛出受检异常。 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final class StandardCharsetsHolder {
        static final java.nio.charset.Charset UTF_8 = java.nio.charset.StandardCharsets.UTF_8;
        static final java.nio.charset.Charset US_ASCII = java.nio.charset.StandardCharsets.US_ASCII;
    }
}
