/*
 * Keeps the speech models on disk under the models root: one directory per model (the catalog's
 * modelDir, held in ModelInfo.url) and "_vad" for the VAD files. It downloads a model file by file
 * through ModelFiles' mirrors with size and SHA-256 checks, or as one archive that it unpacks;
 * imports a model from an archive or an unpacked directory as a custom model; deletes models; and
 * answers whether a model is ready, caching the answer. One download runs at a time and the others
 * wait in pending. The download state lives in these static collections, which the model panel
 * reads; every change runs the registered listeners.
 */
package app.asr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.live.ui.MaintenanceTask;
import app.live.ui.SwitchTask;
import app.runtime.AppConfig;
import app.runtime.NodeRuntime;

import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import okhttp3.Response;

public abstract class AsrModelManager {
    public static final Set<String> downloading = ConcurrentHashMap.newKeySet();
    public static final ConcurrentLinkedQueue<String> pending = new ConcurrentLinkedQueue<>();
    public static final ConcurrentHashMap<String, Integer> progress = new ConcurrentHashMap<>();
    public static final Set<String> cancelled = ConcurrentHashMap.newKeySet();
    public static final ConcurrentHashMap<String, Boolean> readyCache = new ConcurrentHashMap<>();
    public static final Set<String> purgeScheduled = ConcurrentHashMap.newKeySet();
    public static final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();
    /** True while importModel unpacks or copies a local model. */
    public static volatile boolean installing;

    // Name fragments that tell an imported model's type, tried in order.
    private static final String[][] TYPE_HINTS = {
        {"sense-voice", "sensevoice"}, {"sensevoice", "sensevoice"}, {"paraformer", "paraformer"},
        {"whisper", "whisper"}, {"moonshine", "moonshine"}, {"dolphin", "dolphin"},
        {"telespeech", "telespeech_ctc"}, {"nemo", "nemo_ctc"}, {"wenet", "wenet_ctc"},
        {"medasr", "medasr"}, {"zipformer2", "zipformer2-ctc"}, {"zipformer-ctc", "zipformer2-ctc"},
        {"zipformer", "zipformer"}
    };

    public static File getModelsRoot(Context context) {
        File root = new File(context.getFilesDir(), "asr_models");
        root.mkdirs();
        return root;
    }

    public static void notifyListeners() {
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    public static boolean isDownloading(String id) {
        return id != null && downloading.contains(id) && !cancelled.contains(id);
    }

    public static boolean hasDownloading() {
        return !downloading.isEmpty();
    }

    public static boolean isQueued(String id) {
        return pending.contains(id);
    }

    public static boolean isCancelled(String id) {
        return id != null && cancelled.contains(id);
    }

    /** Claims the single download slot for id; false while any download holds it. */
    public static boolean tryStartDownload(String id) {
        synchronized (AsrModelManager.class) {
            if (!downloading.isEmpty()) {
                return false;
            }
            pending.remove(id);
            cancelled.remove(id);
            downloading.add(id);
            progress.put(id, 0);
        }
        notifyListeners();
        return true;
    }

    public static boolean enqueue(String id) {
        synchronized (AsrModelManager.class) {
            if (id == null || isDownloading(id) || pending.contains(id)) {
                return false;
            }
            pending.add(id);
        }
        notifyListeners();
        return true;
    }

    public static String pollQueue() {
        return pending.poll();
    }

    /**
     * Starts id on a download thread (DispatchTask kind 0), or queues it while another runs and
     * says so (MaintenanceTask 6).
     */
    public static void startDownload(Context context, String id) {
        if (tryStartDownload(id)) {
            new Thread(new DispatchTask(id, context, 0), "asr-model-dl").start();
        } else if (enqueue(id)) {
            new Handler(Looper.getMainLooper()).post(new MaintenanceTask(id, 6));
        }
    }

    /** Marks id cancelled; its download thread stops at the next block it reads. */
    public static void cancel(String id) {
        cancelled.add(id);
        pending.remove(id);
        notifyListeners();
    }

    public static void updateProgress(int percent, String id) {
        progress.put(id, percent);
        notifyListeners();
    }

    /** Releases id's download slot and drops its progress, cancel mark and cached readiness. */
    public static void forgetModel(String id) {
        downloading.remove(id);
        progress.remove(id);
        cancelled.remove(id);
        readyCache.remove(id);
        notifyListeners();
    }

    public static boolean isReady(Context context, String id) {
        if (id == null) {
            return false;
        }
        Boolean cached = readyCache.get(id);
        if (cached != null) {
            return cached;
        }
        boolean ready = computeReady(context, id);
        readyCache.put(id, ready);
        if (!ready && !isDownloading(id)) {
            // All files present but one fails its size or checksum mark: the model is corrupt,
            // and SwitchTask kind 8 checks it again and deletes it.
            ModelInfo info = AsrModelCatalog.findModel(id);
            File dir = info == null ? null : new File(getModelsRoot(context), info.url);
            if (dir != null && info.hasFiles() && ModelFiles.isCompleteModelDir(dir, info.aliases)
                    && purgeScheduled.add(id)) {
                new Thread(new SwitchTask(context, dir, id), "asr-model-check").start();
            }
        }
        return ready;
    }

    public static boolean computeReady(Context context, String id) {
        ModelInfo info = AsrModelCatalog.findModel(id);
        if (info == null) {
            return false;
        }
        File dir = new File(getModelsRoot(context), info.url);
        for (ModelFile file : info.files) {
            if (!ModelFiles.isVerified(new File(dir, file.name), file.size, file.checksum)) {
                return false;
            }
        }
        return ModelFiles.isCompleteModelDir(dir, info.aliases);
    }

    /**
     * Downloads id unless it is ready. A caller that has not claimed the slot holds it for the
     * duration, so other downloads wait for this one.
     */
    public static void ensureDownloaded(Context context, String id, MessageListener listener) throws IOException {
        boolean claimed = downloading.add(id);
        try {
            if (!computeReady(context, id)) {
                download(context, id, listener);
            }
        } finally {
            readyCache.remove(id);
            if (claimed) {
                downloading.remove(id);
                progress.remove(id);
                cancelled.remove(id);
            }
            notifyListeners();
        }
    }

    /** Fetches every file of id (or its archive), then the VAD that offline models need. */
    public static void download(Context context, String id, MessageListener listener) throws IOException {
        ModelInfo info = AsrModelCatalog.findModel(id);
        if (info == null) {
            throw new IllegalStateException("未知识别模型：" + id);
        }
        File root = getModelsRoot(context);
        File dir = new File(root, info.url);
        dir.mkdirs();
        long[] done = new long[1];
        long total = info.totalSize;
        if (info.hasFiles()) {
            for (ModelFile file : info.files) {
                File target = new File(dir, file.name);
                if (ModelFiles.isVerified(target, file.size, file.checksum)) {
                    done[0] += target.length();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                fetch(id, file.path, target, file.size, file.checksum, done, total, listener);
            }
        } else if (!TextUtils.isEmpty(info.language)) {
            File archive = new File(root, info.url + ".download");
            fetch(id, info.language, archive, 0, "", done, total, listener);
            if (listener != null) {
                listener.onMessage(100, "正在解压");
            }
            NodeRuntime.extractArchive(archive, dir);
            archive.delete();
            ModelFiles.clearVerification(archive);
        } else {
            throw new IOException("没有下载地址：" + id);
        }
        readyCache.remove(id);
        if (info.revision >= 4) {
            ensureVad(context);
        }
    }

    /** Downloads the model's VAD again if it is missing; only ready offline models need one. */
    public static void prepare(Context context, String id) throws IOException {
        ModelInfo info = AsrModelCatalog.findModel(id);
        if (info != null && info.revision >= 4 && isReady(context, id)) {
            ensureVad(context);
        }
    }

    /** Makes id the recognition model when its files are complete; returns whether they are. */
    public static boolean activate(Context context, String id) {
        readyCache.remove(id);
        if (!isReady(context, id)) {
            return false;
        }
        AppConfig.getInstance().setAsrModel(id);
        return true;
    }

    public static void ensureSileroVad(Context context, String dirName, MessageListener listener) throws IOException {
        AsrModelCatalog.loadCatalog(context);
        ensureFile(context, dirName, AsrModelCatalog.sileroVadFile, AsrModelCatalog.sileroVadUrl,
            AsrModelCatalog.sileroVadSize, AsrModelCatalog.sileroVadSha256, listener);
    }

    public static void ensureTenVad(Context context, String dirName, MessageListener listener) throws IOException {
        AsrModelCatalog.loadCatalog(context);
        ensureFile(context, dirName, AsrModelCatalog.tenVadFile, AsrModelCatalog.tenVadUrl,
            AsrModelCatalog.tenVadSize, AsrModelCatalog.tenVadSha256, listener);
    }

    // The VAD that DeviceHandle opens: TenVad for setting 1, Silero otherwise.
    private static void ensureVad(Context context) throws IOException {
        int mode = Hawk.get("字幕识别VAD", Integer.valueOf(AppConfig.getInstance().defaultVadMode));
        if (mode == 1) {
            ensureTenVad(context, "_vad", null);
        } else {
            ensureSileroVad(context, "_vad", null);
        }
    }

    private static void ensureFile(Context context, String dirName, String name, String url, long size,
                                   String sha256, MessageListener listener) throws IOException {
        File dir = new File(getModelsRoot(context), dirName);
        dir.mkdirs();
        File target = new File(dir, name);
        if (!ModelFiles.isVerified(target, size, sha256)) {
            fetch(dirName, url, target, size, sha256, new long[1], size, listener);
        }
    }

    /**
     * Tries each mirror of url in turn until one gives a file that passes the size and checksum
     * check. done counts the bytes of the whole model so far and drives the reported percent.
     */
    private static void fetch(String id, String url, File target, long size, String sha256, long[] done,
                              long total, MessageListener listener) throws IOException {
        IOException last = null;
        File part = new File(target.getPath() + ".part");
        for (String mirror : ModelFiles.getMirrorUrls(url)) {
            ModelFiles.logAttempt(id, mirror);
            long start = done[0];
            try {
                Request request = new Request.Builder().url(mirror).build();
                try (Response response = ModelFiles.getHttpClient().newCall(request).execute()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + mirror);
                    }
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(part)) {
                        byte[] buf = new byte[64 * 1024];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            if (isCancelled(id)) {
                                throw new CancelledException();
                            }
                            out.write(buf, 0, n);
                            done[0] += n;
                            report(id, done[0], total, listener);
                        }
                    }
                }
                ModelFiles.clearVerification(target);
                if ((target.exists() && !target.delete()) || !part.renameTo(target)) {
                    throw new IOException("无法保存：" + target);
                }
                if (ModelFiles.verifyModelFile(target, size, sha256)) {
                    return;
                }
                target.delete();
                throw new IOException("校验失败：" + target.getName() + " @ " + mirror);
            } catch (CancelledException e) {
                part.delete();
                throw e;
            } catch (IOException e) {
                part.delete();
                done[0] = start;
                last = e;
            }
        }
        throw last != null ? last : new IOException("没有下载地址：" + target.getName());
    }

    // Reports only when the whole percent changes; 100 is left for the end of the model.
    private static void report(String id, long done, long total, MessageListener listener) {
        int percent = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
        Integer previous = progress.get(id);
        if (previous != null && previous == percent) {
            return;
        }
        progress.put(id, percent);
        notifyListeners();
        if (listener != null) {
            listener.onMessage(percent, ModelFiles.getModelDisplayName(id));
        }
    }

    /**
     * Installs a model from an archive (.zip, .tar.gz) or an unpacked directory as the custom
     * model "custom-<name>" and returns its id. The type is guessed from the name; a name with
     * "streaming" makes it a streaming model.
     */
    public static String importModel(Context context, String path) throws IOException {
        installing = true;
        try {
            File source = new File(path.trim());
            if (!source.exists()) {
                throw new IOException("路径不存在：" + path);
            }
            String name = source.getName()
                .replaceFirst("(?i)(\\.tar\\.gz|\\.tar\\.bz2|\\.tgz|\\.tar|\\.zip)$", "")
                .replaceAll("[^A-Za-z0-9._-]", "_");
            String id = "custom-" + name;
            File dir = new File(getModelsRoot(context), id);
            NodeRuntime.deleteRecursive(dir);
            NodeRuntime.extractArchive(source, dir);
            if (!ModelFiles.isCompleteModelDir(dir, null)) {
                NodeRuntime.deleteRecursive(dir);
                throw new IllegalStateException("缺少 tokens.txt 或 .onnx 模型文件：" + path);
            }
            String lower = name.toLowerCase(Locale.US);
            String type = "paraformer";
            for (String[] hint : TYPE_HINTS) {
                if (lower.contains(hint[0])) {
                    type = hint[1];
                    break;
                }
            }
            boolean streaming = lower.contains("streaming");
            AsrModelCatalog.addCustomModel(new ModelInfo(id, name, id,
                AsrModelCatalog.modelTypeCode(type, id, streaming), type, streaming, "",
                new String[]{"tokens.txt", "*.onnx"}, sizeOf(dir), new ModelFile[0]));
            readyCache.remove(id);
            notifyListeners();
            return id;
        } finally {
            installing = false;
        }
    }

    public static void deleteModel(Context context, String id) {
        if (isDownloading(id)) {
            throw new IllegalStateException("正在下载，请先取消：" + ModelFiles.getModelDisplayName(id));
        }
        ModelInfo info = AsrModelCatalog.findModel(id);
        if (info == null) {
            throw new IllegalStateException("未知识别模型：" + id);
        }
        NodeRuntime.deleteRecursive(new File(getModelsRoot(context), info.url));
        readyCache.put(id, Boolean.FALSE);
        notifyListeners();
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long sum = 0;
        for (File child : children) {
            sum += sizeOf(child);
        }
        return sum;
    }
}
