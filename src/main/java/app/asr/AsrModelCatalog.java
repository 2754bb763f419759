/*
 * Loads the bundled asset asr_models_catalog.json once into an unmodifiable list of ModelInfo. Any
 * VAD descriptor keys present at the JSON root override the default VAD fields. User-added models,
 * whose ids start with "custom-", live in a separate mutable list that is persisted to
 * custom_models.json under the models root. loadCustomModels reads that file lazily, once, and
 * addCustomModel replaces an entry by id and then rewrites the file. The lookups (findModel,
 * getAllModels, getModelSize) trigger both loads first, so callers need no setup order. In
 * findModel, custom entries win over catalog entries with the same id.
 */
package app.asr;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.live.ui.ConcatUtils;

import com.github.tvbox.osc.base.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ASR 模型目录：加载 assets/asr_models_catalog.json，维护自定义模型追加。
 */
public abstract class AsrModelCatalog {

    private static final String TAG = "Ku9Asr";

    /**
     * Null means the catalog has not been loaded yet. After loadCatalog it is never null again: it
     * holds either the parsed list or an empty list on failure, so a broken asset is not parsed a
     * second time.
     */
    public static volatile List<ModelInfo> models = null;
    public static volatile String sileroVadUrl = "https://huggingface.co/csukuangfj/vad/resolve/main/silero_vad.onnx";
    public static volatile String sileroVadFile = "silero_vad.onnx";
    /**
     * The VAD sizes are in bytes. loadCatalog replaces each VAD field only when the same key
     * exists at the catalog root.
     */
    public static volatile long sileroVadSize = 1807522L;
    public static volatile String sileroVadSha256 = "a35ebf52fd3ce5f1469b2a36158dba761bc47b973ea3382b3186ca15b1f5af28";
    public static volatile String tenVadUrl = "https://github.com/k2-fsa/sherpa-onnx/releases/download/asr-models/ten-vad.onnx";
    public static volatile String tenVadFile = "ten-vad.onnx";
    public static volatile long tenVadSize = 332211L;
    public static volatile String tenVadSha256 = "";
    /**
     * Holds only entries that pass isCustomId. It is filled by loadCustomModels and
     * addCustomModel, and getAllModels appends it after the catalog entries.
     */
    public static final ArrayList<ModelInfo> customModels = new ArrayList<>();

    /**
     * Set before the file is read, so a missing or malformed file is not re-read on later calls.
     */
    public static volatile boolean customLoaded = false;

    // ==================== catalog ====================

    public static synchronized void loadCatalog(Context context) {
        // The early return makes loading one-shot, and the synchronized method lets concurrent
        // first callers parse the asset only once.
        if (models != null) return;
        // The lookup methods pass null, so they fall back to the application instance for asset
        // access.
        Context ctx = context != null ? context.getApplicationContext() : App.getInstance();
        try {
            JSONObject root = new JSONObject(readCatalogAsset(ctx));
            // Each key is checked with has() so that an absent key keeps the current default.
            if (root.has("vadUrl")) sileroVadUrl = root.optString("vadUrl", sileroVadUrl);
            if (root.has("vadFile")) sileroVadFile = root.optString("vadFile", sileroVadFile);
            if (root.has("vadSize")) sileroVadSize = root.optLong("vadSize", sileroVadSize);
            if (root.has("vadSha256")) sileroVadSha256 = root.optString("vadSha256", sileroVadSha256);
            if (root.has("tenVadUrl")) tenVadUrl = root.optString("tenVadUrl", tenVadUrl);
            if (root.has("tenVadFile")) tenVadFile = root.optString("tenVadFile", tenVadFile);
            if (root.has("tenVadSize")) tenVadSize = root.optLong("tenVadSize", tenVadSize);
            if (root.has("tenVadSha256")) tenVadSha256 = root.optString("tenVadSha256", tenVadSha256);

            JSONArray arr = root.getJSONArray("models");
            ArrayList<ModelInfo> list = new ArrayList<>(arr.length());
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.getJSONObject(i);
                String id = item.optString("id", "");
                // Entries with a missing or empty id are skipped entirely.
                if (TextUtils.isEmpty(id)) continue;
                String modelType = item.optString("modelType", "zipformer");
                // The "streaming" flag is stored as downloadable and also selects the streaming
                // branch in modelTypeCode.
                boolean downloadable = item.optBoolean("streaming", false);
                int typeCode = modelTypeCode(modelType, id, downloadable);
                JSONArray ready = item.optJSONArray("readyFiles");
                String[] readyFiles = new String[ready == null ? 0 : ready.length()];
                for (int r = 0; r < readyFiles.length; r++) readyFiles[r] = ready.optString(r, "");
                ModelFile[] files = parseModelFiles(item);
                // modelDir defaults to the id and is passed in the slot that ModelInfo exposes as
                // url; findModel and saveCustomModels read it back from that field.
                list.add(new ModelInfo(
                        id,
                        item.optString("displayName", id),
                        item.optString("modelDir", id),
                        typeCode,
                        modelType,
                        downloadable,
                        item.optString("downloadUrl", ""),
                        readyFiles,
                        item.optLong("sizeBytes", 0L),
                        files
                ));
            }
            List<ModelInfo> unmodifiable = Collections.unmodifiableList(list);
            models = unmodifiable;
            Log.w(TAG, "loaded " + list.size() + " models");
        } catch (Throwable e) {
            Log.e(TAG, "load catalog failed", e);
            // Any failure, including a missing asset or a missing "models" array, leaves an empty
            // catalog rather than null.
            models = Collections.emptyList();
        }
    }

    /**
     * Resolution order is exact id among custom models, exact id in the catalog, short language
     * alias, and finally a match on the model directory. For example, "zh" misses as an id and
     * resolves through the alias to "streaming-zipformer-zh-int8-2025". Null or empty input
     * returns null.
     */
    public static ModelInfo findModel(String language) {
        loadCatalog(null);
        loadCustomModels();
        if (TextUtils.isEmpty(language)) return null;
        // Surrounding whitespace is ignored, so " en " behaves like "en".
        String trimmed = language.trim();
        synchronized (AsrModelCatalog.class) {
            for (ModelInfo m : customModels)
                if (m.id.equals(trimmed)) return m;
        }
        if (models == null) return null;
        for (ModelInfo m : models) if (m.id.equals(trimmed)) return m;
        // An alias counts only if its target id actually exists in the loaded catalog; otherwise
        // lookup falls through to the directory match.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("zh", "streaming-zipformer-zh-int8-2025");
        map.put("zh-en", "streaming-zipformer-bilingual-zh-en");
        map.put("en", "streaming-zipformer-en");
        map.put("de", "streaming-zipformer-de-kroko");
        map.put("fr", "streaming-zipformer-fr-kroko");
        map.put("es", "streaming-zipformer-es-kroko");
        map.put("yue", "wenet-yue-zh-en-int8");
        map.put("ja", "zipformer-ja-en-reazonspeech");
        String resolved = map.get(trimmed);
        if (resolved != null) {
            for (ModelInfo m : models) {
                if (m.id.equals(resolved)) return m;
            }
        }
        // This compares against the url field, which holds modelDir.
        for (ModelInfo m : models) if (m.url.equals(trimmed)) return m;
        return null;
    }

    /**
     * Returns catalog models first, then custom ones, as a new array on every call.
     */
    public static ModelInfo[] getAllModels() {
        loadCatalog(null);
        loadCustomModels();
        synchronized (AsrModelCatalog.class) {
            ArrayList<ModelInfo> all = new ArrayList<>(models.size() + customModels.size());
            all.addAll(models);
            all.addAll(customModels);
            return all.toArray(new ModelInfo[0]);
        }
    }

    /**
     * Ids without the "custom-" prefix are silently ignored. The backward loop removes every
     * existing entry with the same id, so the new model appears exactly once, at the end, before
     * the file is rewritten.
     */
    public static synchronized void addCustomModel(ModelInfo model) {
        if (!isCustomId(model.id)) return;
        // Loading first ensures the save does not overwrite entries in the file that have not been
        // read yet.
        loadCustomModels();
        for (int i = customModels.size() - 1; i >= 0; i--)
            if (model.id.equals(customModels.get(i).id)) customModels.remove(i);
        customModels.add(model);
        saveCustomModels();
    }

    /**
     * Uses totalSize when it is positive; otherwise it sums the file sizes with negatives counted
     * as zero. For example, files sized 100 and -1 give 100. An unknown model or an unknown size
     * gives 0.
     */
    public static long getModelSize(String language) {
        ModelInfo model = findModel(language);
        if (model == null) return 0L;
        if (model.totalSize > 0) return model.totalSize;
        if (model.hasFiles()) {
            long sum = 0L;
            for (ModelFile f : model.files) sum += Math.max(0L, f.size);
            if (sum > 0) return sum;
        }
        return 0L;
    }

    /**
     * Always describes the Silero VAD file; the ten-vad fields are not used here.
     */
    public static ModelFile getVadModel() {
        loadCatalog(null);
        return new ModelFile(sileroVadFile, sileroVadUrl, sileroVadSize, sileroVadSha256);
    }

    // ==================== parsing ====================

    public static ModelFile[] parseModelFiles(JSONObject item) {
        // Each file's URL is chosen in this order: an explicit "url", else a ModelScope
        // resolve/master link from msRepo, else a Hugging Face resolve link from hfRepo and the
        // revision. Per-file keys override the item-level ones. For example, path "tokens.txt"
        // with msRepo "a/b" yields the ModelScope link for a/b ending in
        // /resolve/master/tokens.txt. Entries with no path or no resolvable URL are dropped.
        JSONArray arr = item.optJSONArray("files");
        if (arr == null || arr.length() == 0) return new ModelFile[0];
        String globalMs = item.optString("msRepo", "");
        String globalHf = item.optString("hfRepo", "");
        String globalRev = item.optString("hfRevision", "main");
        ArrayList<ModelFile> out = new ArrayList<>(arr.length());
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o == null) continue;
            String path = o.optString("path", "").trim();
            if (path.isEmpty()) continue;
            String url = o.optString("url", "").trim();
            if (url.isEmpty()) {
                String ms = o.optString("msRepo", globalMs).trim();
                String hf = o.optString("hfRepo", globalHf).trim();
                String rev = o.optString("hfRevision", globalRev).trim();
                // A blank per-file revision falls back to "main" as well.
                if (rev.isEmpty()) rev = "main";
                if (!ms.isEmpty())
                    url = ConcatUtils.concat4("https://www.modelscope.cn/models/", ms, "/resolve/master/", path);
                else if (!hf.isEmpty())
                    url = ConcatUtils.builder5Strings("https://huggingface.co/", hf, "/resolve/", rev, "/").append(path).toString();
            }
            if (url.isEmpty()) continue;
            out.add(new ModelFile(path, url, o.optLong("size", 0L), o.optString("sha256", "")));
        }
        return out.toArray(new ModelFile[0]);
    }

    /**
     * Streaming models map to codes 1 to 3 and offline models to codes 4 to 14, after lowercasing
     * with Locale.US. For example, "Paraformer" gives 2 when streaming and 5 when offline. A null
     * type becomes "", which yields 1 when streaming and the default 6, with a warning, when
     * offline.
     */
    public static int modelTypeCode(String typeStr, String modelId, boolean downloadable) {
        String lower = typeStr == null ? "" : typeStr.toLowerCase(Locale.US);
        if (downloadable) {
            if ("paraformer".equals(lower)) return 2;
            if ("zipformer2".equals(lower) || "zipformer2-ctc".equals(lower)) return 3;
            return 1;
        }
        switch (lower) {
            case "zipformer2":
            case "zipformer2-ctc":
                return 7;
            case "telespeech_ctc":
            case "telespeech":
                return 13;
            case "medasr":
                return 12;
            case "moonshine":
                return 9;
            case "paraformer":
                return 5;
            case "zipformer":
                return 6;
            case "nemo-ctc":
            case "nemo_ctc":
                return 10;
            case "whisper":
                return 8;
            case "sensevoice":
                return 4;
            case "wenet_ctc":
                return 14;
            case "dolphin":
                return 11;
            default:
                // Unknown types fall back to the transducer code used for "zipformer".
                Log.w(TAG, "unknown type " + typeStr + " for " + modelId + ", use transducer");
                return 6;
        }
    }

    // ==================== custom model persistence ====================

    public static synchronized void loadCustomModels() {
        if (customLoaded) return;
        customLoaded = true;
        // Clearing prevents duplicates if the list was filled before the first load.
        customModels.clear();
        File file = null;
        // If the models root cannot be resolved, file stays null and the custom list stays empty.
        try { file = new File(AsrModelManager.getModelsRoot(App.getInstance()), "custom_models.json"); } catch (Throwable ignore) {}
        if (file == null || !file.isFile()) return;
        try {
            JSONArray arr = new JSONArray(readTextFile(file));
            for (int i = 0; i < arr.length(); i++) {
                JSONObject item = arr.optJSONObject(i);
                if (item == null) continue;
                String id = item.optString("id", "");
                if (!isCustomId(id)) continue;
                // Custom models default to paraformer rather than the catalog's zipformer default.
                // They get fixed ready files (tokens.txt plus any .onnx), no download URL and no
                // file list.
                String modelType = item.optString("modelType", "paraformer");
                boolean streaming = item.optBoolean("streaming", false);
                customModels.add(new ModelInfo(id, item.optString("displayName", id), item.optString("modelDir", id),
                        modelTypeCode(modelType, id, streaming), modelType, streaming, "",
                        new String[]{"tokens.txt", "*.onnx"}, item.optLong("sizeBytes", 0L), new ModelFile[0]));
            }
        } catch (Throwable e) {
            // On a parse error, entries added before the failure are kept.
            Log.w(TAG, "load custom models: " + e.getMessage());
        }
    }

    /**
     * Serialises every custom model, overwriting the whole file. The keys mirror what
     * loadCustomModels reads back: url is written as modelDir and builtIn as streaming.
     * Failures are only logged.
     */
    public static void saveCustomModels() {
        File file = null;
        try { file = new File(AsrModelManager.getModelsRoot(App.getInstance()), "custom_models.json"); } catch (Throwable ignore) {}
        if (file == null) return;
        try {
            File parent = file.getParentFile();
            // Creates the models root if needed, so the first save can succeed.
            if (parent != null && !parent.exists()) parent.mkdirs();
            JSONArray arr = new JSONArray();
            for (ModelInfo m : customModels) {
                JSONObject o = new JSONObject();
                o.put("id", m.id);
                o.put("displayName", m.displayName);
                o.put("modelDir", m.url);
                o.put("modelType", m.modelType);
                o.put("streaming", m.builtIn);
                o.put("sizeBytes", m.totalSize);
                arr.put(o);
            }
            String json = arr.toString();
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable e) {
            Log.w(TAG, "save custom models: " + e.getMessage());
        }
    }

    /**
     * Uses binary units and US formatting. For example, 1572864 gives "1.5MB", 157286400 gives
     * "150MB" (no decimal at 100 MB or more), 2048 gives "2KB", 512 gives "512B", and zero or a
     * negative value gives "".
     */
    public static String formatSize(long bytes) {
        if (bytes <= 0L) return "";
        if (bytes >= 1024L * 1024L * 1024L)
            return String.format(Locale.US, "%.1fGB", bytes / (1024.0 * 1024 * 1024));
        if (bytes >= 1024L * 1024L) {
            double v = bytes / (1024.0 * 1024);
            return v >= 100 ? String.format(Locale.US, "%.0fMB", v) : String.format(Locale.US, "%.1fMB", v);
        }
        if (bytes >= 1024L)
            return String.format(Locale.US, "%.0fKB", bytes / 1024.0);
        return bytes + "B";
    }

    // ==================== resource reading ====================

    public static String readCatalogAsset(Context context) throws IOException {
        // Reads the whole asset as UTF-8; an IOException propagates to loadCatalog, which falls
        // back to an empty catalog.
        try (InputStream in = context.getAssets().open("asr_models_catalog.json");
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[8192];
            int len;
            while ((len = reader.read(buf)) >= 0) sb.append(buf, 0, len);
            return sb.toString();
        }
    }

    public static String readTextFile(File file) throws IOException {
        try (InputStream in = new FileInputStream(file);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            int len;
            while ((len = reader.read(buf)) >= 0) sb.append(buf, 0, len);
            return sb.toString();
        }
    }

    /**
     * Only ids with this prefix are accepted by addCustomModel or restored from the custom file.
     */
    public static boolean isCustomId(String id) {
        return id != null && id.startsWith("custom-");
    }
}
