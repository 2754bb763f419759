/*
 * Manages an on-device Python 3 runtime kept in the app's files directory, in one of two modes: a
 * native package whose python3 binary runs directly, or an Ubuntu rootfs entered through proot.
 * installPackage empties the runtime directory, unpacks the archive (directory, zip, tar or 7z),
 * works out which mode the result is, and writes a ready marker that isRuntimeReady and
 * isUbuntuMode read later. The start methods spawn scripts and record them in three maps keyed by
 * normalized path, guarded by processLock. The stop methods take entries out under the lock and
 * kill process trees outside it, while Hawk and AppConfig hold the autorun list and the
 * user-stopped flag.
 */
package app.runtime;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.system.Os;
import android.system.OsConstants;
import android.text.TextUtils;
import android.util.Log;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.bean.AddressItem;
import com.orhanobut.hawk.Hawk;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import app.net.HttpClient;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;

/**
 * 本地 Python3 运行时管理：安装（原生静编包或 Ubuntu rootfs + proot）、脚本服务启停与 HTTP 静态服务。
 */
public abstract class Python3Runtime {

    /**
     * The single http.server process, or null. It is volatile because getStatus reads it without a
     * lock. startHttpServer and stopHttpServer write it while holding processLock.
     */
    public static volatile Process httpProcess;

    /**
     * 最近一次安装/解压失败详情。
     **/
    public static String lastError;

    /**
     * 安装与重置运行目录时持有。
     **/
    public static final Object serviceLock = new Object();

    /**
     * 保护进程表。
     **/
    public static final Object processLock = new Object();

    /**
     * Running scripts keyed by the normalized path or URL, in insertion order. Every read and
     * write must hold processLock. pruneDeadProcesses, collectProcessesForKey, stopAll and a
     * failed startOne remove entries, and each removal also clears the same key in scriptPaths and
     * pidsByScript.
     */
    public static final LinkedHashMap<String, Process> processes = new LinkedHashMap<>();
    /**
     * The same key mapped to the absolute local file actually passed to python3. For a URL this is
     * the downloaded cache file. stopOne and stopAll feed these paths into the /proc command-line
     * scan of killReleased.
     */
    public static final LinkedHashMap<String, String> scriptPaths = new LinkedHashMap<>();
    /**
     * The same key mapped to the OS pid, stored only when getProcessPid found a positive one. A
     * missing entry means killing relies on Process.destroy and the command-line scan.
     */
    public static final LinkedHashMap<String, Integer> pidsByScript = new LinkedHashMap<>();
    /**
     * The port of the last started HTTP server, shown by getStatus. checkHttpPort lets a restart
     * on this same port pass while that server is alive.
     */
    public static volatile int httpPort = 9970;

    /**
     * 暂存安装包副本名。
     **/
    private static final String STAGED_PKG = "pkg.7z";

    /**
     * Makes sure the Ubuntu tree ends up in runtimeDir/rootfs and returns that directory. An
     * existing rootfs with bin/bash is used as is. If runtimeDir shows no top-level bash, it
     * returns an existing rootfs directory or throws. Otherwise the archive unpacked the rootfs
     * straight into runtimeDir, so every top-level entry is moved into a staging directory and the
     * staging directory becomes runtimeDir/rootfs.
     */
    public static File resolveRootfsDir(File runtimeDir) throws IOException {
        File rootfs = new File(runtimeDir, "rootfs");
        if (rootfs.isDirectory() && (new File(rootfs, "bin/bash").isFile() || new File(rootfs, "").isFile())) {
            return rootfs;
        }
        if (!new File(runtimeDir, "").isFile() && !new File(runtimeDir, "bin/bash").isFile()
                && !new File(runtimeDir, "usr/bin/bash").isFile()) {
            if (!rootfs.isDirectory()) {
                throw new IOException("未识别为 Ubuntu rootfs（需含 etc/os-release + bash）");
            }
            return rootfs;
        }
        // 解压结果本身就是 rootfs：整体挪进 rootfs/ 子目录
        File tmp = new File(runtimeDir.getParentFile(), runtimeDir.getName() + ".rootfs_staging");
        deleteRecursive(tmp);
        if (!tmp.mkdirs()) throw new IOException("无法创建 rootfs 临时目录");
        File[] all = runtimeDir.listFiles();
        if (all != null) {
            for (File f : all) {
                if (f == null) continue;
                File dest = new File(tmp, f.getName());
                // renameTo fails across filesystems and on some errors. The fallback copies the
                // entry and then deletes it, which ends with the same layout, only slower.
                if (!f.renameTo(dest)) {
                    copyRecursive(f, dest);
                    deleteRecursive(f);
                }
            }
        }
        File home = new File(runtimeDir, "rootfs");
        // After the loop runtimeDir holds no entries that were listed, so no rootfs entry blocks
        // this rename. If the rename still fails, the tree is copied into a freshly made directory
        // and the staging copy is removed.
        if (!tmp.renameTo(home)) {
            if (!home.mkdirs()) throw new IOException("");
            copyRecursive(tmp, home);
            deleteRecursive(tmp);
        }
        return home;
    }

    /**
     * Quotes a value for bash by wrapping it in single quotes and turning each embedded quote into
     * '\'' (close the quote, add an escaped quote, reopen). For example, it's becomes 'it'\''s'. A
     * null value becomes '', an empty argument.
     */
    public static String shellQuote(String s) {
        if (s == null) {
            return "''";
        }
        return "'" + s.replace("'", "'\\''") + "'";
    }

    /**
     * site 钩子：包装 ssl.create_default_context 注入 SSL_CERT_FILE 指向的证书。
     **/
    public static File ensureSslHookModule(File hookDir) {
        try {
            if (!hookDir.isDirectory() && !hookDir.mkdirs()) return null;
            File f = new File(hookDir, "sitecustomize.py");
            // The generated sitecustomize.py replaces ssl.create_default_context, so a call that
            // gives no cafile, capath or cadata uses the file named by SSL_CERT_FILE. Python
            // imports sitecustomize at startup when its folder is on the module path, which is why
            // callers put hookDir on PYTHONPATH. Any exception inside the hook is swallowed, so a
            // failure here does not stop the interpreter from starting.
            byte[] content = "# ku9 ssl ca\nimport os\ntry:\n    import ssl\n    _ca = os.environ.get('SSL_CERT_FILE') or ''\n    if _ca and os.path.isfile(_ca):\n        _orig = ssl.create_default_context\n        def _ctx(purpose=ssl.Purpose.SERVER_AUTH, cafile=None, capath=None, cadata=None):\n            if cafile is None and capath is None and cadata is None:\n                cafile = _ca\n            return _orig(purpose=purpose, cafile=cafile, capath=capath, cadata=cadata)\n        ssl.create_default_context = _ctx\n        ssl._create_default_https_context = _ctx\nexcept Exception:\n    pass\n"
                    .getBytes(StandardCharsets.UTF_8);
            // The existing file is kept when its length equals the new content's length. Only the
            // length is compared, not the bytes.
            if (f.isFile() && f.length() == content.length) {
                return f;
            }
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(content);
            }
            // Returns null on any failure. applySslEnv and addCaCertArgs then skip adding the hook
            // directory to the module path.
            return f.isFile() ? f : null;
        } catch (Throwable e) {
            Log.w("Python3Runtime", "ensureSslHook failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * 在 proot 内用 bash 执行一条命令（长驻进程）。
     **/
    public static Process startProotShell(Context context, File bindDir, String shellCmd) throws IOException {
        // Builds a proot command over the rootfs plus the bind directories, runs /usr/bin/env
        // inside the container to set a login environment and the CA variables, then runs bash
        // --login with shellCmd. It returns the running Process without waiting for it. The caller
        // owns that process and must drain its streams, as startOne and startHttpServer do. It
        // throws before launching anything if proot or the rootfs directory is missing.
        File runtimeDir = getRuntimeDir(context);
        File proot = findProot(runtimeDir);
        File rootfs = getRootfsDir(context);
        if (proot == null || !proot.isFile()) {
            throw new IOException("");
        }
        if (!rootfs.isDirectory()) {
            throw new IOException("");
        }
        // A proot copied or unpacked earlier may have lost its execute bit, so the bit is set
        // again before every launch.
        makeExecutable(proot);
        ArrayList<String> cmd = new ArrayList<>();
        cmd.add(proot.getAbsolutePath());
        cmd.add("-0");
        cmd.add("");
        cmd.add(rootfs.getAbsolutePath());
        cmd.add("");
        cmd.add("/dev");
        cmd.add("");
        cmd.add("/proc");
        cmd.add("");
        cmd.add("");
        // addBindArgs appends its option pairs at this exact position in the list, after the fixed
        // /dev and /proc entries and before the working-directory options. The order of the list
        // is the order proot receives.
        addBindArgs(context, bindDir, cmd);
        cmd.add("");
        cmd.add("/root");
        // Everything from /usr/bin/env onward is the command run inside the container. The HOME,
        // TERM, LANG and PATH entries give the guest bash a fixed login environment.
        cmd.add("/usr/bin/env");
        cmd.add("");
        cmd.add("HOME=/root");
        cmd.add("TERM=xterm-256color");
        cmd.add("LANG=C.UTF-8");
        cmd.add("PATH=/usr/local/sbin:/usr/local/bin:/usr/sbin:/usr/bin:/sbin:/bin");
        // The CA variables are added after the fixed variables and before /bin/bash, so env
        // exports them inside the container. When no certificate could be prepared, nothing is
        // added.
        addCaCertArgs(context, cmd);
        cmd.add("/bin/bash");
        cmd.add("--login");
        cmd.add("");
        cmd.add(shellCmd);
        ProcessBuilder builder = new ProcessBuilder(cmd);
        // The host process starts in runtimeDir. The guest's working directory is set by the proot
        // arguments above, not by this call.
        builder.directory(runtimeDir);
        Map<String, String> env = builder.environment();
        // proot writes its temporary files to PROOT_TMP_DIR, and the app cache directory is a
        // place the app can always write.
        env.put("PROOT_TMP_DIR", context.getCacheDir().getAbsolutePath());
        File loader = new File(runtimeDir, "loader");
        // The loader variables are exported only when prepareProot left those files in runtimeDir.
        // Otherwise proot falls back to its own default.
        if (loader.isFile()) env.put("PROOT_LOADER", loader.getAbsolutePath());
        File loader32 = new File(runtimeDir, "loader32");
        if (loader32.isFile()) env.put("PROOT_LOADER_32", loader32.getAbsolutePath());
        return builder.start();
    }

    /**
     * Unpacks archive into targetDir. Directories are copied and .zip files go to extractZip,
     * while the next suffix checks pick extractTar with or without multi-member gzip. Any other
     * accepted name is treated as 7z and tried in order: a 7zz from the APK assets, then 7zz files
     * found beside the archive and in Download folders, then the commons-compress decoder. If that
     * decoder fails and the file starts with a zip signature, it is unpacked as a zip. lastError
     * collects why each stage failed.
     */
    public static void extractPackage(Context context, File archive, File targetDir) throws IOException {
        if (archive.isDirectory()) {
            copyRecursive(archive, targetDir);
            return;
        }
        String name = archive.getName().toLowerCase(Locale.US);
        if (name.endsWith(".zip")) {
            extractZip(archive, targetDir);
            return;
        }
        if (name.endsWith("") || name.endsWith("")) {
            extractTar(archive, targetDir, false);
            return;
        }
        if (name.endsWith("") || name.endsWith("")) {
            extractTar(archive, targetDir, true);
            return;
        }
        if (!name.endsWith("")) {
            throw new IOException("");
        }
        // lastError is cleared here so a message from an earlier install cannot appear in this
        // one's failure text.
        lastError = null;
        String abi = detectAbi();
        // 先试 APK assets 内置的 7zz
        if (hasAssetPackage(context)) {
            File assetTool = null;
            if (context != null && hasAssetPackage(context)) {
                // Assets live inside the APK and cannot be executed in place, so the bundled tool
                // is copied into internal storage and made executable before use.
                File toolDir = new File(context.getFilesDir(), "");
                File toolFile = new File(toolDir, "");
                AssetManager am = context.getAssets();
                // Asset paths are tried in getAssetCandidates order, all written to the same
                // toolFile. The first one that opens and yields more than 10000 bytes is taken. A
                // smaller result counts as no tool, and the next path overwrites the file.
                for (String rel : getAssetCandidates()) {
                    try (InputStream in = am.open(rel)) {
                        // If the tool directory cannot be created, no candidate can be written, so
                        // the loop stops at once.
                        if (!toolDir.isDirectory() && !toolDir.mkdirs()) {
                            break;
                        }
                        try (FileOutputStream out = new FileOutputStream(toolFile)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) >= 0) out.write(buf, 0, n);
                        }
                        makeExecutable(toolFile);
                        if (toolFile.isFile() && toolFile.length() > 10000L) {
                            // A dynamically linked 7zz needs a libc++_shared.so of its own bitness
                            // in its folder. The ELF machine read from the copied tool selects
                            // which library installLibcxxShared places there.
                            installLibcxxShared(context, null, toolDir, readElfMachine(toolFile));
                            assetTool = toolFile;
                            break;
                        }
                    } catch (IOException ignored) {
                    }
                }
            }
            boolean ok;
            if (assetTool == null) {
                lastError = "";
                ok = false;
            } else {
                ok = tryExtractWith7zz(context, assetTool, archive, targetDir, null);
            }
            // On success extraction is complete. On failure lastError is overwritten and control
            // falls through to the 7zz files found on storage.
            if (ok) return;
            lastError = "";
        } else {
            lastError = "";
        }
        // 再找压缩包旁与 Download 里的 7zz
        File zipDir = archive.getParentFile();
        LinkedHashSet<File> uniq = new LinkedHashSet<>();
        File archiveDir = archive.getParentFile();
        String archiveName = archive.getName();
        // The LinkedHashSet keeps search order and drops repeated File paths: the archive's own
        // folder first, then the public Download folder, then Download and one more folder under
        // external storage.
        if (archiveDir != null && archiveDir.isDirectory()) {
            collectArchiveCandidates(uniq, archiveDir, archiveName);
        }
        // Each storage lookup is wrapped separately, so a failure in one location does not stop
        // the search in the others.
        try {
            collectArchiveCandidates(uniq,
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), archiveName);
        } catch (Throwable ignored) {
        }
        try {
            File sd = Environment.getExternalStorageDirectory();
            if (sd != null) {
                collectArchiveCandidates(uniq, new File(sd, "Download"), archiveName);
                collectArchiveCandidates(uniq, new File(sd, ""), archiveName);
            }
        } catch (Throwable ignored) {
        }
        ArrayList<File> candidates = new ArrayList<>(uniq);
        // Candidates with a higher archCompatScore are tried first, and among equal scores the
        // larger file goes first. Example: two tools scoring 3 with sizes 2 MB and 1 MB, then one
        // scoring 0; the order is 2 MB, 1 MB, then the score-0 file.
        Collections.sort(candidates, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int sa = archCompatScore(a);
                int sb = archCompatScore(b);
                // Subtracting the scores cannot overflow because archCompatScore returns only 0, 1
                // or 3.
                if (sa != sb) return sb - sa;
                return Long.compare(b.length(), a.length());
            }
        });
        String detail = "";
        boolean done = false;
        if (!candidates.isEmpty()) {
            for (File candidate : candidates) {
                File workTool;
                // Each candidate is run from a private copy in internal storage, since a file on
                // shared storage is generally not executable.
                if (context != null && candidate != null && candidate.isFile()) {
                    try {
                        File tmpDir = new File(context.getFilesDir(), "");
                        if (!tmpDir.isDirectory() && !tmpDir.mkdirs()) {
                            lastError = "";
                            workTool = null;
                        } else {
                            workTool = new File(tmpDir, "");
                            // The copy is skipped when the candidate already is the work file,
                            // because deleting the work file first would destroy the source
                            // itself.
                            if (!workTool.getCanonicalPath().equals(candidate.getCanonicalPath())) {
                                if (workTool.exists()) workTool.delete();
                                copyFile(candidate, workTool);
                            }
                            makeExecutable(workTool);
                            // The copy counts only if it is larger than 1000 bytes and exactly as
                            // long as the source. A short copy clears workTool, records both sizes
                            // in lastError and moves on to the next candidate.
                            if (workTool.isFile() && workTool.length() > 1000L
                                    && workTool.length() == candidate.length()) {
                                // The matching libc++_shared.so is searched first in the
                                // candidate's own folder, so a library shipped next to the 7zz
                                // wins over the app's copies.
                                installLibcxxShared(context, candidate.getParentFile(), tmpDir, readElfMachine(workTool));
                            } else {
                                lastError = "拷贝 7zz 后校验失败 size="
                                        + workTool.length() + " src=" + candidate.length();
                                workTool = null;
                            }
                        }
                    } catch (Throwable e) {
                        lastError = "" + e.getMessage() + "";
                        workTool = null;
                    }
                } else {
                    workTool = null;
                }
                // The first candidate whose run leaves files in targetDir ends the search. The
                // remaining candidates are never executed.
                if (workTool != null && tryExtractWith7zz(context, workTool, archive, targetDir, candidate.getParentFile())) {
                    done = true;
                    break;
                }
            }
            if (!done && (TextUtils.isEmpty(lastError) || lastError.contains(""))) {
                lastError = "找到 7zz 但无法运行（请换 Android " + detectAbi() + "";
            }
        } else {
            // No candidate at all: the message names the folder that was searched and adds a hint
            // when the archive sits under an app cache path, where a file picker's copy has no 7zz
            // beside it.
            String z = zipDir != null ? zipDir.getAbsolutePath() : "?";
            lastError = "未找到可用 7zz（已查压缩包旁 + Download）。当前包目录: " + z
                    + (isAppCachePath(archive) ? "（这是 App 缓存路径，系统文件选取常把文件拷到这里，旁边没有 7zz）" : "")
                    + "。请把 7zz 与压缩包放同一真实文件夹，或放进 Download 后再装";
        }
        if (done) return;
        // 最后用内置 7z 解码；失败时若实为 ZIP 则按 ZIP 解
        try {
            // Last resort: the bundled commons-compress decoder, used only after every 7zz attempt
            // failed or none was found.
            extractSevenZip(archive, targetDir);
        } catch (Throwable e) {
            String msg = e.getMessage() == null ? "" : e.getMessage();
            if (TextUtils.isEmpty(lastError) || lastError.contains("") || lastError.contains("")) {
                lastError = (TextUtils.isEmpty(lastError) ? "" : lastError + "") + "commons-compress: " + msg;
            }
            // Reads the first four bytes. 80 and 75 are the characters P and K that open a zip
            // file, so a zip that was named like a 7z still unpacks.
            boolean zipMagic = false;
            try (FileInputStream in = new FileInputStream(archive)) {
                byte[] head = new byte[4];
                if (in.read(head) >= 4) {
                    zipMagic = head[0] == 80 && head[1] == 75;
                }
            } catch (IOException ignored) {
            }
            // Not a zip: the collected lastError and, for cache paths, the extra hint are attached
            // to the thrown message. A zip goes to extractZip instead, whose own errors propagate.
            if (!zipMagic) {
                if (!TextUtils.isEmpty(lastError)) {
                    detail = "" + lastError;
                }
                String hint = isAppCachePath(archive)
                        ? detail + "\n\u63d0\u793a: \u5f53\u524d\u5305\u8def\u5f84\u5728 App \u7f13\u5b58\uff0c\u6587\u4ef6\u9009\u53d6\u53ef\u80fd\u6ca1\u8fd8\u539f\u771f\u5b9e\u76ee\u5f55\uff0c\u540c\u6587\u4ef6\u5939\u7684 7zz \u627e\u4e0d\u5230\u3002\u8bf7\u7528\u624b\u8f93\u771f\u5b9e\u8def\u5f84\uff08\u5982 /storage/emulated/0/.../python_arm64.7z\uff09\uff0c\u6216\u628a 7zz \u653e\u5230 Download \u540e\u518d\u88c5\u3002"
                        : detail;
                throw new IOException("7z \u89e3\u538b\u5931\u8d25\u3002\u672c\u5305\u9700 7zz\uff1a\u2460\u628a Android \u7248 7zz \u6253\u8fdb APK \u7684 assets/lab/7zz/"
                        + abi + "" + hint);
            }
            extractZip(archive, targetDir);
        }
    }

    /**
     * 把压缩包复制为内部 pkg.7z 副本；失败时返回原文件。
     **/
    public static File stagePackageCopy(Context context, File archive) {
        // Copies archive to a fixed file named pkg.7z in an internal stage folder and returns that
        // copy. Every failure path returns the original file with the reason in lastError, so the
        // caller can still try the original. The copy is accepted only when its length equals the
        // source's. tryExtractWith7zz deletes it after a successful run.
        if (context != null && archive.isFile()) {
            File filesRoot = context.getFilesDir();
            try {
                File stageDir = new File(filesRoot, "");
                if (!stageDir.isDirectory() && !stageDir.mkdirs()) {
                    lastError = "";
                    return archive;
                }
                File staged = new File(stageDir, STAGED_PKG);
                // When archive already is the staged file, copying would truncate the source
                // before reading it, so the original is returned untouched.
                if (staged.getCanonicalPath().equals(archive.getCanonicalPath())) {
                    return archive;
                }
                if (staged.exists()) staged.delete();
                copyFile(archive, staged);
                if (staged.isFile() && staged.length() == archive.length()) {
                    return staged;
                }
                lastError = "" + staged.length() + "/" + archive.length();
                return archive;
            } catch (Throwable e) {
                lastError = "" + e.getMessage();
                return archive;
            }
        }
        return archive;
    }

    /**
     * Strips any directory part and then searches only inside the rootfs. For example,
     * /usr/bin/pip3 is looked up as pip3 in the rootfs's usual bin folders and then by a shallow
     * recursive search. A null context or blank name gives null.
     */
    public static File findCommand(Context context, String name) {
        if (context != null && !TextUtils.isEmpty(name)) {
            String trimmed = name.trim();
            String simple = trimmed.indexOf('/') >= 0 ? trimmed.substring(trimmed.lastIndexOf('/') + 1) : trimmed;
            return findExecutableIn(getRootfsDir(context), simple);
        }
        return null;
    }

    /**
     * 为 7zz 准备与其 ELF 位数一致的 libc++_shared.so。
     **/
    public static void installLibcxxShared(Context context, File srcDir, File dstDir, Integer elfMachine) {
        // Makes dstDir/libc++_shared.so an ELF file with the wanted machine code. A matching file
        // already there is kept. Otherwise candidates are tried in order: srcDir and its lib
        // subfolders, the app's native library directory and its sibling ABI folders, and last
        // lib/<abi>/ inside the APK. Each copied file is checked again, and one whose header does
        // not match is deleted.
        if (dstDir == null) return;
        File dst = new File(dstDir, "libc++_shared.so");
        Integer want;
        if (elfMachine == null) {
            // 40 and 183 are the ELF machine codes for 32-bit ARM and 64-bit ARM. With no tool
            // header to go by, the wanted bitness follows the ABI reported by detectAbi.
            want = "armeabi-v7a".equals(detectAbi()) ? 40 : 183;
        } else {
            want = elfMachine;
        }
        // 已存在但位数不对，删除重拷
        if (dst.isFile() && !isLibcxxMatch(want, dst)) {
            dst.delete();
        } else if (dst.isFile() && isLibcxxMatch(want, dst)) {
            return;
        }
        String armAbi;
        if (want.intValue() == 40) {
            armAbi = "armeabi-v7a";
        } else {
            armAbi = "";
        }
        String otherAbi = want.intValue() == 40 ? "" : "";
        ArrayList<File> cands = new ArrayList<>();
        if (srcDir != null) {
            cands.add(new File(srcDir, "libc++_shared.so"));
            cands.add(new File(srcDir, "lib/libc++_shared.so"));
            cands.add(new File(srcDir, armAbi + "/libc++_shared.so"));
            cands.add(new File(srcDir, "lib/" + armAbi + "/libc++_shared.so"));
        }
        boolean ok = false;
        try {
            File nlv = new File(context.getApplicationInfo().nativeLibraryDir);
            String nldPath = nlv.getAbsolutePath().replace('\\', '/');
            // The native library directory is added only when its path name suggests the wanted
            // bitness. The loop below still checks each file's ELF header, so a wrong guess here
            // only costs a check.
            if (want.intValue() == 40 ? nldPath.contains("armeabi-v7a") || nldPath.endsWith("") : nldPath.contains("")) {
                cands.add(new File(nlv, "libc++_shared.so"));
            }
            File parent = nlv.getParentFile();
            if (parent != null) {
                cands.add(new File(new File(parent, otherAbi), "libc++_shared.so"));
                cands.add(new File(new File(parent, armAbi), "libc++_shared.so"));
            }
        } catch (Throwable ignored) {
        }
        for (File c : cands) {
            // The 1000-byte minimum skips empty or stub files before reading their headers.
            if (c != null && c.isFile() && c.length() > 1000L && isLibcxxMatch(want, c)) {
                try {
                    copyFile(c, dst);
                    // The header is checked again after copying. A mismatch deletes the copy and
                    // continues with the next candidate instead of returning.
                    if (!isLibcxxMatch(want, dst)) {
                        dst.delete();
                        continue;
                    }
                    return;
                } catch (Throwable ignored) {
                }
            }
        }
        // 最后从 APK 的 lib/<abi>/ 取
        if (context != null && !TextUtils.isEmpty(armAbi)) {
            String apk = context.getApplicationInfo().sourceDir;
            String entryName = "lib/" + armAbi + "/libc++_shared.so";
            try (ZipFile zip = new ZipFile(apk)) {
                ZipEntry ze = zip.getEntry(entryName);
                if (ze != null) {
                    if (dst.exists()) dst.delete();
                    try (InputStream zin = zip.getInputStream(ze)) {
                        try (FileOutputStream out = new FileOutputStream(dst)) {
                            byte[] buf = new byte[8192];
                            int r;
                            while ((r = zin.read(buf)) >= 0) out.write(buf, 0, r);
                        }
                    }
                    // The APK copy is accepted only if it exceeds 1000 bytes, and then only if its
                    // header matches. Otherwise it is deleted at the end.
                    ok = dst.isFile() && dst.length() > 1000L;
                }
            } catch (Throwable ignored) {
            }
        }
        if (ok) {
            if (isLibcxxMatch(want, dst)) return;
            dst.delete();
        }
    }

    /**
     * 选与 ELF 位数配套的系统 linker。
     **/
    public static File pickLinker(Integer elfMachine) {
        // Maps 40 to /system/bin/linker and 183 to /system/bin/linker64 when that file exists.
        // Other codes, null or a missing file fall back to findSystemLinker. Callers pass a binary
        // as the linker's argument so it can start when exec of the file itself fails.
        if (elfMachine != null && elfMachine.intValue() == 40) {
            File l32 = new File("/system/bin/linker");
            if (l32.isFile()) return l32;
        }
        if (elfMachine != null && elfMachine.intValue() == 183) {
            File l64 = new File("/system/bin/linker64");
            if (l64.isFile()) return l64;
        }
        return findSystemLinker();
    }

    /**
     * 以脚本目录为根启动 python3 -m http.server。
     **/
    public static void startHttpServer(App app) throws IOException, InterruptedException {
        // The whole start runs under processLock, so two callers cannot both start a server. A
        // live server makes the call return early. The lock is also held through the 300 ms check
        // below, so other process-table calls wait that long.
        synchronized (processLock) {
            if (!isRuntimeReady(app)) {
                throw new IOException("");
            }
            if (isProcessAlive(httpProcess)) {
                return;
            }
            if (TextUtils.isEmpty(AppPaths.scriptDir)) {
                throw new IOException("脚本目录未初始化");
            }
            File dir = new File(AppPaths.scriptDir);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("无法创建脚本目录: " + dir.getAbsolutePath());
            }
            int port = 9970;
            try {
                // getInstance is called only for its side effect. Any failure here or in the Hawk
                // read keeps the default port 9970.
                AppConfig.getInstance().getClass();
                port = Hawk.get("PYTHON3_HTTP_PORT", Integer.valueOf(9970)).intValue();
            } catch (Throwable ignored) {
            }
            // The port must pass the range and conflict checks before any process is created.
            checkHttpPort(port);
            Process process;
            if (isUbuntuMode(app)) {
                process = startProotShell(app, null,
                        "python3 -m http.server " + port + " --bind 0.0.0.0 --directory " + shellQuote(dir.getAbsolutePath()));
            } else {
                File python = getPythonBinary(app);
                makeExecutable(python);
                ArrayList<String> command = new ArrayList<>();
                command.add(python.getAbsolutePath());
                command.add("");
                command.add("http.server");
                command.add(String.valueOf(port));
                command.add("--bind");
                command.add("0.0.0.0");
                command.add("--directory");
                command.add(dir.getAbsolutePath());
                ProcessBuilder builder = new ProcessBuilder(command);
                builder.directory(getRuntimeDir(app));
                Map<String, String> env = builder.environment();
                env.put("TMPDIR", app.getCacheDir().getAbsolutePath());
                // HOME and PYTHONHOME point at the runtime directory, so the interpreter looks for
                // its standard library and user files inside the unpacked package.
                env.put("HOME", getRuntimeDir(app).getAbsolutePath());
                String libPath = buildLibraryPath(app, python);
                if (!TextUtils.isEmpty(libPath)) {
                    String old = env.get("LD_LIBRARY_PATH");
                    // The package's library folders are put before any inherited LD_LIBRARY_PATH,
                    // so the package's own shared libraries are found first.
                    env.put("LD_LIBRARY_PATH", !TextUtils.isEmpty(old) ? libPath + ":" + old : libPath);
                }
                env.put("PYTHONHOME", getRuntimeDir(app).getAbsolutePath());
                applySslEnv(app, env);
                process = builder.start();
            }
            httpProcess = process;
            httpPort = port;
            // Both streams are read by daemon threads. Without this the server could block once a
            // pipe buffer fills.
            drainStream(process.getInputStream()).start();
            drainStream(process.getErrorStream()).start();
            // A 300 ms grace period catches servers that exit at once, such as on a busy port. The
            // field is cleared so getStatus does not report a dead server.
            Thread.sleep(300L);
            if (!isProcessAlive(httpProcess)) {
                httpProcess = null;
                throw new IOException("HTTP 启动后立即退出，请检查端口与权限");
            }
        }
    }

    /**
     * Depth-first search for a file named simpleName. It checks root's direct child first, then
     * recurses into non-hidden subfolders with depth minus one. With depth 3 the file
     * root/a/b/c/name is found but root/a/b/c/d/name is not. The first hit in listFiles order
     * wins, and that order is not defined.
     */
    public static File findFileRecursive(File root, String simpleName, int depth) {
        if (depth >= 0 && root.isDirectory()) {
            File direct = new File(root, simpleName);
            if (direct.isFile()) return direct;
            File[] ls = root.listFiles();
            if (ls == null) return null;
            for (File c : ls) {
                if (c.isDirectory() && !c.getName().startsWith(".")) {
                    File r = findFileRecursive(c, simpleName, depth - 1);
                    if (r != null) return r;
                }
            }
        }
        return null;
    }

    /**
     * 启动单个脚本；force=true 先停同名进程再启，否则已在运行则返回 false。
     **/
    public static boolean startOne(Context context, String path, boolean force) throws IOException {
        // Starts one script and returns true once it has run for 300 ms. It returns false when the
        // script is already running and force is false. It throws when Python is switched off, the
        // runtime is not ready, the script cannot be found or downloaded, or the process exits at
        // once.
        dumpState("startOne:enter force=" + force + " raw=" + path);
        boolean enabled = true;
        try {
            AppConfig.getInstance().getClass();
            enabled = AppConfig.isPythonRunEnabled();
        } catch (Throwable ignored) {
        }
        if (!enabled) {
            throw new IOException("Python3 环境已关闭，请在「Python3设置」打开「环境开」");
        }
        if (!isRuntimeReady(context)) {
            throw new IOException("");
        }

        String key = normalizePath(path);
        if (TextUtils.isEmpty(key)) throw new IOException("");

        // With force, existing entries are removed under the lock but killed after it is released,
        // so slow kills do not block other process-table calls.
        if (force) {
            ArrayList<Process> procs = new ArrayList<>();
            ArrayList<Integer> pids = new ArrayList<>();
            synchronized (processLock) {
                collectProcessesForKey(key, procs, pids, null);
            }
            // With orphans false, only recorded Process objects and pids are killed. There is no
            // /proc command-line scan here.
            killReleased(procs, pids, null, false, "forceRestart:" + key);
        } else {
            synchronized (processLock) {
                pruneDeadProcesses();
                // A script that is already running still gets added to the autorun list and clears
                // the user-stopped flag, so starting it again is remembered for the next launch.
                if (isProcessAlive(findRunningProcess(key))) {
                    try {
                        AppConfig.getInstance().getClass();
                        if (!TextUtils.isEmpty(key)) {
                            String ap = key.trim();
                            ArrayList<String> al = AppConfig.getAutorunList();
                            if (!al.contains(ap)) {
                                al.add(ap);
                                AppConfig.saveAutorunList(al);
                            }
                        }
                        AppConfig.getInstance().getClass();
                        Hawk.put("PYTHON3_SERVICE_USER_STOPPED", Boolean.FALSE);
                    } catch (Throwable ignored) {
                    }
                    Log.i("Python3Runtime", "startOne skip alreadyRunning path=" + key);
                    return false;
                }
            }
        }

        // 显式启动：加入自启列表并清除用户停止标记
        try {
            AppConfig.getInstance().getClass();
            if (!TextUtils.isEmpty(key)) {
                String ap = key.trim();
                ArrayList<String> al = AppConfig.getAutorunList();
                if (!al.contains(ap)) {
                    al.add(ap);
                    AppConfig.saveAutorunList(al);
                }
            }
            AppConfig.getInstance().getClass();
            Hawk.put("PYTHON3_SERVICE_USER_STOPPED", Boolean.FALSE);
        } catch (Throwable ignored) {
        }

        if (TextUtils.isEmpty(key)) throw new IOException("");

        File scriptFile;
        String lower = key.toLowerCase(Locale.US);
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            scriptFile = new File(key);
            if (!scriptFile.isFile()) {
                throw new IOException("服务脚本不存在: ".concat(key));
            }
        } else {
            scriptFile = PhpRuntimeUtils.resolveFile(key);
            if (scriptFile == null || !scriptFile.isFile()) {
                // A URL that resolveFile cannot map to a local file is downloaded into
                // python3_cache under the app cache directory.
                File cacheDir = new File(AppPaths.cacheDir, "python3_cache");
                if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
                    throw new IOException("无法创建 Python3 缓存目录");
                }
                String baseName = PhpRuntimeUtils.getBaseName(key);
                String safeName = (TextUtils.isEmpty(baseName) ? "remote" : baseName).replaceAll("", "_");
                // The file name is the cleaned base name plus the hex form of key.hashCode(). Two
                // URLs ending in the same file name therefore usually get different cache files; a
                // hashCode of 255, for example, adds ff.
                scriptFile = new File(cacheDir, safeName + "_" + Integer.toHexString(key.hashCode()) + "");
                // The script is downloaded again when caching is off, or when the cached file is
                // missing or empty. Otherwise the cached copy is run.
                if (!AppConfig.getInstance().isScriptCacheEnabled()
                        || !scriptFile.isFile() || scriptFile.length() <= 0L) {
                    String content = HttpClient.fetch(key, null);
                    if (TextUtils.isEmpty(content)) {
                        throw new IOException("脚本下载失败（内容为空或网络异常）: ".concat(key));
                    }
                    // The fetched text is written as UTF-8 and checked again, so an empty write
                    // still ends in an exception rather than a launch.
                    try (FileOutputStream out = new FileOutputStream(scriptFile)) {
                        out.write(content.getBytes(StandardCharsets.UTF_8));
                    }
                    if (!scriptFile.isFile() || scriptFile.length() <= 0L) {
                        throw new IOException("脚本下载失败: ".concat(key));
                    }
                }
            }
        }

        // The script's folder becomes the working directory, so relative paths in the script
        // resolve next to it. The runtime directory is used when that folder is missing.
        File scriptDir = scriptFile.getParentFile();
        if (scriptDir == null || !scriptDir.isDirectory()) {
            scriptDir = getRuntimeDir(context);
        }

        Process process;
        synchronized (processLock) {
            pruneDeadProcesses();
            // 并发场景再次检查，避免重复拉起
            if (!force && isProcessAlive(findRunningProcess(key))) {
                Log.i("Python3Runtime", "startOne skip raceAlreadyRunning path=".concat(key));
                return false;
            }
            if (isUbuntuMode(context)) {
                // exec replaces the guest bash with python3, so the shell does not remain as an
                // extra process in the tree.
                process = startProotShell(context, scriptDir,
                        "" + shellQuote(scriptDir.getAbsolutePath())
                                + " && exec python3 " + shellQuote(scriptFile.getAbsolutePath()));
            } else {
                File pythonBin = getPythonBinary(context);
                makeExecutable(pythonBin);
                ArrayList<String> command = new ArrayList<>();
                command.add(pythonBin.getAbsolutePath());
                command.add("");
                command.add(scriptFile.getAbsolutePath());
                ProcessBuilder builder = new ProcessBuilder(command);
                builder.directory(scriptDir);
                Map<String, String> env = builder.environment();
                env.put("TMPDIR", context.getCacheDir().getAbsolutePath());
                env.put("HOME", getRuntimeDir(context).getAbsolutePath());
                // PYTHONUNBUFFERED makes Python write its output at once instead of in blocks.
                env.put("PYTHONUNBUFFERED", "1");
                String libPath = buildLibraryPath(context, pythonBin);
                if (!TextUtils.isEmpty(libPath)) {
                    String old = env.get("LD_LIBRARY_PATH");
                    env.put("LD_LIBRARY_PATH", !TextUtils.isEmpty(old) ? libPath + ":" + old : libPath);
                }
                env.put("PYTHONHOME", getRuntimeDir(context).getAbsolutePath());
                File site = findSitePackages(getRuntimeDir(context));
                // PYTHONPATH is first set to site-packages. applySslEnv then puts the certificate
                // hook folder in front of it.
                if (site != null) env.put("PYTHONPATH", site.getAbsolutePath());
                File pkgBin = new File(getRuntimeDir(context), "bin");
                if (pkgBin.isDirectory()) {
                    String oldPath = env.get("PATH");
                    env.put("PATH", pkgBin.getAbsolutePath()
                            + (TextUtils.isEmpty(oldPath) ? "" : ":" + oldPath));
                }
                applySslEnv(context, env);
                process = builder.start();
            }
            processes.put(key, process);
            scriptPaths.put(key, scriptFile.getAbsolutePath());
            // getProcessPid returns -1 when no pid can be found. Then only the Process object is
            // recorded, and stopping relies on destroyProcess.
            int sysPid = getProcessPid(process);
            if (sysPid > 0) {
                pidsByScript.put(key, sysPid);
            }
            Log.i("Python3Runtime", "startOne spawned path=" + key + " pid=" + sysPid
                    + " script=" + scriptFile.getAbsolutePath() + " ubuntu=" + isUbuntuMode(context));
            // Both streams are drained so a script that prints a lot cannot block on a full pipe.
            drainStream(process.getInputStream()).start();
            drainStream(process.getErrorStream()).start();
        }

        // The wait happens outside the lock, so other start and stop calls can run meanwhile.
        try {
            Thread.sleep(300L);
        } catch (InterruptedException ignored) {
        }
        synchronized (processLock) {
            // An immediate exit removes the key from all three maps before throwing, so the table
            // never lists a script that never really ran.
            if (!isProcessAlive(process)) {
                processes.remove(key);
                scriptPaths.remove(key);
                pidsByScript.remove(key);
                dumpState("startOne:diedImmediately");
                throw new IOException("服务启动后立即退出，请检查脚本与依赖");
            }
            dumpState("startOne:ok");
        }
        return true;
    }

    /**
     * Looks up the exact key first, then any key that sameScript treats as the same script. The
     * caller must hold processLock because the map is iterated.
     */
    public static Process findRunningProcess(String path) {
        Process exact = processes.get(path);
        if (exact != null) return exact;
        for (Map.Entry<String, Process> e : processes.entrySet()) {
            if (sameScript(e.getKey(), path)) return e.getValue();
        }
        return null;
    }

    /**
     * 启动运行列表中的全部脚本。
     **/
    public static void startAutorunScripts(Context context) throws IOException {
        // Starts every configured script, not only the autorun ones. It rewrites the autorun list
        // to all normalized configured scripts and clears the user-stopped flag. It throws only
        // when nothing started and there were errors, or when no script is still running after the
        // port wait; partial failures are only logged.
        boolean enabled = true;
        try {
            AppConfig.getInstance().getClass();
            enabled = AppConfig.isPythonRunEnabled();
        } catch (Throwable ignored) {
        }
        if (!enabled) {
            throw new IOException("Python3 环境已关闭，请在「Python3设置」打开「环境开」");
        }
        if (!isRuntimeReady(context)) {
            throw new IOException("");
        }
        AppConfig.getInstance().getClass();
        ArrayList<String> scripts = AppConfig.getPythonScripts();
        if (scripts.isEmpty()) {
            throw new IOException("");
        }
        try {
            AppConfig.getInstance().getClass();
            Hawk.put("PYTHON3_SERVICE_USER_STOPPED", Boolean.FALSE);
            ArrayList<String> paths = new ArrayList<>();
            for (String p : scripts) {
                String ap = normalizePath(p);
                if (!TextUtils.isEmpty(ap) && !paths.contains(ap)) paths.add(ap);
            }
            AppConfig.getInstance().getClass();
            AppConfig.saveAutorunList(paths);
        } catch (Throwable ignored) {
        }
        ArrayList<String> errors = new ArrayList<>();
        int started = 0;
        for (String script : scripts) {
            try {
                // startOne returning false means the script was already running. That is counted
                // neither as started nor as an error.
                if (startOne(context, script, false)) started++;
            } catch (Throwable e) {
                errors.add(displayNameOf(normalizePath(script)) + ": " + (e.getMessage() == null ? "" : e.getMessage()));
            }
        }
        if (started == 0 && !errors.isEmpty()) {
            throw new IOException(TextUtils.join("\n", errors));
        }
        // waitLoopbackPorts never throws. The runningCount check afterwards catches scripts that
        // died during the wait.
        waitLoopbackPorts(12000L);
        if (runningCount() <= 0) {
            throw new IOException(errors.isEmpty()
                    ? "服务启动后退出，请检查脚本与依赖"
                    : TextUtils.join("\n", errors));
        }
        if (!errors.isEmpty()) {
            Log.w("Python3Runtime", "部分脚本启动失败: " + TextUtils.join("; ", errors));
        }
    }

    /**
     * Returns the site-packages folder of the first lib/python* folder in listFiles order that has
     * one. Otherwise it tries lib/python3.12/site-packages, and returns null if neither exists.
     */
    public static File findSitePackages(File runtimeDir) {
        File lib = new File(runtimeDir, "lib");
        if (!lib.isDirectory()) {
            return null;
        }
        File[] ls = lib.listFiles();
        if (ls == null) {
            return null;
        }
        for (File d : ls) {
            if (d.isDirectory() && d.getName().startsWith("python")) {
                File site = new File(d, "site-packages");
                if (site.isDirectory()) {
                    return site;
                }
            }
        }
        File fallback = new File(runtimeDir, "lib/python3.12/site-packages");
        return fallback.isDirectory() ? fallback : null;
    }

    /**
     * Builds a one-line status. A ready runtime shows its mode, then the running-script count, the
     * HTTP port or a not-started note. An Ubuntu rootfs without python3 gets its own line.
     * Otherwise the text prompts for a package, and the prompt changes once a package source has
     * been saved.
     */
    public static String getStatus(Context context) {
        String runAbi = PhpRuntimeUtils.getPrimaryAbi();
        String installAbi = PhpRuntimeUtils.getAbi(context);
        // When the ABI the app runs as differs from the one it was installed for, both are shown.
        if (!runAbi.equals(installAbi)) {
            runAbi = "" + runAbi + "" + installAbi;
        }
        String os = detectAbi();
        String kind;
        if (hasAssetPackage(context)) {
            kind = "" + os + "";
        } else {
            kind = "" + os + "";
        }
        if (isRuntimeReady(context)) {
            String base;
            if (isUbuntuMode(context)) {
                base = "" + runAbi;
            } else {
                File bin = getPythonBinary(context);
                base = "" + runAbi + "" + bin.getAbsolutePath();
            }
            int run = runningCount();
            int total = 0;
            try {
                AppConfig.getInstance().getClass();
                total = AppConfig.getPythonScripts().size();
            } catch (Throwable ignored) {
            }
            String state;
            if (run > 0) {
                // With more than one configured script the line shows running and total counts,
                // otherwise a single running note.
                state = base + (total > 1 ? "" + run + "" + total + "" : " · 服务运行中");
            } else if (isProcessAlive(httpProcess)) {
                state = base + " · HTTP :" + httpPort + "";
            } else {
                state = base + " · 服务未启动";
            }
            return state + "" + kind;
        }
        if (isUbuntuReady(context) && !hasRootfsPython3(context)) {
            return "" + runAbi + "" + kind;
        }
        String saved = Hawk.get("PYTHON3_PACKAGE_SOURCE", "");
        // The suggested package follows the device: both kinds when it supports 64-bit and 32-bit
        // ARM, the arm64 7z on 64-bit only, otherwise the 32-bit packages.
        String pkgPrompt = PhpRuntimeUtils.is64BitDevice() && PhpRuntimeUtils.isArmeabiDevice()
                ? "python_arm64 或 python_arm（设备两种都可）"
                : PhpRuntimeUtils.is64BitDevice() ? "python_arm64.7z" : "python_arm.zip / 32位静编包";
        if (TextUtils.isEmpty(saved)) {
            return "" + pkgPrompt + " 或 ubuntu-base + proot（" + runAbi + "" + kind;
        }
        return "" + runAbi + "" + kind;
    }

    /**
     * On an arm64 device linker64 is preferred, otherwise the 32-bit linker. The first existing
     * file is returned, or null when neither exists.
     */
    public static File findSystemLinker() {
        String[] paths;
        if (PhpRuntimeUtils.isArm64Device()) {
            paths = new String[]{"/system/bin/linker64", "/system/bin/linker"};
        } else {
            paths = new String[]{"/system/bin/linker", "/system/bin/linker64"};
        }
        for (String p : paths) {
            File f = new File(p);
            if (f.isFile()) return f;
        }
        return null;
    }

    /**
     * destroyProcess kills the tree and waits up to about 500 ms, and this all happens while
     * processLock is held.
     */
    public static void stopHttpServer() {
        synchronized (processLock) {
            destroyProcess(httpProcess);
            httpProcess = null;
        }
    }

    /**
     * Sets read and execute for all users through File, then chmod 0777 as well. Folders and
     * missing paths are left alone.
     */
    public static void makeExecutable(File f) {
        if (f != null && f.isFile()) {
            f.setReadable(true, false);
            f.setExecutable(true, false);
            chmodAll(f);
        }
    }

    /**
     * Stops every script. Setting the user-stopped flag and emptying the autorun list makes
     * maybeStartAutorun skip the next launch. The maps are cleared under the lock, and the kills
     * run after the lock is released.
     */
    public static void stopAll() {
        dumpState("stopAll:enter");
        ArrayList<String> hints = new ArrayList<>();
        ArrayList<Integer> pids;
        ArrayList<Process> procs;
        synchronized (processLock) {
            // 显式停止全部：清空自启列表并记下用户停止
            try {
                AppConfig.getInstance().getClass();
                Hawk.put("PYTHON3_SERVICE_USER_STOPPED", Boolean.TRUE);
                AppConfig.getInstance().getClass();
                AppConfig.saveAutorunList(new ArrayList<String>());
            } catch (Throwable ignored) {
            }
            // The hints collect every spelling of each script path (recorded files, keys,
            // configured entries and their absolute paths), so the orphan scan can match processes
            // the maps no longer know about.
            hints.addAll(scriptPaths.values());
            hints.addAll(processes.keySet());
            try {
                AppConfig.getInstance().getClass();
                for (String s : AppConfig.getPythonScripts()) {
                    if (TextUtils.isEmpty(s)) continue;
                    String norm = normalizePath(s);
                    hints.add(norm);
                    try {
                        File f = new File(norm);
                        if (f.isFile()) hints.add(f.getAbsolutePath());
                    } catch (Throwable ignored) {
                    }
                }
            } catch (Throwable ignored) {
            }
            // Copies are taken before the maps are cleared because killReleased runs without the
            // lock.
            pids = new ArrayList<>(pidsByScript.values());
            procs = new ArrayList<>(processes.values());
            processes.clear();
            scriptPaths.clear();
            pidsByScript.clear();
        }
        // orphans true also scans /proc for same-uid processes whose command line contains one of
        // the hints.
        killReleased(procs, pids, hints, true, "stopAll");
        dumpState("stopAll:done");
    }

    /**
     * 解压结果只有一层子目录时把其内容提到上层。
     **/
    public static void flattenSingleSubdir(File target) throws IOException {
        // Leaves target alone if it already holds python3 or looks like a rootfs. Otherwise the
        // first non-hidden child folder that holds python3, looks like a rootfs or contains proot
        // has its contents moved up into target, and the emptied folder is deleted. Example: an
        // archive holding python/bin/python3 ends as target/bin/python3.
        if (findPython3Binary(target) != null || looksLikeRootfs(target)) return;
        File[] children = target.listFiles();
        if (children == null) return;
        for (File candidate : children) {
            if (!candidate.isDirectory() || candidate.getName().startsWith(".")) continue;
            if (findPython3Binary(candidate) != null || looksLikeRootfs(candidate) || findProot(candidate) != null) {
                File[] grandchildren = candidate.listFiles();
                if (grandchildren == null) return;
                for (File f : grandchildren) {
                    File dest = new File(target, f.getName());
                    if (!f.renameTo(dest)) {
                        copyRecursive(f, dest);
                        deleteRecursive(f);
                    }
                }
                candidate.delete();
                return;
            }
        }
    }

    /**
     * Stops one script. It takes that script out of the autorun list but does not set the global
     * user-stopped flag, so other autorun scripts still start on the next launch. The kill
     * includes the /proc command-line scan.
     */
    public static void stopOne(String path) {
        String key = normalizePath(path);
        if (TextUtils.isEmpty(key)) return;
        dumpState("stopOne:enter key=" + key);
        ArrayList<Process> procs = new ArrayList<>();
        ArrayList<Integer> pids = new ArrayList<>();
        ArrayList<String> hints = new ArrayList<>();
        synchronized (processLock) {
            // 单停止移出自启列表，但不写全局 userStopped
            try {
                AppConfig.getInstance().getClass();
                if (!TextUtils.isEmpty(key)) {
                    ArrayList<String> al = AppConfig.getAutorunList();
                    al.remove(key.trim());
                    AppConfig.saveAutorunList(al);
                }
            } catch (Throwable ignored) {
            }
            collectProcessesForKey(key, procs, pids, hints);
            try {
                File f = new File(key);
                if (f.isFile()) hints.add(f.getAbsolutePath());
            } catch (Throwable ignored) {
            }
        }
        killReleased(procs, pids, hints, true, "stopOne:" + key);
        dumpState("stopOne:done key=" + key);
    }

    /**
     * Returns true when any of the asset candidate paths can be opened. A null context gives
     * false.
     */
    public static boolean hasAssetPackage(Context context) {
        if (context == null) return false;
        AssetManager am = context.getAssets();
        for (String path : getAssetCandidates()) {
            try (InputStream in = am.open(path)) {
                if (in != null) return true;
            } catch (IOException ignored) {
            }
        }
        return false;
    }

    /**
     * The caller must hold processLock. Removes the exact key and every key that sameScript treats
     * as equal from all three maps, and appends their processes and positive pids. When hints is
     * not null it also receives the key, its display name and the recorded script paths. Removal
     * goes through the iterator so the map can change during iteration.
     */
    public static void collectProcessesForKey(String key, ArrayList<Process> procs,
                                              ArrayList<Integer> pids, ArrayList<String> hints) {
        if (hints != null) {
            hints.add(key);
            String disp = displayNameOf(key);
            if (!TextUtils.isEmpty(disp)) hints.add(disp);
        }
        Process exact = processes.remove(key);
        if (exact != null) procs.add(exact);
        String sp = scriptPaths.remove(key);
        if (hints != null && !TextUtils.isEmpty(sp)) hints.add(sp);
        Integer pe = pidsByScript.remove(key);
        if (pe != null && pe > 0) pids.add(pe);
        Iterator<Map.Entry<String, Process>> it = processes.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Process> e = it.next();
            if (!sameScript(e.getKey(), key)) continue;
            it.remove();
            procs.add(e.getValue());
            String sp2 = scriptPaths.remove(e.getKey());
            if (hints != null && !TextUtils.isEmpty(sp2)) hints.add(sp2);
            Integer p2 = pidsByScript.remove(e.getKey());
            if (p2 != null && p2 > 0) pids.add(p2);
        }
    }

    /**
     * True when python3 exists in one of the rootfs bin folders or within four folder levels of
     * the rootfs.
     */
    public static boolean hasRootfsPython3(Context context) {
        return findExecutableIn(getRootfsDir(context), "python3") != null;
    }

    /**
     * serviceLock keeps an install from running at the same time. Everything is stopped before the
     * whole runtime folder is deleted, which also removes the ready marker, so isRuntimeReady is
     * false afterwards.
     */
    public static void resetRuntime(Context context) {
        synchronized (serviceLock) {
            stopAll();
            stopHttpServer();
            deleteRecursive(getRuntimeDir(context));
        }
    }

    /**
     * Runs apt update and apt install inside the container with a 600 second limit. The package
     * text goes into the bash line unquoted, so several names separated by spaces are installed
     * together. A non-zero exit or a timeout throws from runProcessCapture, and empty output is
     * replaced by a short installed note.
     */
    public static String aptInstall(Context context, String packages) throws IOException {
        if (!isUbuntuReady(context)) {
            throw new IOException("");
        }
        if (TextUtils.isEmpty(packages)) throw new IOException("");
        String pkg = packages.trim();
        String out = runInUbuntu(context, "apt update && DEBIAN_FRONTEND=noninteractive apt install -y " + pkg, 600, null);
        return TextUtils.isEmpty(out) ? (pkg + " installed") : out;
    }

    /**
     * 用内置 7z 解码器解压。
     **/
    public static void extractSevenZip(File archive, File targetDir) throws IOException {
        // Walks the entries in order. Names containing .. are skipped. sevenZip.read returns the
        // data of the current entry, so each file is written from its own stream of bytes.
        try (SevenZFile sevenZip = SevenZFile.builder().setFile(archive).get()) {
            byte[] buf = new byte[8192];
            SevenZArchiveEntry entry;
            while ((entry = sevenZip.getNextEntry()) != null) {
                String name = entry.getName();
                if (name == null || name.contains("..")) continue;
                File out = new File(targetDir, name);
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) parent.mkdirs();
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    int n;
                    while ((n = sevenZip.read(buf)) >= 0) fos.write(buf, 0, n);
                }
            }
        } catch (IOException e) {
            // IOExceptions pass through unchanged. Any other failure from the decoder is wrapped,
            // so callers handle a single exception type.
            throw e;
        } catch (Throwable e) {
            throw new IOException("" + e.getMessage(), e);
        }
    }

    public static String installPackage(Context context, String filePath) throws IOException {
        synchronized (serviceLock) {
            if (TextUtils.isEmpty(filePath)) throw new IOException("");
            String clean = filePath.trim();
            if (clean.startsWith("file://")) clean = clean.substring(7);
            File pkg = new File(clean);
            if (!pkg.exists()) throw new IOException("" + clean);
            if (pkg.isFile() && isSevenZipTool(pkg)) {
                throw new IOException("当前选的是 7zz 解压工具，不是 Python 压缩包。请把路径改成 python_*.7z / .zip（或已解压目录）；7zz 只需和压缩包放在同一文件夹，不要填进上方路径");
            }

            // Processes are stopped before the folder is deleted because they run files from it.
            // stopAll also empties the autorun list and sets the user-stopped flag.
            stopAll();
            stopHttpServer();
            File runtimeDir = getRuntimeDir(context);
            prepareRunDir(runtimeDir);
            extractPackage(context, pkg, runtimeDir);
            flattenSingleSubdir(runtimeDir);

            // findPython3Binary ignores a python3 found under /rootfs/, so a rootfs that already
            // contains Python still takes the Ubuntu path here.
            if (findPython3Binary(runtimeDir) == null
                    && (looksLikeRootfs(runtimeDir) || looksLikeUbuntuRootfs(pkg.getName()))) {
                File home = resolveRootfsDir(runtimeDir);
                File proot = prepareProot(context, runtimeDir, pkg);
                if (proot == null || !proot.isFile()) {
                    throw new IOException("" + detectAbi() + "/proot");
                }
                makeExecutable(proot);
                // The marker is written before python3 is checked, so Ubuntu mode is active even
                // without Python. installPython3ViaApt can then add it through apt.
                writeReadyMarker(runtimeDir, proot, "ubuntu");
                AppConfig.getInstance().getClass();
                AppConfig.setPython3PackageSource(filePath.trim());
                if (hasRootfsPython3(context)) {
                    try {
                        // The marker was just written with mode=ubuntu, so the native branch runs
                        // only if the marker cannot be read back. Probe failures are only logged
                        // and do not undo the install.
                        if (isUbuntuMode(context)) {
                            runInUbuntu(context, "python3 -V && (pip3 -V || true)", 45, null);
                        } else {
                            File bin = getPythonBinary(context);
                            probeNativePython(context, getRuntimeDir(context), bin);
                        }
                    } catch (Throwable e) {
                        Log.w("Python3Runtime", "ubuntu python test: " + e.getMessage());
                    }
                    return "ubuntu:" + home.getAbsolutePath();
                }
                return "ubuntu-rootfs:" + home.getAbsolutePath();
            }

            File python = findPython3Binary(runtimeDir);
            if (python == null || !python.isFile()) {
                throw new IOException("安装后未找到 python3。静编包需含 bin/python3（示例 python_arm64.7z）；Ubuntu 包请用 ubuntu-base-*-base-arm64.tar.gz 并备好 proot");
            }
            makeExecutable(python);
            // When bin/python3 is a wrapper script, the ELF beside it also needs the execute bit,
            // and that ELF is what checkElfArch inspects.
            File loaderBin = resolveLoaderBinary(python);
            if (loaderBin.isFile() && !loaderBin.equals(python)) makeExecutable(loaderBin);
            makeReadableRecursive(runtimeDir);
            makeBinariesExecutable(runtimeDir);
            checkElfArch(resolveLoaderBinary(python));

            // A failed probe deletes the whole runtime folder, so no marker and no half-working
            // install remain.
            try {
                probeNativePython(context, runtimeDir, python);
            } catch (Throwable e) {
                deleteRecursive(runtimeDir);
                String perr = e.getMessage() == null ? "" : e.getMessage();
                throw new IOException("" + perr, e instanceof IOException ? (IOException) e : new IOException(perr, e));
            }
            writeReadyMarker(runtimeDir, python, "native");
            AppConfig.getInstance().getClass();
            AppConfig.setPython3PackageSource(filePath.trim());
            return python.getAbsolutePath();
        }
    }

    /**
     * 解压 tar.gz 包；wrapGzip 时连读多段 gzip。
     **/
    public static void extractTar(File archive, File targetDir, boolean wrapGzip) throws IOException {
        // wrapGzip asks the gzip stream to read several concatenated gzip members. Names
        // containing .. are skipped, and folders and parents are checked with isInsideDir.
        // Symlinks are created with their stored target, and hard links are copied from a file
        // already unpacked inside targetDir. Any existing symlink at a file's path is removed
        // first, so the write does not pass through a link made by an earlier entry.
        try (BufferedInputStream raw = new BufferedInputStream(new FileInputStream(archive));
             InputStream unpacked = new GzipCompressorInputStream(raw, wrapGzip);
             TarArchiveInputStream tar = new TarArchiveInputStream(unpacked)) {
            byte[] buf = new byte[8192];
            TarArchiveEntry entry;
            while ((entry = tar.getNextEntry()) != null) {
                String name = entry.getName();
                if (name == null || name.contains("..")) continue;
                File out = new File(targetDir, name);
                if (entry.isDirectory()) {
                    if (isInsideDir(targetDir, out)) out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                // An entry whose parent resolves outside targetDir, for example through a
                // symlinked folder unpacked earlier, is skipped.
                if (parent != null && !isInsideDir(targetDir, parent)) continue;
                if (parent != null && !parent.exists()) parent.mkdirs();
                byte type = entry.getLinkFlag();
                // '2'：符号链接
                if (type == 50) {
                    String link = entry.getLinkName();
                    if (!TextUtils.isEmpty(link)) createSymlink(out, link);
                    continue;
                }
                // '1'：硬链接，按复制处理
                if (type == 49) {
                    // The hard link's target must already be unpacked and inside targetDir. A link
                    // that comes before its target in the archive is skipped.
                    File linked = new File(targetDir, entry.getLinkName());
                    if (linked.isFile() && isInsideDir(targetDir, linked)) {
                        unlinkIfSymlink(out);
                        copyFile(linked, out);
                    }
                    continue;
                }
                unlinkIfSymlink(out);
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    int n;
                    while ((n = tar.read(buf)) >= 0) fos.write(buf, 0, n);
                }
                // 任一执行位（0111）
                if ((entry.getMode() & 0x49) != 0) makeExecutable(out);
            }
        } catch (IOException e) {
            throw e;
        } catch (Throwable e) {
            throw new IOException("" + e.getMessage(), e);
        }
    }

    /**
     * Compares canonical paths and appends a separator to the base, so a sibling with a longer
     * name does not count. Example: base /a/run and file /a/runner give false, because /a/runner
     * does not start with /a/run/.
     */
    private static boolean isInsideDir(File base, File f) throws IOException {
        String b = base.getCanonicalPath();
        String p = f.getCanonicalPath();
        return p.equals(b) || p.startsWith(b.endsWith(File.separator) ? b : b + File.separator);
    }

    private static void unlinkIfSymlink(File f) {
        try {
            // lstat describes the link itself, not its target. Missing files throw, and that is
            // ignored.
            if (OsConstants.S_ISLNK(Os.lstat(f.getAbsolutePath()).st_mode)) f.delete();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Under serviceLock, installs python3 and pip through apt and then checks for python3 in the
     * rootfs. The ready marker is rewritten with mode=ubuntu and the proot path; if findProot
     * returns null, that path line is empty.
     */
    public static String installPython3ViaApt(Context context) throws IOException {
        String out;
        synchronized (serviceLock) {
            out = aptInstall(context, "python3 python3-pip");
            if (!hasRootfsPython3(context)) {
                throw new IOException("apt 完成但仍未找到 python3\n" + out);
            }
            writeReadyMarker(getRuntimeDir(context), findProot(getRuntimeDir(context)), "ubuntu");
            if (TextUtils.isEmpty(out)) {
                out = "python3 installed";
            }
        }
        return out;
    }

    /**
     * Reads entries until getNextEntry returns null. Names containing .. are skipped, parent
     * folders are created as needed, and each file is written from the stream of its own entry.
     */
    public static void extractZip(File archive, File targetDir) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(archive)))) {
            byte[] buf = new byte[8192];
            while (true) {
                ZipEntry entry = zin.getNextEntry();
                if (entry == null) {
                    return;
                }
                String name = entry.getName();
                if (name != null && !name.contains("..")) {
                    File out = new File(targetDir, name);
                    if (entry.isDirectory()) {
                        out.mkdirs();
                    } else {
                        File parent = out.getParentFile();
                        if (parent != null && !parent.exists()) parent.mkdirs();
                        try (FileOutputStream fos = new FileOutputStream(out)) {
                            int n;
                            while ((n = zin.read(buf)) >= 0) fos.write(buf, 0, n);
                        }
                    }
                    zin.closeEntry();
                }
            }
        }
    }

    /**
     * 是否位于 App 缓存目录（用于错误提示）。
     **/
    public static boolean isAppCachePath(File file) {
        // Checks the lowercased path for /cache/ or /code_cache/ with forward slashes. The result
        // only adds hints to error messages.
        String p = file.getAbsolutePath();
        if (TextUtils.isEmpty(p)) return false;
        p = p.replace('\\', '/').toLowerCase(Locale.US);
        return p.contains("/cache/") || p.contains("/code_cache/");
    }

    /**
     * 带超时等待进程结束；API 26 以下轮询 exitValue。
     **/
    public static boolean waitForProcess(Process p, long timeout, TimeUnit unit) throws InterruptedException {
        // On API 26 and later, Process.waitFor with a timeout is used. Earlier versions poll
        // exitValue and sleep between polls for the remaining milliseconds, clamped to 1 to 50; 20
        // ms left gives a 20 ms sleep. Returns true once the process has exited, false at the
        // deadline.
        if (Build.VERSION.SDK_INT >= 26) {
            return p.waitFor(timeout, unit);
        }
        long deadline = unit.toNanos(timeout) + System.nanoTime();
        while (true) {
            try {
                p.exitValue();
                return true;
            } catch (IllegalThreadStateException e) {
                long remaining = deadline - System.nanoTime();
                if (remaining <= 0L) return false;
                Thread.sleep(Math.min(50L, Math.max(1L, remaining / 1000000L)));
            }
        }
    }

    /**
     * exitValue throws IllegalThreadStateException while the process is running, so that exception
     * means alive. A null process counts as not alive.
     */
    public static boolean isProcessAlive(Process process) {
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

    /**
     * 等待已订阅的本地端口就绪；无订阅时检测默认端口。
     **/
    public static void waitLoopbackPorts(long timeoutMs) {
        // Collects the request URL, or else the live URL, of each selected address entry and asks
        // for their loopback ports. With no such ports it checks 8767 and the configured HTTP
        // port. The result is only logged, and every failure is caught, so callers are never
        // interrupted.
        try {
            ArrayList<String> addrs = new ArrayList<>();
            AppConfig.getInstance().getClass();
            ArrayList<AddressItem> list = AppConfig.getAddressList();
            if (list != null) {
                for (AddressItem it : list) {
                    if (it != null && it.isSelected()) {
                        String u = it.getRequestUrl();
                        if (TextUtils.isEmpty(u)) u = it.getLiveUrl();
                        if (!TextUtils.isEmpty(u)) addrs.add(u);
                    }
                }
            }
            Set<Integer> checkPorts = new LinkedHashSet<>(PhpRuntimeUtils.extractLoopbackPorts(addrs));
            if (checkPorts.isEmpty()) {
                checkPorts.add(8767);
                int py = 9970;
                try {
                    AppConfig.getInstance().getClass();
                    py = Hawk.get("PYTHON3_HTTP_PORT", Integer.valueOf(9970)).intValue();
                } catch (Throwable ignored) {
                }
                checkPorts.add(py);
            }
            boolean ok = PhpRuntimeUtils.waitForPorts(checkPorts, timeoutMs);
            Log.i("Python3Runtime", "wait loopback ports " + checkPorts + " ready=" + ok);
        } catch (Throwable e) {
            Log.w("Python3Runtime", "waitSubscribedLoopbackPorts: " + e.getMessage());
        }
    }

    /**
     * Requires the ready marker. In Ubuntu mode it also needs proot and a python3 inside the
     * rootfs; in native mode it needs a python3 found outside the rootfs.
     */
    public static boolean isRuntimeReady(Context context) {
        File dir = getRuntimeDir(context);
        if (!new File(dir, ".ku9_python3_ready").isFile()) return false;
        if (isUbuntuMode(context)) {
            File proot = findProot(dir);
            return proot != null && proot.isFile() && hasRootfsPython3(context);
        }
        File python = findPython3Binary(dir);
        return python != null && python.isFile();
    }

    /**
     * 写入 ready 标记（记录模式与主程序相对路径）。
     **/
    public static void writeReadyMarker(File runtimeDir, File mainBin, String mode) throws IOException {
        // Writes a line with ok, then mode=<mode>, the current time in milliseconds, the main
        // binary's path relative to runtimeDir with forward slashes (or just its name), and the
        // primary ABI. Example: runtime /x/python3-runtime with binary
        // /x/python3-runtime/bin/python3 records bin/python3. In the shown code only isUbuntuMode
        // reads this file back, and only the mode line.
        File f = new File(runtimeDir, ".ku9_python3_ready");
        try (FileOutputStream out = new FileOutputStream(f)) {
            StringBuilder sb = new StringBuilder();
            sb.append("ok\nmode=").append(mode).append("\n");
            sb.append(System.currentTimeMillis()).append("\n");
            if (mainBin != null) {
                try {
                    String base = runtimeDir.getCanonicalPath();
                    String p = mainBin.getCanonicalPath();
                    if (p.startsWith(base)) {
                        String rel = p.substring(base.length());
                        if (rel.startsWith(File.separator)) rel = rel.substring(1);
                        sb.append(rel.replace('\\', '/'));
                    } else {
                        sb.append(mainBin.getName());
                    }
                } catch (IOException e) {
                    sb.append(mainBin.getName());
                }
            }
            sb.append("\n").append(PhpRuntimeUtils.getPrimaryAbi()).append("\n");
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Normalizes the path, prunes dead entries and checks for a live process under processLock. A
     * blank path gives false.
     */
    public static boolean isScriptRunning(String path) {
        String key = normalizePath(path);
        if (TextUtils.isEmpty(key)) return false;
        synchronized (processLock) {
            pruneDeadProcesses();
            return isProcessAlive(findRunningProcess(key));
        }
    }

    /**
     * Decides by file name alone. Names ending in the archive suffixes are rejected, then the name
     * must equal one of the listed names or start with one of the listed prefixes. Because &&
     * binds tighter than ||, the no-dot rule applies only to the last prefix.
     */
    public static boolean isSevenZipTool(File f) {
        if (!f.isFile()) return false;
        String n = f.getName().toLowerCase(Locale.US);
        return !n.endsWith("") && !n.endsWith(".zip") && !n.endsWith("") && !n.endsWith("")
                && !n.endsWith("") && !n.endsWith("") && (n.equals("") || n.equals("")
                || n.equals("") || n.equals("") || n.startsWith("") || n.startsWith("")
                || n.startsWith("") || n.startsWith("") && !n.contains("."));
    }

    /**
     * ready 标记中 mode=ubuntu。
     **/
    public static boolean isUbuntuMode(Context context) {
        // Reads at most 4096 bytes of the marker. The first mode= line decides. A missing or
        // unreadable marker means native mode.
        File marker = new File(getRuntimeDir(context), ".ku9_python3_ready");
        if (!marker.isFile()) {
            return false;
        }
        try {
            String content = "";
            try (InputStream in = new FileInputStream(marker)) {
                byte[] buf = new byte[(int) Math.min(marker.length(), 4096L)];
                int n = in.read(buf);
                if (n > 0) content = new String(buf, 0, n, StandardCharsets.UTF_8);
            }
            for (String line : content.split("\n")) {
                if (line.startsWith("mode=")) {
                    return "ubuntu".equals(line.substring(5).trim());
                }
            }
        } catch (IOException ignored) {
        }
        return false;
    }

    /**
     * Ubuntu 模式下 rootfs 含 bash 且有 proot。
     **/
    public static boolean isUbuntuReady(Context context) {
        // True only in Ubuntu mode with a rootfs folder, bash in one of the checked places and a
        // proot found in the runtime folder.
        if (isUbuntuMode(context)) {
            File home = getRootfsDir(context);
            if (home.isDirectory() && (new File(home, "bin/bash").isFile() || new File(home, "usr/bin/bash").isFile()
                    || new File(home, "").isFile()) && findProot(getRuntimeDir(context)) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * 杀指定 pid 及其全部子孙进程（经 /proc/&lt;pid&gt;/status 的 PPid 查找子进程）。
     **/
    public static void killProcessTree(int rootPid) {
        // pid 1 and lower are never targeted. Children are found by scanning /proc/<pid>/status
        // for a matching PPid line and are killed depth-first before the parent. Killing them
        // first stops them from being reparented, after which their PPid would no longer match.
        // Example: python 500 with child 501 and grandchild 502 is killed in the order 502, 501,
        // 500.
        if (rootPid <= 1) return;
        ArrayList<Integer> children = new ArrayList<>();
        if (rootPid > 0) {
            File[] entries = new File("/proc").listFiles();
            if (entries != null) {
                for (File e : entries) {
                    String name = e.getName();
                    if (!TextUtils.isDigitsOnly(name)) continue;
                    try {
                        int pid = Integer.parseInt(name);
                        if (pid == rootPid) continue;
                        String status = readFileHead(new File(e, "status"), 512);
                        if (status != null) {
                            int ppid = -1;
                            for (String line : status.split("\n")) {
                                if (line.startsWith("PPid:")) {
                                    try {
                                        ppid = Integer.parseInt(line.substring(5).trim());
                                    } catch (Throwable ignored) {
                                    }
                                    break;
                                }
                            }
                            if (ppid == rootPid) children.add(pid);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        for (Integer child : children) {
            killProcessTree(child);
        }
        try {
            // The root pid is hit three times: the Android API, kill -9 on the pid, and kill -9 on
            // the negative pid below for its whole process group.
            android.os.Process.killProcess(rootPid);
        } catch (Throwable ignored) {
        }
        try {
            Runtime.getRuntime().exec(new String[]{"/system/bin/kill", "-9", String.valueOf(rootPid)}).waitFor();
        } catch (Throwable ignored) {
        }
        // 负 pid：按进程组杀
        try {
            Runtime.getRuntime().exec(new String[]{"/system/bin/kill", "-9", "-" + rootPid}).waitFor();
        } catch (Throwable ignored) {
        }
    }

    /**
     * 杀进程树 + Process.destroy；orphans 时再按脚本路径扫描 /proc 中同 uid 的残留进程。
     **/
    public static void killReleased(ArrayList<Process> procs, ArrayList<Integer> pids, ArrayList<String> hints,
                                    boolean orphans, String reason) {
        // Kills in three steps: the recorded pid trees, then each Process through destroyProcess,
        // then, when orphans is set, a /proc scan that kills same-uid processes whose command line
        // contains a hint. The scan catches children started through proot or bash whose pid was
        // never recorded.
        Log.i("Python3Runtime", "killReleased reason=" + reason + " procs=" + procs.size()
                + " pids=" + pids.size() + " orphans=" + orphans);
        for (Integer pid : pids) {
            if (pid != null && pid.intValue() > 0) {
                Log.i("Python3Runtime", "killReleased pidTree=" + pid);
                killProcessTree(pid);
            }
        }
        for (Process process : procs) {
            destroyProcess(process);
        }
        if (orphans && hints != null) {
            for (String hint : hints) {
                if (TextUtils.isEmpty(hint)) continue;
                String needle = hint.trim();
                // Hints shorter than 8 characters, or without a path separator and the checked
                // suffix, are skipped, since they could match unrelated command lines. Example:
                // a.py is skipped, and /sdcard/x/a.py is used.
                if (needle.length() < 8
                        || !needle.contains("/") && !needle.contains("\\") && !needle.toLowerCase(Locale.US).endsWith("")) {
                    continue;
                }
                int myUid = android.os.Process.myUid();
                int myPid = android.os.Process.myPid();
                File[] entries = new File("/proc").listFiles();
                if (entries == null) continue;
                for (File e : entries) {
                    String name = e.getName();
                    if (!TextUtils.isDigitsOnly(name)) continue;
                    try {
                        int pid = Integer.parseInt(name);
                        // init and this app's own pid are never scanned, so the app cannot kill
                        // itself with a matching path.
                        if (pid > 1 && pid != myPid) {
                            String status = readFileHead(new File(e, "status"), 1024);
                            if (status != null) {
                                int uid = -1;
                                for (String line : status.split("\n")) {
                                    if (!line.startsWith("Uid:")) continue;
                                    try {
                                        String[] parts = line.substring(4).trim().split("");
                                        if (parts.length > 0) {
                                            uid = Integer.parseInt(parts[0]);
                                            break;
                                        }
                                    } catch (Throwable ignored) {
                                        break;
                                    }
                                }
                                // Processes owned by another uid are skipped. When the uid cannot
                                // be read it stays -1, and the command line decides on its own.
                                if (uid >= 0 && uid != myUid) continue;
                            }
                            String cmdline = readFileHead(new File(e, "cmdline"), 4096);
                            // /proc cmdline separates arguments with NUL bytes, which are turned
                            // into spaces so a hint can match across argument boundaries.
                            if (cmdline != null && cmdline.replace('\0', ' ').contains(needle)) {
                                Log.i("Python3Runtime", "killOrphan pid=" + pid + " hit=" + needle);
                                killProcessTree(pid);
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    /**
     * Decides by file name only. Example: ubuntu-base-arm64.tar.gz and ubuntu-rootfs-arm64.tar.gz
     * give true, and myubuntu.zip gives false because it has neither base nor rootfs.
     */
    public static boolean looksLikeUbuntuRootfs(String name) {
        if (name == null) return false;
        String lower = name.toLowerCase(Locale.US);
        return lower.contains("ubuntu-base") || lower.contains("ubuntu_base")
                || (lower.contains("ubuntu") && (lower.contains("rootfs") || lower.contains("base")));
    }

    /**
     * 7zz 候选按 ELF 位数与设备的匹配程度打分。
     **/
    public static int archCompatScore(File f) {
        // Non-ELF files score 0. ELF files score 3 or 1 depending on how their machine code fits
        // the detected ABI. The sort in extractPackage therefore tries the best-fitting ELF tools
        // first and non-ELF files last.
        Integer m = readElfMachine(f);
        int score = 0;
        if (m != null) {
            boolean abiMatches = "".equals(detectAbi());
            if (abiMatches && m.intValue() == 183 || !abiMatches && m.intValue() == 40) {
                score = 3;
            } else if (abiMatches && m.intValue() == 40) {
                score = 1;
            }
        }
        return score;
    }

    /**
     * A rootfs subfolder counts as a rootfs at once, and a native python3 rules one out. Otherwise
     * it needs both the checked marker file and bash under bin or usr/bin.
     */
    public static boolean looksLikeRootfs(File dir) {
        if (!dir.isDirectory()) return false;
        if (new File(dir, "rootfs").isDirectory()) return true;
        if (findPython3Binary(dir) != null) return false;
        boolean osRelease = new File(dir, "").isFile();
        boolean bash = new File(dir, "bin/bash").isFile() || new File(dir, "usr/bin/bash").isFile();
        return osRelease && bash;
    }

    /**
     * Uses the install ABI when known, else the primary ABI, lowercased and matched by substring.
     * Null or unmatched values fall back to armeabi-v7a.
     */
    public static String detectAbi() {
        String abi = PhpRuntimeUtils.getAbi(null);
        if (TextUtils.isEmpty(abi)) abi = PhpRuntimeUtils.getPrimaryAbi();
        if (abi != null) abi = abi.toLowerCase(Locale.US);
        if (abi != null && (abi.contains("") || abi.contains("aarch64"))) return "";
        if (abi != null && abi.contains("")) return "";
        if (abi != null && abi.contains("")) return "";
        return "armeabi-v7a";
    }

    /**
     * Makes the folder and everything under it readable by all users, so processes started from
     * the runtime can open its files.
     */
    public static void makeReadableRecursive(File path) {
        if (!path.exists()) return;
        path.setReadable(true, false);
        if (!path.isDirectory()) return;
        File[] children = path.listFiles();
        if (children == null) return;
        for (File child : children) {
            child.setReadable(true, false);
            if (child.isDirectory()) makeReadableRecursive(child);
        }
    }

    /**
     * 追加 proot 绑定参数：外部存储、files 目录、额外目录与脚本目录。
     **/
    public static void addBindArgs(Context context, File extraDir, ArrayList<String> args) {
        // Each bind is appended as an option and a path. External storage is bound at its own path
        // and again mapped onto /sdcard in host:guest form. The app files folder, extraDir and the
        // script folder's parent (or the script folder itself) follow.
        File sd = Environment.getExternalStorageDirectory();
        if (sd != null && sd.isDirectory()) {
            args.add("");
            args.add(sd.getAbsolutePath());
            args.add("");
            args.add(sd.getAbsolutePath() + ":/sdcard");
        }
        try {
            File filesDir = context.getFilesDir();
            if (filesDir != null && filesDir.isDirectory()) {
                args.add("");
                args.add(filesDir.getAbsolutePath());
            }
        } catch (Throwable ignored) {
        }
        if (extraDir != null && extraDir.isDirectory()) {
            args.add("");
            args.add(extraDir.getAbsolutePath());
        }
        try {
            String dir = AppPaths.scriptDir;
            if (TextUtils.isEmpty(dir)) {
                dir = AppPaths.scriptDir;
            }
            if (TextUtils.isEmpty(dir)) {
                dir = AppPaths.scriptDir;
            }
            if (!TextUtils.isEmpty(dir)) {
                File f = new File(dir);
                File parent = f.getParentFile();
                if (parent != null && parent.isDirectory()) {
                    args.add("");
                    args.add(parent.getAbsolutePath());
                } else if (f.isDirectory()) {
                    args.add("");
                    args.add(f.getAbsolutePath());
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 开启自启时拉起自启列表中的脚本（用户主动停止过则跳过）。
     **/
    public static void maybeStartAutorun(Context context) {
        // Starts the autorun scripts at most once per call, with no force. It stops early when
        // Python is off, startup launch is disabled, the user stopped the service, the runtime is
        // not ready, or no script qualifies. Everything is caught, so a failure never reaches the
        // caller; per-script errors are only logged.
        if (context == null) return;
        boolean enabled = true;
        try {
            AppConfig.getInstance().getClass();
            enabled = AppConfig.isPythonRunEnabled();
        } catch (Throwable ignored) {
        }
        if (!enabled) return;
        try {
            AppConfig.getInstance().getClass();
            if (!AppConfig.isPythonRunOnStartup()) return;
            AppConfig.getInstance().getClass();
            if (Hawk.get("PYTHON3_SERVICE_USER_STOPPED", Boolean.FALSE).booleanValue()) {
                Log.i("Python3Runtime", "maybeStart skip: userStopped");
                return;
            }
            if (!isRuntimeReady(context)) return;
            AppConfig.getInstance().getClass();
            ArrayList<String> scripts = AppConfig.getPythonScripts();
            if (scripts.isEmpty()) return;
            // filterAutorun keeps only configured scripts that are on the autorun list, or all of
            // them when no list has been saved yet.
            ArrayList<String> autorun = filterAutorun(scripts);
            if (autorun.isEmpty()) {
                Log.i("Python3Runtime", "maybeStart skip: autorun empty");
                return;
            }
            Log.i("Python3Runtime", "maybeStart autorun count=" + autorun.size());
            ArrayList<String> errors = new ArrayList<>();
            for (String s : autorun) {
                try {
                    startOne(context, s, false);
                } catch (Throwable e) {
                    errors.add(displayNameOf(normalizePath(s)) + ": " + (e.getMessage() == null ? "" : e.getMessage()));
                }
            }
            if (!errors.isEmpty()) {
                Log.w("Python3Runtime", "" + TextUtils.join("; ", errors));
            }
            waitLoopbackPorts(8000L);
        } catch (Throwable ignored) {
        }
    }

    /**
     * 把 CA 证书拷进 rootfs，并追加容器内的证书相关环境变量。
     **/
    public static void addCaCertArgs(Context context, ArrayList<String> args) {
        // Makes sure the host cacert.pem exists and copies it into the rootfs certificate folder
        // when the copy is missing or differs in length. On success it writes the hook module into
        // the rootfs and appends VAR=value entries that use the bundle's in-container path. When
        // any step fails, nothing is appended and the guest keeps its own certificates.
        File ca = ensureCacert(context);
        File root = getRootfsDir(context);
        String inBox = null;
        if (ca != null && root.isDirectory()) {
            File certsDir = new File(root, "etc/ssl/certs");
            if (certsDir.isDirectory() || certsDir.mkdirs()) {
                File dst = new File(certsDir, "");
                boolean ready = false;
                try {
                    if (ca.isFile()) {
                        // A copy of the same length and larger than 1 KiB is reused without
                        // rewriting.
                        if (dst.isFile() && dst.length() == ca.length() && dst.length() > 1024L) {
                            ready = true;
                        } else {
                            File p = dst.getParentFile();
                            if (p == null || p.isDirectory() || p.mkdirs()) {
                                try (InputStream in = new FileInputStream(ca);
                                     FileOutputStream out = new FileOutputStream(dst)) {
                                    byte[] buf = new byte[8192];
                                    int n;
                                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                                }
                                dst.setReadable(true, false);
                                ready = dst.isFile() && dst.length() > 0L;
                            }
                        }
                    }
                } catch (Throwable e) {
                    Log.w("Python3Runtime", "copy ca failed: " + e.getMessage());
                }
                if (ready) {
                    ensureSslHookModule(new File(root, "root/ku9_pyca"));
                    inBox = "/etc/ssl/certs/ku9-cacert.pem";
                }
            }
        }
        if (inBox == null) return;
        args.add("SSL_CERT_FILE=".concat(inBox));
        args.add("SSL_CERT_DIR=/etc/ssl/certs");
        args.add("REQUESTS_CA_BUNDLE=".concat(inBox));
        args.add("CURL_CA_BUNDLE=".concat(inBox));
        // Points PYTHONPATH inside the container at the hook folder so sitecustomize loads there
        // too. This replaces any PYTHONPATH rather than adding to it.
        args.add("PYTHONPATH=/root/ku9_pyca");
    }

    public static String normalizePath(String path) {
        if (path == null) return "";
        String n = path.trim();
        if (n.startsWith("file:///")) n = n.substring(7);
        else if (n.startsWith("file://")) n = n.substring(6);
        return n;
    }

    /**
     * Points the certificate variables at the host cacert.pem and its folder. It then puts the
     * hook folder in front of any existing PYTHONPATH unless that folder is already one of its
     * entries. Example: /r/lib/python3/site-packages becomes
     * /r/ku9_pyca:/r/lib/python3/site-packages. Without a certificate nothing changes.
     */
    public static void applySslEnv(Context context, Map<String, String> env) {
        File ca = ensureCacert(context);
        if (ca == null || !ca.isFile()) return;
        String p = ca.getAbsolutePath();
        env.put("SSL_CERT_FILE", p);
        File d = ca.getParentFile();
        if (d != null) env.put("SSL_CERT_DIR", d.getAbsolutePath());
        env.put("REQUESTS_CA_BUNDLE", p);
        env.put("CURL_CA_BUNDLE", p);
        // 经 PYTHONPATH 加载 site 钩子
        File hook = ensureSslHookModule(new File(getRuntimeDir(context), "ku9_pyca"));
        if (hook == null) return;
        String hd = hook.getParent();
        String old = env.get("PYTHONPATH");
        if (TextUtils.isEmpty(old)) {
            env.put("PYTHONPATH", hd);
        } else {
            if (old != null && hd != null) {
                for (String s : old.split(":")) {
                    if (hd.equals(s)) return;
                }
            }
            env.put("PYTHONPATH", hd + ":" + old);
        }
    }

    /**
     * Deletes the folder, sweeps any leftovers a second time, then makes sure the folder exists.
     * It returns as soon as a folder exists, even one that still holds undeletable entries. It
     * throws when the path exists but is not a folder, or cannot be created.
     */
    public static void prepareRunDir(File dir) throws IOException {
        deleteRecursive(dir);
        if (dir.exists()) {
            if (dir.isFile()) {
                dir.delete();
            } else if (dir.isDirectory()) {
                File[] children = dir.listFiles();
                if (children != null) {
                    for (File child : children) deleteRecursive(child);
                }
            }
        }
        if (dir.isDirectory()) return;
        if (dir.exists()) {
            throw new IOException("无法清空运行目录（可能仍有进程占用，请先点停止服务后再装）: " + dir.getAbsolutePath());
        }
        if (!dir.mkdirs()) throw new IOException("无法创建运行目录: " + dir.getAbsolutePath());
    }

    /**
     * 校验 HTTP 端口范围及与其它服务端口是否冲突。
     **/
    public static void checkHttpPort(int port) throws IOException {
        // Accepts only ports from 1024 to 65535. The port of a live HTTP server passes, so
        // restarting on the same port works. A clash with the app service port or a running PHP
        // server port throws. Only an IOException from the config check propagates; other failures
        // there are ignored.
        if (port < 1024 || port > 65535) {
            throw new IOException("");
        }
        if (isProcessAlive(httpProcess) && httpPort == port) {
            return;
        }
        try {
            AppConfig.getInstance().getClass();
            if (port == AppConfig.getServicePort()) {
                throw new IOException("" + port + "");
            }
        } catch (IOException e) {
            throw e;
        } catch (Throwable ignored) {
        }
        if (PhpRuntimeUtils.isServerRunning() && PhpRuntimeUtils.serverPort == port) {
            throw new IOException("" + port + "");
        }
        PhpRuntimeUtils.checkPortAvailable(port);
    }

    /**
     * 取进程 pid：先 pid() 方法，再反射字段，最后解析 toString。
     **/
    public static int getProcessPid(Process p) {
        // Finds the OS pid in four steps and returns -1 if all fail: a public pid() method, a few
        // named fields, any int or long field whose name contains pid (walking superclasses), and
        // last a pid=N or pid:N pattern in toString. Example: Process[pid=1234, hasExited=false]
        // gives 1234. Only positive values are accepted.
        if (p == null) return -1;
        try {
            Object v = p.getClass().getMethod("pid").invoke(p);
            if (v instanceof Number) {
                int n = ((Number) v).intValue();
                if (n > 0) return n;
            }
        } catch (Throwable ignored) {
        }
        for (String name : new String[]{"pid", "", "processId"}) {
            try {
                Field f = p.getClass().getDeclaredField(name);
                f.setAccessible(true);
                int v = f.getInt(p);
                if (v > 0) return v;
            } catch (Throwable ignored) {
            }
        }
        try {
            for (Class<?> c = p.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getType() == int.class || f.getType() == long.class) {
                        String fn = f.getName().toLowerCase(Locale.US);
                        if (fn.contains("pid") || fn.equals("")) {
                            f.setAccessible(true);
                            Object v = f.get(p);
                            if (v instanceof Number) {
                                int n = ((Number) v).intValue();
                                if (n > 0) return n;
                            }
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        try {
            String s = String.valueOf(p);
            Matcher m = Pattern.compile("(?i)pid[=:\\s]+(\\d+)").matcher(s);
            if (m.find()) {
                int n = Integer.parseInt(m.group(1));
                if (n > 0) return n;
            }
        } catch (Throwable ignored) {
        }
        return -1;
    }

    /**
     * Joins, with colons, the runtime's lib, libs and bin folders that exist, python's own folder
     * and the app native library folder. The LinkedHashSet keeps this order and drops repeats, so
     * a python in runtime/bin lists bin only once.
     */
    public static String buildLibraryPath(Context context, File python) {
        File base = getRuntimeDir(context);
        LinkedHashSet<String> parts = new LinkedHashSet<>();
        File lib = new File(base, "lib");
        if (lib.isDirectory()) parts.add(lib.getAbsolutePath());
        File libs = new File(base, "libs");
        if (libs.isDirectory()) parts.add(libs.getAbsolutePath());
        File bin = new File(base, "bin");
        if (bin.isDirectory()) parts.add(bin.getAbsolutePath());
        if (python.getParentFile() != null) parts.add(python.getParentFile().getAbsolutePath());
        try {
            String nativeDir = context.getApplicationInfo().nativeLibraryDir;
            if (!TextUtils.isEmpty(nativeDir)) parts.add(nativeDir);
        } catch (Throwable ignored) {
        }
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (sb.length() > 0) sb.append(':');
            sb.append(p);
        }
        return sb.toString();
    }

    /**
     * The caller must hold processLock. Removes each dead process together with its scriptPaths
     * and pidsByScript entries.
     */
    public static void pruneDeadProcesses() {
        Iterator<Map.Entry<String, Process>> it = processes.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Process> e = it.next();
            if (!isProcessAlive(e.getValue())) {
                it.remove();
                scriptPaths.remove(e.getKey());
                pidsByScript.remove(e.getKey());
            }
        }
    }

    public static String[] getAssetCandidates() {
        // Asset paths where a bundled 7zz may sit, the first one built from detectAbi.
        // hasAssetPackage and extractPackage try them in this order.
        return new String[]{"" + detectAbi() + "", "", "", ""};
    }

    /**
     * When no python3 is found, it returns the expected bin/python3 path anyway, so callers get a
     * non-null File and the later probe or start reports the missing file.
     */
    public static File getPythonBinary(Context context) {
        File found = findPython3Binary(getRuntimeDir(context));
        return found == null ? new File(getRuntimeDir(context), "bin/python3") : found;
    }

    /**
     * 校验 ARM ELF 位数是否受设备支持。
     **/
    public static void checkElfArch(File bin) throws IOException {
        // Checks only ARM binaries; non-ELF and other machine codes pass. It throws for a 64-bit
        // binary on a device without 64-bit support, or a 32-bit one on a device without armeabi
        // support, before the binary is ever run.
        Integer m = readElfMachine(bin);
        if (m == null) return;
        boolean arm64 = m.intValue() == 183;
        boolean armv7 = m.intValue() == 40;
        if (!arm64 && !armv7) return;
        String a = PhpRuntimeUtils.getPrimaryAbi();
        String s = PhpRuntimeUtils.getSupportedAbis();
        if (arm64 && !PhpRuntimeUtils.is64BitDevice()) {
            throw new IOException("" + a + "" + s + "");
        }
        if (armv7 && !PhpRuntimeUtils.isArmeabiDevice()) {
            throw new IOException("设备不支持运行 32 位 ARM（设备 " + a + "" + s + "）。请换 arm64 的 python 包");
        }
    }

    /**
     * 读取 ELF 头的 e_machine；非 ELF 返回 null。
     **/
    public static Integer readElfMachine(File f) {
        // e_machine is the little-endian 16-bit value at bytes 18 and 19 of an ELF header. Bytes
        // B7 00 give 183 and 28 00 give 40. Fewer than 20 bytes, a missing magic or a read error
        // give null.
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] h = new byte[20];
            if (in.read(h) < 20) return null;
            if (h[0] != 0x7f || h[1] != 'E' || h[2] != 'L' || h[3] != 'F') return null;
            return (h[18] & 0xff) | ((h[19] & 0xff) << 8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * chmod 777；Os.chmod 失败时退回系统 chmod 命令。
     **/
    public static void chmodAll(File f) {
        // Octal 0777 gives read, write and execute to everyone. If Os.chmod fails, the chmod
        // command is run and given up to three seconds.
        if (f == null) return;
        String p = f.getAbsolutePath();
        try {
            Os.chmod(p, 0777);
        } catch (Throwable e1) {
            Log.w("Python3Runtime", "Os.chmod failed: " + p, e1);
            try {
                waitForProcess(Runtime.getRuntime().exec(new String[]{"chmod", "777", p}), 3L, TimeUnit.SECONDS);
            } catch (Throwable e2) {
                Log.w("Python3Runtime", "chmod cmd failed: " + p, e2);
            }
        }
    }

    /**
     * Reads once into a buffer of at least 64 bytes and decodes it as UTF-8. Missing, empty or
     * unreadable files give null. The /proc scans use it for status and cmdline.
     */
    public static String readFileHead(File f, int maxLen) {
        if (!f.isFile()) return null;
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] buf = new byte[Math.max(64, maxLen)];
            int n = in.read(buf);
            if (n <= 0) return null;
            return new String(buf, 0, n, StandardCharsets.UTF_8);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * 递归给 python/proot 等可执行文件及 bin 目录下文件加执行权限。
     **/
    public static void makeBinariesExecutable(File f) {
        // Files get the execute bit when their names match the Python, proot and loader patterns.
        // Every file directly inside a folder named bin gets it, and nested folders there use the
        // name rules. All other folders are walked recursively.
        if (f == null || !f.exists()) return;
        if (f.isFile()) {
            String n = f.getName();
            if (n != null) {
                String low = n.toLowerCase(Locale.US);
                if (low.equals("python3") || low.equals("python") || low.equals("python3.bin")
                        || low.startsWith("python3.") || low.equals("proot") || low.equals("")
                        || low.equals("") || low.equals("") || low.endsWith("") || low.contains("")) {
                    makeExecutable(f);
                }
            }
            return;
        }
        if ("bin".equalsIgnoreCase(f.getName())) {
            File[] bs = f.listFiles();
            if (bs != null) {
                for (File b : bs) {
                    if (b.isFile()) makeExecutable(b);
                    else makeBinariesExecutable(b);
                }
            }
            return;
        }
        File[] children = f.listFiles();
        if (children == null) return;
        for (File c : children) makeBinariesExecutable(c);
    }

    /**
     * Tries the usual bin folders under root, then searches four levels deep. A missing root or
     * blank name gives null.
     */
    public static File findExecutableIn(File root, String simpleName) {
        if (root.isDirectory() && !TextUtils.isEmpty(simpleName)) {
            String name = simpleName.trim();
            String[] tries = {"" + name,
                    "bin/" + name,
                    "usr/local/bin/" + name,
                    "" + name,
                    "sbin/" + name};
            for (String rel : tries) {
                File f = new File(root, rel);
                if (f.isFile()) return f;
            }
            return findFileRecursive(root, name, 4);
        }
        return null;
    }

    /**
     * Drops null arguments so command lists for 7zz can be written inline with optional parts.
     */
    public static ArrayList<String> listOfNonNull(String... args) {
        ArrayList<String> out = new ArrayList<>();
        for (String a : args) {
            if (a != null) out.add(a);
        }
        return out;
    }

    /**
     * python3 不是 ELF 时（如包装脚本）找旁边的 .bin 真身。
     **/
    public static File resolveLoaderBinary(File python) {
        // Returns python itself when it is an ELF. Otherwise it tries <name>.bin and then
        // python3.bin beside it, each only if it is an ELF, and falls back to python. The result
        // is what the linker fallback and checkElfArch run or inspect.
        if (!python.isFile()) return python;
        if (readElfMachine(python) != null) return python;
        File parent = python.getParentFile();
        if (parent == null) return python;
        File explicit = new File(parent, python.getName() + ".bin");
        if (explicit.isFile() && readElfMachine(explicit) != null) return explicit;
        File sibling = new File(parent, "python3.bin");
        if (sibling.isFile() && readElfMachine(sibling) != null) return sibling;
        return python;
    }

    /**
     * 收集目录中可能是 7zz 的文件。
     **/
    public static void collectArchiveCandidates(LinkedHashSet<File> out, File dir, String excludeName) {
        // Adds files larger than 1000 bytes in three groups: fixed tool names, ABI-specific names,
        // then any file isSevenZipTool accepts. The archive's own name is excluded in the first
        // and third groups. The set keeps the first position of a file seen twice.
        if (dir != null && dir.isDirectory()) {
            String[] names = {"", "", "", ""};
            for (String n : names) {
                File f = new File(dir, n);
                if (f.isFile() && f.length() > 1000L && !f.getName().equalsIgnoreCase(excludeName)) {
                    out.add(f);
                }
            }
            String[] abiNames = {"" + detectAbi() + "", "" + detectAbi() + "", detectAbi().concat(""), "",
                    "", ""};
            for (String n : abiNames) {
                File f = new File(dir, n);
                if (f.isFile() && f.length() > 1000L) {
                    out.add(f);
                }
            }
            File[] ls = dir.listFiles();
            if (ls == null) return;
            for (File f : ls) {
                if (f != null && f.isFile() && f.length() > 1000L && !f.getName().equalsIgnoreCase(excludeName)
                        && isSevenZipTool(f)) {
                    out.add(f);
                }
            }
        }
    }

    /**
     * Checks the top folder and its bin folders, then searches three levels deep. Returns null
     * when there is no proot.
     */
    public static File findProot(File runtimeDir) {
        String[] names = {"proot", "bin/proot", "usr/bin/proot"};
        for (String name : names) {
            File f = new File(runtimeDir, name);
            if (f.isFile()) return f;
        }
        return findFileRecursive(runtimeDir, "proot", 3);
    }

    /**
     * Creates missing parent folders and copies the asset. Unlike copyAssetFile, it throws on any
     * failure, so ensureCacert can return null.
     */
    public static void copyAsset(Context context, File dst, String assetName) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("无法创建目录: " + parent.getAbsolutePath());
        }
        try (InputStream in = context.getAssets().open(assetName);
             FileOutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) >= 0) out.write(buf, 0, n);
        }
    }

    /**
     * 从运行列表中挑出自启脚本；尚无自启记录时全部视为自启并保存。
     **/
    public static ArrayList<String> filterAutorun(ArrayList<String> scripts) {
        // With no autorun key stored yet, every configured script becomes autorun and the list is
        // saved. A stored but empty list gives nothing, which is what stopAll leaves behind.
        // Otherwise the scripts that match a stored entry by sameScript are kept in configured
        // order without repeats.
        ArrayList<String> autorun = new ArrayList<>();
        if (scripts.isEmpty()) return autorun;
        try {
            AppConfig.getInstance().getClass();
            if (!Hawk.contains("PYTHON3_SERVICE_AUTORUN")) {
                for (String s : scripts) {
                    String n = normalizePath(s);
                    if (!TextUtils.isEmpty(n) && !autorun.contains(n)) autorun.add(n);
                }
                AppConfig.saveAutorunList(autorun);
                return autorun;
            }
            ArrayList<String> auto = AppConfig.getAutorunList();
            if (auto.isEmpty()) return autorun;
            for (String s : scripts) {
                String n = normalizePath(s);
                if (TextUtils.isEmpty(n)) continue;
                for (String a : auto) {
                    if (sameScript(n, normalizePath(a))) {
                        if (!autorun.contains(n)) autorun.add(n);
                        break;
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return autorun;
    }

    /**
     * The asset is opened before the output file, so a missing optional loader leaves no empty
     * file. Failures are ignored, and the copied file is made executable.
     */
    public static void copyAssetFile(AssetManager am, String asset, File out) {
        try (InputStream in = am.open(asset);
             FileOutputStream o = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) >= 0) o.write(buf, 0, n);
            makeExecutable(out);
        } catch (IOException ignored) {
        }
    }

    /**
     * Checks the fixed paths first, then searches three levels deep, rejecting a hit under
     * /rootfs/. Example: runtime/rootfs/usr/bin/python3 is reached with depth 0 at bin and
     * rejected, so a rootfs is never taken for a native package.
     */
    public static File findPython3Binary(File runtimeDir) {
        if (!runtimeDir.isDirectory()) return null;
        String[] names = {"bin/python3", "python3", "usr/bin/python3", "bin/python"};
        for (String name : names) {
            File f = new File(runtimeDir, name);
            if (f.isFile()) return f;
        }
        File found = findFileRecursive(runtimeDir, "python3", 3);
        // rootfs 内的 python3 不算原生 python
        if (found != null && found.getAbsolutePath().replace('\\', '/').contains("/rootfs/")) return null;
        return found;
    }

    /**
     * Creates missing parent folders and overwrites dst byte for byte. Execute bits are not
     * carried over, which is why callers run makeExecutable afterwards.
     */
    public static void copyFile(File src, File dst) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("" + parent);
        }
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) >= 0) out.write(buf, 0, n);
        }
    }

    /**
     * Always runtime/rootfs, whether or not it exists yet.
     */
    public static File getRootfsDir(Context context) {
        return new File(getRuntimeDir(context), "rootfs");
    }

    /**
     * Copies folders recursively and files through copyFile. Missing target folders are created,
     * and a folder that cannot be created throws.
     */
    public static void copyRecursive(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            if (!dst.exists() && !dst.mkdirs()) {
                throw new IOException("" + dst);
            }
            File[] ls = src.listFiles();
            if (ls == null) return;
            for (File f : ls) copyRecursive(f, new File(dst, f.getName()));
        } else {
            copyFile(src, dst);
        }
    }

    /**
     * 用外部 7zz 依次尝试几种命令行解压，成功（exit 0/1 且有输出文件）即返回 true。
     **/
    public static boolean tryExtractWith7zz(Context context, File tool, File archive, File targetDir, File libSrcDir) {
        // Runs an external 7zz. It prepares the tool and its libc++, copies the archive to pkg.7z,
        // runs the tool once bare to capture link errors, and then tries up to five command lines,
        // two of them through the system linker. An attempt succeeds when the parsed exit code is
        // 0 or 1 and targetDir has entries. On full failure it sets lastError and returns false.
        try {
            makeExecutable(tool);
            chmodAll(tool);
            targetDir.mkdirs();
            Integer toolMach = readElfMachine(tool);
            installLibcxxShared(context, libSrcDir, tool.getParentFile(), toolMach);
            File stagedZip = stagePackageCopy(context, archive);
            // Only the internal pkg.7z copy is ever deleted, never the user's archive when staging
            // fell back to it.
            File stagedToRemove = STAGED_PKG.equals(stagedZip.getName()) ? stagedZip : null;
            if (!stagedZip.isFile()) {
                lastError = "压缩包不可读: " + archive.getAbsolutePath();
                return false;
            }
            File parent = tool.getParentFile();
            File jniInP = parent == null ? null : new File(parent, "libc++_shared.so");
            boolean sameFolder = jniInP != null && jniInP.isFile() && isLibcxxMatch(toolMach, jniInP);
            // A library of the wrong bitness in the tool's folder is deleted, and LD_LIBRARY_PATH
            // is set to that folder only when a matching one is present.
            if (jniInP != null && jniInP.isFile() && !sameFolder) jniInP.delete();
            String ldPath = sameFolder && parent != null ? parent.getAbsolutePath() : null;
            String toolDesc = describeElfHead(tool);
            boolean libcxxMissing = "".equals(detectAbi()) && toolMach != null && toolMach.intValue() == 40;
            ArrayList<String> cmdV = new ArrayList<>();
            cmdV.add(tool.getAbsolutePath());
            // The bare run, limited to eight seconds, is only for its text. A missing-library
            // message there selects the libc++ hint below.
            String v = runCommandOutput(cmdV, parent, 8, ldPath);
            String outArg = targetDir.getAbsolutePath();
            if (!outArg.endsWith(File.separator)) outArg = outArg + File.separator;
            // The relative name is resolved against the working directory given to
            // runCommandOutput. The third variant passes the absolute path instead.
            String inArg = stagedZip.getName();
            String inAbs = stagedZip.getAbsolutePath();
            ArrayList<ArrayList<String>> candidates = new ArrayList<>();
            candidates.add(listOfNonNull(tool.getAbsolutePath(), "",
                    "", "", "" + outArg, inArg));
            candidates.add(listOfNonNull(tool.getAbsolutePath(), "",
                    "", "", inArg, "" + outArg));
            candidates.add(listOfNonNull(tool.getAbsolutePath(), "",
                    "", "" + outArg, inAbs));
            // 直接 exec 不行时经系统 linker 启动
            File linker = pickLinker(toolMach);
            if (linker != null) {
                candidates.add(listOfNonNull(linker.getAbsolutePath(),
                        tool.getAbsolutePath(), "", "", "",
                        "" + outArg, inArg));
                candidates.add(listOfNonNull(linker.getAbsolutePath(),
                        tool.getAbsolutePath(), "", "", "",
                        inArg, "" + outArg));
            }
            StringBuilder errBuf = new StringBuilder();
            for (ArrayList<String> cmd : candidates) {
                // targetDir is emptied before each attempt so files from a failed attempt cannot
                // count as success for the next one.
                if (targetDir.isDirectory()) {
                    File[] old = targetDir.listFiles();
                    if (old != null) {
                        for (File f : old) deleteRecursive(f);
                    }
                }
                targetDir.mkdirs();
                String out = runCommandOutput(cmd, parent, 300, ldPath);
                String tail = out.trim().replace('\n', ' ');
                if (tail.length() > 180) tail = tail.substring(0, 180);
                errBuf.append(tail);
                errBuf.append(' ');
                File[] top = targetDir.listFiles();
                boolean hasFiles = top != null && top.length > 0;
                // 7zz 退出码 1 为警告，但已输出
                int exit = -1;
                // lastIndexOf finds the marker that runCommandOutput appends at the end, not
                // similar text in the tool's output. Example: output ending in [exit=0] gives 0.
                // [timeout] or [startFail=...] leave -1 and move on to the next variant.
                int ei = out.lastIndexOf("[exit=");
                if (ei >= 0) {
                    int en = out.indexOf(']', ei);
                    if (en > ei) {
                        try {
                            exit = Integer.parseInt(out.substring(ei + 6, en).trim());
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
                if ((exit != 0 && exit != 1) || !hasFiles) continue;
                if (stagedToRemove != null && stagedToRemove.isFile()) stagedToRemove.delete();
                return true;
            }
            // The message picks one of three cases: the 32-bit-tool case flagged above, a bare run
            // that mentions libc++_shared or CANNOT LINK, or else the first 280 characters of all
            // attempt outputs.
            if (libcxxMissing) {
                lastError = ""
                        + (sameFolder ? "" : "（且未找到匹配的 32 位 libc++_shared.so）");
            } else if (v != null && (v.contains("libc++_shared") || v.contains("CANNOT LINK"))) {
                lastError = "7zz 需要同架构 libc++_shared.so。请改用静态版 7zz，或把与 7zz 同位数的 libc++_shared.so 放同一文件夹。设备="
                        + detectAbi() + "" + toolDesc;
            } else {
                String tail = errBuf.toString().trim();
                if (tail.length() > 280) tail = tail.substring(0, 280);
                lastError = "" + toolDesc + "" + detectAbi() + "" + tail + ""
                        + detectAbi() + "";
            }
        } catch (Throwable e) {
            lastError = "" + e.getMessage() + " bin=" + describeElfHead(tool);
        }
        return false;
    }

    /**
     * 创建软链接（已存在则覆盖）。
     **/
    public static void createSymlink(File linkPath, String targetName) {
        // Stores targetName exactly as given, so a relative target resolves from the link's
        // folder. Failures are logged, not thrown, so one bad link does not stop a tar extraction.
        try {
            if (linkPath.exists()) linkPath.delete();
            File linkParent = linkPath.getParentFile();
            if (linkParent != null && !linkParent.exists()) linkParent.mkdirs();
            Os.symlink(targetName, linkPath.getAbsolutePath());
        } catch (Throwable e) {
            Log.w("Python3Runtime", "symlink failed " + linkPath + " -> " + targetName + ": " + e.getMessage());
        }
    }

    /**
     * 运行命令并收集 stdout/stderr；直接 exec 失败时改经系统 linker 启动。
     **/
    public static String[] runProcessCapture(Context context, File runtimeDir, File binary,
                                             ArrayList<String> cmd, int timeoutSec, String mode) throws IOException {
        // Runs cmd to completion with an environment chosen by mode. If start fails, it retries
        // through the system linker. Both streams are collected on separate threads. A timeout
        // destroys the process and throws, and a non-zero exit throws with stderr, or stdout when
        // stderr is empty. It returns stdout and stderr.
        ProcessBuilder pb = new ProcessBuilder(cmd);
        pb.redirectErrorStream(false);
        pb.directory(!runtimeDir.isDirectory() ? getRuntimeDir(context) : runtimeDir);
        Map<String, String> env = pb.environment();
        env.put("TMPDIR", context.getCacheDir().getAbsolutePath());
        env.put("HOME", getRuntimeDir(context).getAbsolutePath());
        if ("native".equals(mode)) {
            String lib = buildLibraryPath(context, binary);
            if (!TextUtils.isEmpty(lib)) {
                String old = env.get("LD_LIBRARY_PATH");
                env.put("LD_LIBRARY_PATH", !TextUtils.isEmpty(old) ? lib + ":" + old : lib);
            }
            env.put("PYTHONHOME", getRuntimeDir(context).getAbsolutePath());
            File site = findSitePackages(getRuntimeDir(context));
            if (site != null) env.put("PYTHONPATH", site.getAbsolutePath());
            File pkgBin = new File(getRuntimeDir(context), "bin");
            if (pkgBin.isDirectory()) {
                String oldPath = env.get("PATH");
                env.put("PATH", pkgBin.getAbsolutePath()
                        + (TextUtils.isEmpty(oldPath) ? "" : ":" + oldPath));
            }
            applySslEnv(context, env);
        }
        if ("ubuntu".equals(mode)) {
            File base = getRuntimeDir(context);
            env.put("PROOT_TMP_DIR", context.getCacheDir().getAbsolutePath());
            File loader = new File(base, "loader");
            if (loader.isFile()) env.put("PROOT_LOADER", loader.getAbsolutePath());
            File loader32 = new File(base, "loader32");
            if (loader32.isFile()) env.put("PROOT_LOADER_32", loader32.getAbsolutePath());
        }

        Process p;
        try {
            p = pb.start();
        } catch (IOException directError) {
            // The linker retry puts the real ELF in place of a wrapper script when cmd starts with
            // that binary, keeping the other arguments. Otherwise the whole original command goes
            // after the linker.
            File loaderTarget = resolveLoaderBinary(binary);
            File linker = pickLinker(readElfMachine(loaderTarget));
            if (linker == null) linker = findSystemLinker();
            if (linker == null) throw directError;
            ArrayList<String> ld = new ArrayList<>();
            ld.add(linker.getAbsolutePath());
            if (loaderTarget.isFile() && readElfMachine(loaderTarget) != null
                    && cmd.size() > 0 && binary.getAbsolutePath().equals(cmd.get(0))) {
                ld.add(loaderTarget.getAbsolutePath());
                for (int i = 1; i < cmd.size(); i++) ld.add(cmd.get(i));
            } else {
                ld.addAll(cmd);
            }
            Log.w("Python3Runtime", "direct exec failed, try linker: " + directError.getMessage());
            pb.command(ld);
            p = pb.start();
        }
        StringBuilder out = new StringBuilder();
        StringBuilder err = new StringBuilder();
        Thread outThread = new Thread(new OutputCollector(p.getInputStream(), out, 1), "python3-gobble");
        Thread errThread = new Thread(new OutputCollector(p.getErrorStream(), err, 1), "python3-gobble");
        outThread.start();
        errThread.start();
        boolean finished;
        try {
            finished = waitForProcess(p, timeoutSec, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // sneakyThrow rethrows the InterruptedException itself even though the method declares
            // only IOException.
            throw sneakyThrow(e);
        }
        if (!finished) {
            p.destroy();
            throw new IOException("" + timeoutSec + "");
        }
        try {
            // The joins, up to two seconds each, let the collectors read output still buffered
            // after the process exits.
            outThread.join(2000L);
            errThread.join(2000L);
        } catch (InterruptedException ignored) {
        }
        int code = p.exitValue();
        String outStr = out.toString().trim();
        String errStr = err.toString().trim();
        if (code != 0) {
            String msg = outStr;
            if (!TextUtils.isEmpty(errStr)) msg = errStr;
            throw new IOException("" + code
                    + (!TextUtils.isEmpty(msg) ? "\n" + msg : ""));
        }
        return new String[]{outStr, errStr};
    }

    /**
     * Deletes children before their folder and ignores failures. Callers that need the path gone
     * check afterwards, as prepareRunDir does.
     */
    public static void deleteRecursive(File f) {
        if (f != null && f.exists()) {
            if (f.isDirectory()) {
                File[] children = f.listFiles();
                if (children != null) {
                    for (File c : children) deleteRecursive(c);
                }
            }
            f.delete();
        }
    }

    /**
     * 运行命令，合并输出（最多约 2000 字符），末尾附 [exit=n]、[timeout] 或 [startFail=...]。
     **/
    public static String runCommandOutput(ArrayList<String> cmd, File dir, int timeoutSec, String ldPath) {
        // Never throws: the output comes back with [exit=n], [timeout] or [startFail=...]
        // appended. LD_LIBRARY_PATH is set to ldPath or removed, and LD_PRELOAD is removed, so the
        // app's own library settings do not reach the tool.
        StringBuilder sb = new StringBuilder();
        try {
            ProcessBuilder pb = new ProcessBuilder(cmd);
            pb.redirectErrorStream(true);
            if (dir != null && dir.isDirectory()) {
                pb.directory(dir);
            }
            try {
                if (!TextUtils.isEmpty(ldPath)) {
                    pb.environment().put("LD_LIBRARY_PATH", ldPath);
                } else {
                    pb.environment().remove("LD_LIBRARY_PATH");
                }
                pb.environment().remove("LD_PRELOAD");
            } catch (Throwable ignored) {
            }
            Process p = pb.start();
            // Read beside the timed wait, so a command that keeps its output open is still timed out.
            Thread reader = new Thread(new OutputCollector(p.getInputStream(), sb, 0), "python3-gobble");
            reader.start();
            if (!waitForProcess(p, timeoutSec, TimeUnit.SECONDS)) {
                try {
                    p.destroy();
                } catch (Throwable ignored) {
                }
                reader.join(2000L);
                // The cap applies to output already read. Example: 5000 characters are cut to the
                // first 2000 before the marker is added.
                if (sb.length() > 2000) sb.setLength(2000);
                sb.append("\n[timeout]");
                return sb.toString();
            }
            reader.join(2000L);
            if (sb.length() > 2000) sb.setLength(2000);
            sb.append("\n[exit=");
            sb.append(p.exitValue());
            sb.append(']');
        } catch (Throwable e) {
            sb.append("\n[startFail=");
            sb.append(e.getMessage());
            sb.append(']');
        }
        return sb.toString();
    }

    /**
     * 描述文件头：ELF 机器类型，或非 ELF 时的前 8 字节。
     **/
    public static String describeElfHead(File p) {
        // For a non-ELF file it describes the first eight bytes in hex with printable ASCII,
        // non-printable bytes shown as dots, and flags the 7z signature. Missing, empty and
        // unreadable files get their own words. An ELF file maps known machine codes to labels and
        // shows any other code as ELF-machine=<n>.
        Integer m = readElfMachine(p);
        if (m == null) {
            StringBuilder head = new StringBuilder("not-ELF head=");
            String s;
            if (!p.isFile()) {
                s = "missing";
            } else {
                try (FileInputStream in = new FileInputStream(p)) {
                    byte[] h = new byte[8];
                    int n = in.read(h);
                    if (n <= 0) {
                        s = "empty";
                    } else {
                        StringBuilder hex = new StringBuilder();
                        StringBuilder ascii = new StringBuilder();
                        for (int i = 0; i < n; i++) {
                            hex.append(String.format(Locale.US, "", Integer.valueOf(h[i] & 0xff)));
                            if (i + 1 < n) hex.append(' ');
                            char c = (char) (h[i] & 0xff);
                            ascii.append(c >= ' ' && c < '\u007f' ? c : '.');
                        }
                        // 7z 签名 37 7A BC AF 27 1C
                        boolean sev = n >= 6 && h[0] == '7' && h[1] == 'z'
                                && (h[2] & 0xff) == 0xBC && (h[3] & 0xff) == 0xAF
                                && (h[4] & 0xff) == 0x27 && (h[5] & 0xff) == 0x1C;
                        s = (sev ? "" : "") + hex + " `" + ascii + "`";
                    }
                } catch (IOException e) {
                    s = "readFail:" + e.getMessage();
                }
            }
            return head.append(s).toString();
        }
        if (m.intValue() == 183) return "";
        if (m.intValue() == 40) return "";
        if (m.intValue() == 62) return "";
        if (m.intValue() == 3) return "";
        return "ELF-machine=" + m;
    }

    /**
     * 在 proot 内用 bash 执行命令并等待结束，返回标准输出。
     **/
    public static String runInUbuntu(Context context, String script, int timeoutSec, File bindDir) throws IOException {
        // Like startProotShell, but with --kill-on-exit, which ends guest processes left behind
        // when the command finishes, and an extra bind of /dev/urandom onto /dev/random. It waits
        // through runProcessCapture in ubuntu mode and returns stdout. A non-zero exit or a
        // timeout throws.
        File runtimeDir = getRuntimeDir(context);
        File proot = findProot(runtimeDir);
        File rootfs = getRootfsDir(context);
        if (proot == null || !proot.isFile()) {
            throw new IOException("");
        }
        if (!rootfs.isDirectory()) {
            throw new IOException("");
        }
        makeExecutable(proot);
        ArrayList<String> cmd = new ArrayList<>();
        cmd.add(proot.getAbsolutePath());
        cmd.add("-0");
        cmd.add("");
        cmd.add(rootfs.getAbsolutePath());
        cmd.add("");
        cmd.add("/dev");
        cmd.add("");
        cmd.add("/proc");
        cmd.add("");
        cmd.add("");
        cmd.add("");
        cmd.add("/dev/urandom:/dev/random");
        addBindArgs(context, bindDir, cmd);
        cmd.add("");
        cmd.add("/root");
        cmd.add("--kill-on-exit");
        cmd.add("/usr/bin/env");
        cmd.add("");
        cmd.add("HOME=/root");
        cmd.add("TERM=xterm-256color");
        cmd.add("LANG=C.UTF-8");
        cmd.add("PATH=/usr/local/sbin:/usr/local/bin:/usr/sbin:/usr/bin:/sbin:/bin");
        addCaCertArgs(context, cmd);
        cmd.add("/bin/bash");
        cmd.add("--login");
        cmd.add("");
        cmd.add(script);
        return runProcessCapture(context, runtimeDir, proot, cmd, timeoutSec, "ubuntu")[0];
    }

    /**
     * Kills the process tree by pid when one is known, then calls destroy and, on API 26 and
     * later, destroyForcibly. It closes all three streams so drain threads end, then waits up to
     * 500 ms. Every step ignores its own failure.
     */
    public static void destroyProcess(Process p) {
        if (p == null) return;
        int pid = getProcessPid(p);
        if (pid > 0) {
            killProcessTree(pid);
        }
        try {
            p.destroy();
        } catch (Throwable ignored) {
        }
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                p.destroyForcibly();
            } catch (Throwable ignored) {
            }
        }
        try {
            p.getInputStream().close();
        } catch (Throwable ignored) {
        }
        try {
            p.getOutputStream().close();
        } catch (Throwable ignored) {
        }
        try {
            p.getErrorStream().close();
        } catch (Throwable ignored) {
        }
        try {
            waitForProcess(p, 500L, TimeUnit.MILLISECONDS);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Proceeds when the runtime is ready, or when an Ubuntu rootfs with python3 exists. Otherwise
     * it throws, with a different message for an Ubuntu rootfs that lacks python3. Ubuntu mode
     * returns the python3 and pip3 version text, and native mode returns the probe's output.
     */
    public static String getPythonVersion(Context context) throws IOException {
        if (!isRuntimeReady(context) && (!isUbuntuReady(context) || !hasRootfsPython3(context))) {
            if (isUbuntuReady(context)) {
                throw new IOException("");
            }
            throw new IOException("");
        }
        if (isUbuntuMode(context)) {
            return runInUbuntu(context, "python3 -V && (pip3 -V || true)", 45, null);
        }
        File bin = getPythonBinary(context);
        return probeNativePython(context, getRuntimeDir(context), bin);
    }

    /**
     * The thread is a daemon so it never keeps the app alive, and the caller must start it. One
     * thread per stream keeps the child from blocking on a full pipe.
     */
    public static Thread drainStream(InputStream stream) {
        Thread thread = new Thread(new StreamDrainer(stream, 1), "python3-drain");
        thread.setDaemon(true);
        return thread;
    }

    /**
     * Runs the native python3 with one argument under the native environment, with a 20 second
     * limit, and returns stdout. A non-zero exit or a timeout throws, which installPackage treats
     * as a failed install.
     */
    public static String probeNativePython(Context context, File runtimeDir, File python) throws IOException {
        if (!python.isFile()) {
            throw new IOException("");
        }
        makeExecutable(python);
        ArrayList<String> cmd = new ArrayList<>();
        cmd.add(python.getAbsolutePath());
        cmd.add("");
        return runProcessCapture(context, runtimeDir, python, cmd, 20, "native")[0];
    }

    /**
     * 把进程表与相关开关写入日志，便于排查启停问题。
     **/
    public static void dumpState(String tag) {
        // Prunes first, so the counts show only live processes. Each setting is read separately
        // and written as ? when its read fails, so logging never throws.
        synchronized (processLock) {
            pruneDeadProcesses();
            StringBuilder sb = new StringBuilder();
            sb.append("dump@").append(tag)
                    .append(" map=").append(processes.size())
                    .append(" pids=").append(pidsByScript.size())
                    .append(" userStopped=");
            try {
                AppConfig.getInstance().getClass();
                sb.append(Hawk.get("PYTHON3_SERVICE_USER_STOPPED", Boolean.FALSE).booleanValue());
            } catch (Throwable e) {
                sb.append('?');
            }
            sb.append(" autoStart=");
            try {
                AppConfig.getInstance().getClass();
                sb.append(AppConfig.isPythonRunOnStartup());
            } catch (Throwable e) {
                sb.append('?');
            }
            sb.append(" autorun=");
            try {
                AppConfig.getInstance().getClass();
                sb.append(AppConfig.getAutorunList().size());
            } catch (Throwable e) {
                sb.append('?');
            }
            sb.append(" runtimeOn=");
            try {
                AppConfig.getInstance().getClass();
                sb.append(AppConfig.isPythonRunEnabled());
            } catch (Throwable e) {
                sb.append('?');
            }
            for (Map.Entry<String, Process> e : processes.entrySet()) {
                Integer pid = pidsByScript.get(e.getKey());
                sb.append("\n  key=").append(e.getKey())
                        .append(" alive=").append(isProcessAlive(e.getValue()))
                        .append(" pid=").append(pid == null ? -1 : pid.intValue())
                        .append(" script=").append(scriptPaths.get(e.getKey()));
            }
            Log.i("Python3Runtime", sb.toString());
        }
    }

    /**
     * Counts live processes after pruning, under processLock.
     */
    public static int runningCount() {
        synchronized (processLock) {
            pruneDeadProcesses();
            return processes.size();
        }
    }

    /**
     * A null wanted code accepts any existing file. Otherwise the ELF machine code must equal it,
     * and a non-ELF file never matches.
     */
    public static boolean isLibcxxMatch(Integer want, File f) {
        if (!f.isFile()) return false;
        if (want == null) return true;
        Integer m = readElfMachine(f);
        return m != null && m.equals(want);
    }

    /**
     * Always the python3-runtime folder under the app files folder. The context must not be null.
     */
    public static File getRuntimeDir(Context context) {
        return new File(context.getFilesDir(), "python3-runtime");
    }

    /**
     * 确保运行目录下有 cacert.pem（从 assets 复制）。
     **/
    public static File ensureCacert(Context context) {
        // Reuses a cacert.pem larger than 1 KiB and otherwise copies it from the assets. Any
        // failure gives null, and callers then leave the SSL variables unset.
        if (context == null) {
            return null;
        }
        try {
            File dir = getRuntimeDir(context);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            File ca = new File(dir, "cacert.pem");
            if (ca.isFile() && ca.length() > 1024L) {
                return ca;
            }
            copyAsset(context, ca, "cacert.pem");
            ca.setReadable(true, false);
            return ca.isFile() && ca.length() > 0L ? ca : null;
        } catch (Throwable e) {
            Log.w("Python3Runtime", "ensureCacert failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * 两个脚本标识是否指向同一脚本（本地文件比较规范路径，URL 忽略大小写）。
     **/
    public static boolean sameScript(String a, String b) {
        if (!TextUtils.isEmpty(a) && !TextUtils.isEmpty(b)) {
            if (a.equals(b)) {
                return true;
            }
            String na = normalizePath(a);
            String nb = normalizePath(b);
            if (na.equals(nb)) {
                return true;
            }
            if (!na.contains("://") && !nb.contains("://")) {
                try {
                    File fa = new File(na);
                    File fb = new File(nb);
                    if (fa.isFile() && fb.isFile()) {
                        return fa.getCanonicalPath().equals(fb.getCanonicalPath());
                    }
                    String pa = fa.getAbsolutePath();
                    String pb = fb.getAbsolutePath();
                    if (!TextUtils.isEmpty(pa) && pa.equals(pb)) {
                        return true;
                    }
                } catch (Throwable ignored) {
                }
                return false;
            }
            return na.equalsIgnoreCase(nb);
        }
        return false;
    }

    /**
     * 准备 proot：已有则用；否则从压缩包旁复制；再否则从 assets 释放（连同 loader）。
     **/
    public static File prepareProot(Context context, File targetDir, File archive) throws IOException {
        // Uses a proot already in targetDir. Otherwise it copies the first proot found under one
        // of the listed names beside the archive (or in the archive folder itself), plus any
        // loaders, as targetDir/proot. Failing that, it unpacks the first matching proot asset
        // with its optional loaders. Returns null when none is found, and installPackage then
        // throws.
        File proot = findProot(targetDir);
        if (proot != null) {
            makeExecutable(proot);
            return proot;
        }
        File alt = archive;
        if (!alt.isDirectory()) {
            alt = alt.getParentFile();
        }
        if (alt != null && alt.isDirectory()) {
            String[] names = {"proot", "proot-arm64", "proot-aarch64", "proot-arm", "proot-armeabi"};
            for (String n : names) {
                File s = new File(alt, n);
                if (s.isFile()) {
                    File dst = new File(targetDir, "proot");
                    copyFile(s, dst);
                    makeExecutable(dst);
                    File l = new File(alt, "loader");
                    File ld = new File(targetDir, "loader");
                    if (l.isFile()) {
                        copyFile(l, ld);
                        makeExecutable(ld);
                    }
                    File l32 = new File(alt, "loader32");
                    File ld32 = new File(targetDir, "loader32");
                    if (l32.isFile()) {
                        copyFile(l32, ld32);
                        makeExecutable(ld32);
                    }
                    return dst;
                }
            }
        }
        String[] tries = new String[]{
                "lab/proot/" + detectAbi() + "/proot",
                "lab/proot/proot",
                "lab/proot/" + (PhpRuntimeUtils.isArm64Device() ? "" : "armeabi-v7a") + "/proot"
        };
        AssetManager am = context.getAssets();
        File dst = null;
        for (String rel : tries) {
            try (InputStream in = am.open(rel)) {
                File out = new File(targetDir, "proot");
                try (FileOutputStream fos = new FileOutputStream(out)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) >= 0) fos.write(buf, 0, n);
                }
                makeExecutable(out);
                copyAssetFile(am, rel.replace("/proot", "/loader"), new File(targetDir, "loader"));
                copyAssetFile(am, rel.replace("/proot", "/loader32"), new File(targetDir, "loader32"));
                dst = out;
                break;
            } catch (IOException ignored) {
                dst = null;
            }
        }
        return dst;
    }

    /**
     * Prefers getBaseName. Otherwise it takes the text after the last forward or back slash, so
     * /sdcard/x/a.py gives a.py. A blank path gives an empty name.
     */
    public static String displayNameOf(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String base = PhpRuntimeUtils.getBaseName(path);
        if (!TextUtils.isEmpty(base)) {
            return base;
        }
        int idx = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        if (idx >= 0) {
            path = path.substring(idx + 1);
        }
        return path;
    }

    /**
     * 不经声明地抛出受检异常。
     **/
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler asks for no
        // declaration. After erasure the cast does nothing and the original exception is thrown.
        // The return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
