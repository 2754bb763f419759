/*
 * Turns 16 kHz float audio into recognized text using sherpa-onnx, in one of two modes chosen from
 * the model's catalog entry. In streaming mode, accept() feeds each frame straight into an
 * OnlineRecognizer stream and reports partial text until an endpoint or a 20 s cap closes the
 * utterance. In the other mode, a VAD cuts the audio into segments. The segments go into a
 * three-slot queue, and a single worker thread decodes each one with an OfflineRecognizer. The
 * volatile released flag and the resetEpoch counter are shared across threads, so results from a
 * segment queued before a reset or release are dropped. release() must be called to free the
 * native objects, and it waits for the worker to stop before freeing them.
 */
package app.asr;

import app.live.ui.CallbackAdapter;
import app.live.ui.ConcatUtils;
import app.live.ui.NamedThreadFactory;
import app.runtime.AppConfig;
import util.EngineKinds;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.github.tvbox.osc.base.App;
import com.k2fsa.sherpa.onnx.EndpointConfig;
import com.k2fsa.sherpa.onnx.EndpointRule;
import com.k2fsa.sherpa.onnx.FeatureConfig;
import com.k2fsa.sherpa.onnx.OfflineDolphinModelConfig;
import com.k2fsa.sherpa.onnx.OfflineMedAsrCtcModelConfig;
import com.k2fsa.sherpa.onnx.OfflineModelConfig;
import com.k2fsa.sherpa.onnx.OfflineMoonshineModelConfig;
import com.k2fsa.sherpa.onnx.OfflineNemoEncDecCtcModelConfig;
import com.k2fsa.sherpa.onnx.OfflineParaformerModelConfig;
import com.k2fsa.sherpa.onnx.OfflineRecognizer;
import com.k2fsa.sherpa.onnx.OfflineRecognizerConfig;
import com.k2fsa.sherpa.onnx.OfflineRecognizerResult;
import com.k2fsa.sherpa.onnx.OfflineSenseVoiceModelConfig;
import com.k2fsa.sherpa.onnx.OfflineStream;
import com.k2fsa.sherpa.onnx.OfflineTransducerModelConfig;
import com.k2fsa.sherpa.onnx.OfflineWenetCtcModelConfig;
import com.k2fsa.sherpa.onnx.OfflineWhisperModelConfig;
import com.k2fsa.sherpa.onnx.OfflineZipformerCtcModelConfig;
import com.k2fsa.sherpa.onnx.OnlineModelConfig;
import com.k2fsa.sherpa.onnx.OnlineParaformerModelConfig;
import com.k2fsa.sherpa.onnx.OnlineRecognizer;
import com.k2fsa.sherpa.onnx.OnlineRecognizerConfig;
import com.k2fsa.sherpa.onnx.OnlineRecognizerResult;
import com.k2fsa.sherpa.onnx.OnlineStream;
import com.k2fsa.sherpa.onnx.OnlineTransducerModelConfig;
import com.k2fsa.sherpa.onnx.OnlineZipformer2CtcModelConfig;
import com.k2fsa.sherpa.onnx.SileroVadModelConfig;
import com.k2fsa.sherpa.onnx.SpeechSegment;
import com.k2fsa.sherpa.onnx.TenVadModelConfig;
import com.k2fsa.sherpa.onnx.Vad;
import com.k2fsa.sherpa.onnx.VadModelConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static app.asr.ModelFiles.findFile;
import static app.asr.ModelFiles.findModelOnnx;
import static app.asr.ModelFiles.requireAnyFile;
import static app.asr.ModelFiles.requireFile;

public final class SherpaRecognizer {
    private static final String TAG = "Ku9Asr";
    private static final int SAMPLE_RATE = 16000;

    /**
     * Set only in the VAD/offline mode and null in streaming mode. It runs the single worker loop
     * that drains pendingSegments.
     */
    public final ExecutorService decodeExecutor;
    /**
     * Holds at most three VAD segments waiting for offline decoding. When it is full, the producer
     * evicts the oldest entry so that the newest speech is kept.
     */
    public final ArrayBlockingQueue<ModeFlag> pendingSegments = new ArrayBlockingQueue<>(3);
    /**
     * Bumped by every reset and release. A segment records the value at enqueue time, and
     * decodeOffline discards its text if the value has moved on since then.
     */
    public final AtomicInteger resetEpoch = new AtomicInteger();
    public final ModelInfo config;
    public final CallbackAdapter listener;

    public OnlineRecognizer onlineRecognizer;
    public OnlineStream onlineStream;
    public Vad vad;
    public OfflineRecognizer offlineRecognizer;

    /**
     * Volatile because the worker thread reads it without taking the monitor, once per 100 ms
     * poll.
     */
    public volatile boolean released;
    /**
     * Microsecond start of the current streaming utterance. Long.MIN_VALUE means it has not been
     * anchored yet, and the next frame sets it.
     */
    public long segmentStartUs = Long.MIN_VALUE;
    /**
     * Microsecond time of the first frame since the last reset. VAD sample offsets are added to
     * this base to give segment times.
     */
    public long streamStartUs = Long.MIN_VALUE;
    public String lastText = "";
    public long lastTextMs;
    /**
     * Integer.MIN_VALUE means no stream has been seen yet, so the first id adopted does not
     * trigger a reset.
     */
    public int streamId = Integer.MIN_VALUE;
    /**
     * Count of consecutive samples for which the VAD reported speech. It returns to zero on
     * silence or after a forced flush.
     */
    public int speechSamples;
    public long lastVadLogMs;
    /**
     * lastDupText/lastDupMs suppress repeated final results, while lastText/lastTextMs above
     * throttle partial results.
     */
    public String lastDupText = "";
    public long lastDupMs;
    /**
     * Guards lastDupText/lastDupMs, which both the caller's thread and the offline worker use.
     */
    private final Object dupLock = new Object();

    public SherpaRecognizer(File asrDir, File vadModel, ModelInfo config, CallbackAdapter listener) {
        this.config = config;
        this.listener = listener;
        try {
            // Both branches must assign the final decodeExecutor, so the streaming branch sets it
            // to null explicitly.
            if (isOnlineEngine(config)) {
                logOnlineProbe(asrDir);
                Log.w(TAG, "build OnlineRecognizer…");
                onlineRecognizer = new OnlineRecognizer(buildOnlineConfig(asrDir, config));
                onlineStream = onlineRecognizer.createStream();
                Log.w(TAG, "OnlineRecognizer ready");
                decodeExecutor = null;
            } else {
                File tokensProbe = findFile(asrDir, "tokens.txt");
                File onnxProbe = findModelOnnx(asrDir);
                Log.w(TAG, "build OfflineRecognizer engine=" + ConcatUtils.modelName(config.revision)
                        + " dir=" + asrDir.getAbsolutePath()
                        + " tokens=" + (tokensProbe == null ? -1 : tokensProbe.length())
                        + " onnx=" + (onnxProbe == null ? -1 : onnxProbe.length()) + " onnxPath=" + (onnxProbe == null ? "?" : onnxProbe.getAbsolutePath()));
                OfflineRecognizerConfig ocfg = buildOfflineConfig(asrDir, config);
                Log.w(TAG, "OfflineRecognizerConfig ok, new OfflineRecognizer…");
                offlineRecognizer = new OfflineRecognizer(ocfg);
                Log.w(TAG, "OfflineRecognizer ok, new Vad… " + vadModel.getAbsolutePath() + " size=" + vadModel.length());
                vad = new Vad(buildVadConfig(vadModel));
                Log.w(TAG, "Vad ok");
                // The worker is started only after the recognizer and the VAD both exist. A
                // failure before this point therefore leaves no thread running.
                decodeExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(6));
                // 后台线程逐段取出 VAD 切好的语音做离线识别，释放后退出
                decodeExecutor.execute(() -> {
                    while (!released) {
                        ModeFlag item;
                        try {
                            // The 100 ms timeout lets the loop re-check released regularly, so
                            // release() waits at most about one poll plus any decode already in
                            // progress.
                            item = pendingSegments.poll(100, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            return;
                        }
                        if (item != null) decodeOffline(item);
                    }
                });
            }
        } catch (RuntimeException | Error e) {
            // Whatever was built before the failure (recognizer, stream, VAD, executor) is freed
            // by release(), and then the original exception propagates to the caller.
            Log.e(TAG, "recognizer init failed", e);
            release();
            throw e;
        }
    }

    public void accept(float[] samples, long frameStartUs, long frameEndUs, int streamId) {
        // Cheap unsynchronized rejection: empty frames and frames whose end is not after their
        // start are ignored.
        if (released || samples.length == 0 || frameEndUs <= frameStartUs) return;
        synchronized (this) {
            // released is checked again under the lock because release() may have run between the
            // first check and acquiring the monitor.
            if (released) return;
            if (streamId != this.streamId) {
                int prev = this.streamId;
                this.streamId = streamId;
                // A change of stream id resets all decoder state, so audio from the old stream
                // cannot leak into the new one. The very first id only gets recorded.
                if (prev != Integer.MIN_VALUE) resetStream();
            }
            if (released) return;
            // The mode is recomputed from config on every frame. It matches the constructor's
            // choice because config is final.
            if (isOnlineEngine(config)) {
                decodeOnline(samples, frameStartUs, frameEndUs, streamId);
                return;
            }
            handleVadSegments(frameStartUs, samples, streamId);
        }
    }

    public static boolean containsLetterOrDigit(String text) {
        if (text == null) return false;
        String s = text.trim();
        // Trimmed text shorter than two UTF-16 units is rejected outright. For example "A" and "好"
        // return false, while "你好" and "ok" continue to the scan.
        if (s.length() < 2) return false;
        // 兼容中文、英文；只剔除仅标点/仅空白
        for (int i = 0; i < s.length(); ) {
            // The scan walks code points rather than chars, so surrogate pairs are tested as whole
            // characters.
            final int cp = s.codePointAt(i);
            if (Character.isLetterOrDigit(cp)) return true;
            i += Character.charCount(cp);
        }
        return false;
    }

    public static boolean isOnlineEngine(ModelInfo m) {
        // A catalog entry flagged builtIn is always treated as streaming, whatever its revision.
        // Otherwise the revision must map to engine kind 0, 1 or 2.
        if (m == null) return false;
        if (m.builtIn) return true;
        int kind = EngineKinds.toEngineKind(m.revision);
        return kind == 0 || kind == 1 || kind == 2;
    }

    public static void logOnlineProbe(File dir) {
        // Used only for logging. A missing file shows as size -1, so a log line tells which
        // expected model parts are absent.
        File tokens = findFile(dir, "tokens.txt");
        File enc = findFile(dir, "encoder*.onnx");
        File dec = findFile(dir, "decoder*.onnx");
        File join = findFile(dir, "joiner*.onnx");
        File any = findModelOnnx(dir);
        Log.w(TAG, "OnlineRecognizer probe dir=" + dir.getAbsolutePath()
                + " tokens=" + (tokens == null ? -1 : tokens.length()) + " enc=" + (enc == null ? -1 : enc.length()) + " dec=" + (dec == null ? -1 : dec.length()) + " joiner=" + (join == null ? -1 : join.length())
                + " any=" + (any == null ? -1 : any.length()));
    }

    public static int threadCount() {
        try {
            String[] abis = Build.SUPPORTED_ABIS;
            if (abis != null && abis.length > 0) {
                String primary = abis[0];
                // A primary ABI such as "arm64-v8a" or "x86_64" contains "64" and gets two
                // inference threads. Anything else, or any failure reading the ABI list, gets one.
                if (primary != null && primary.contains("64")) {
                    return 2;
                }
            }
        } catch (Throwable ignored) {}
        return 1;
    }

    // 优先取 int8 量化版本
    public static File requireOnnxByPrefix(File dir, String prefix) {
        // Patterns are tried in the order given. With prefix "encoder" the order is
        // "encoder*.int8.onnx" first, then "encoder*.onnx".
        return requireAnyFile(dir, prefix.concat("*.int8.onnx"), prefix.concat("*.onnx"));
    }

    public static OfflineRecognizerConfig buildOfflineConfig(File dir, ModelInfo m) {
        // tokens.txt is mandatory for every offline engine, and requireFile fails the whole build
        // if it is absent.
        File tokens = requireFile(dir, "tokens.txt");

        File joiner = findFile(dir, "joiner*.onnx");
        File combinedEnc = findFile(dir, "encoder*.onnx");
        File combinedDec = findFile(dir, "decoder*.onnx");

        int type = m.revision;
        String modelType = m.modelType;
        // File presence overrides the catalog. A directory holding encoder, decoder and joiner
        // files is always opened with type 6, even when the catalog says otherwise.
        if (joiner != null && combinedEnc != null && combinedDec != null) {
            if (type != 6) {
                Log.w(TAG, "ignore catalog type " + modelType + " because joiner exists, use offline transducer");
            }
            type = 6;
        } else {
            String lowerName = dir.getName().toLowerCase(Locale.US);
            // The Whisper detection checks either an encoder file name containing "-encoder" or a
            // directory name containing "whisper". For example, a directory "sherpa-whisper-tiny"
            // gives type 8.
            boolean looksWhisper = (combinedEnc != null && combinedEnc.getName().toLowerCase(Locale.US).contains("-encoder")) || lowerName.contains("whisper");
            if (looksWhisper) {
                type = 8;
            } else if (lowerName.contains("sense")) {
                type = 4;
            } else if (type == 6 || type == 7) {
                Log.w(TAG, "single-file model catalog=" + modelType + " has no joiner, open as paraformer");
                type = 5;
            } else {
                Log.w(TAG, "offline engine=" + ConcatUtils.modelName(m.revision) + " type=(auto) catalog=" + modelType);
            }
        }

        OfflineModelConfig.Builder model = OfflineModelConfig.builder().setNumThreads(threadCount()).setProvider("cpu").setDebug(false).setTokens(tokens.getAbsolutePath());
        // The switch uses EngineKinds.toEngineKind on the possibly overridden type, not on the raw
        // catalog revision. An unmapped kind reaches the default branch and throws.
        switch (EngineKinds.toEngineKind(type)) {
            case 5 -> {
                File encoder = requireFile(dir, "encoder*.onnx");
                File decoder = requireFile(dir, "decoder*.onnx");
                File joinerFile = requireFile(dir, "joiner*.onnx");
                model.setTransducer(OfflineTransducerModelConfig.builder().setEncoder(encoder.getPath()).setDecoder(decoder.getPath()).setJoiner(joinerFile.getPath()).build());
            }
            case 4 -> {
                // Named model files take priority over wildcard matches, and int8 variants come
                // before full-precision ones at each level.
                File modelFile = requireAnyFile(dir, "model.int8.onnx", "model.onnx", "*.int8.onnx", "*.onnx");
                model.setParaformer(OfflineParaformerModelConfig.builder().setModel(modelFile.getAbsolutePath()).build());
            }
            case 3 -> {
                File modelFile = requireAnyFile(dir, "model.int8.onnx", "model.onnx", "*.int8.onnx");
                model.setSenseVoice(OfflineSenseVoiceModelConfig.builder().setModel(modelFile.getAbsolutePath()).setLanguage("auto").setInverseTextNormalization(true).build());
            }
            case 7 -> {
                // This case needs file names ending in "-encoder.onnx" and "-decoder.onnx". The
                // language is auto-detected and the task is transcription.
                File encoder = requireFile(dir, "*-encoder.onnx");
                File decoder = requireFile(dir, "*-decoder.onnx");
                model.setWhisper(OfflineWhisperModelConfig.builder().setEncoder(encoder.getPath()).setDecoder(decoder.getPath()).setLanguage("auto").setTask("transcribe").build());
            }
            case 6 -> {
                File modelFile = requireAnyFile(dir, "model.int8.onnx", "model.onnx", "*.int8.onnx", "*.onnx");
                model.setZipformerCtc(OfflineZipformerCtcModelConfig.builder().setModel(modelFile.getPath()).build());
            }
            case 8 -> {
                // Every file is optional here, and each path is set only if found. The build is
                // refused only when both the encoder and the merged decoder are missing.
                File preprocessor = findFile(dir, "preprocess.onnx");
                File encoder = findFile(dir, "encode*.onnx");
                File uncachedDecoder = findFile(dir, "uncached_decode*.onnx");
                File cachedDecoder = findFile(dir, "cached_decode*.onnx");
                File mergedDecoder = findFile(dir, "decoder_model_merged.ort");
                OfflineMoonshineModelConfig.Builder moon = OfflineMoonshineModelConfig.builder();
                if (preprocessor != null) moon.setPreprocessor(preprocessor.getPath());
                if (encoder != null) moon.setEncoder(encoder.getPath());
                if (uncachedDecoder != null) moon.setUncachedDecoder(uncachedDecoder.getPath());
                if (cachedDecoder != null) moon.setCachedDecoder(cachedDecoder.getPath());
                if (mergedDecoder != null) moon.setMergedDecoder(mergedDecoder.getPath());
                if (encoder == null && mergedDecoder == null) {
                    throw new IllegalStateException("Moonshine 模型文件不完整：" + dir);
                }
                model.setMoonshine(moon.build());
            }
            case 10 -> {
                File modelFile = requireAnyFile(dir, "model.int8.onnx", "model.onnx");
                model.setDolphin(OfflineDolphinModelConfig.builder().setModel(modelFile.getPath()).build());
            }
            case 12 -> {
                File modelFile = requireAnyFile(dir, "model.int8.onnx", "model.onnx");
                model.setTeleSpeech(modelFile.getPath());
            }
            case 11 -> {
                File modelFile = requireAnyFile(dir, "model.int8.onnx", "model.onnx");
                model.setMedAsr(OfflineMedAsrCtcModelConfig.builder().setModel(modelFile.getPath()).build());
            }
            case 9 -> {
                File modelFile = requireAnyFile(dir, "model.int8.onnx", "model.onnx", "*.int8.onnx", "*.onnx");
                model.setNemo(OfflineNemoEncDecCtcModelConfig.builder().setModel(modelFile.getPath()).build());
            }
            case 13 -> {
                File modelFile = requireAnyFile(dir, "model.int8.onnx", "model.onnx", "*.int8.onnx");
                model.setWenetCtc(OfflineWenetCtcModelConfig.builder().setModel(modelFile.getPath()).build());
            }
            default -> throw new IllegalArgumentException("Unsupported offline engine: " + ConcatUtils.modelName(m.revision));
        }

        return OfflineRecognizerConfig.builder()
                .setFeatureConfig(FeatureConfig.builder().setSampleRate(SAMPLE_RATE).setFeatureDim(80).setDither(0f).build())
                .setOfflineModelConfig(model.build()).setDecodingMethod("greedy_search").setMaxActivePaths(4).build();
    }

    public static OnlineRecognizerConfig buildOnlineConfig(File dir, ModelInfo m) {
        File tokens = requireFile(dir, "tokens.txt");

        File enc = findFile(dir, "encoder*.onnx");
        File dec = findFile(dir, "decoder*.onnx");
        File join = findFile(dir, "joiner*.onnx");
        int type;
        // As in the offline builder, a complete encoder/decoder/joiner set forces type 1
        // regardless of catalog; a differing catalog revision is only logged.
        if (enc != null && dec != null && join != null) {
            type = 1;
            if (m.revision != 1) {
                Log.w(TAG, "ignore catalog type " + m.modelType + " because joiner exists, use transducer");
            }
        } else {
            type = m.revision;
            // A catalog entry of type 3 is refused when a joiner file exists but the full
            // transducer set does not. This stops a partial transducer directory from being opened
            // as CTC.
            if (type == 3 && join != null) {
                throw new IllegalStateException("目录里有 joiner，不能按 CTC 打开：" + dir.getName());
            }
        }

        OnlineModelConfig.Builder model = OnlineModelConfig.builder().setTokens(tokens.getAbsolutePath()).setNumThreads(threadCount()).setProvider("cpu").setDebug(false);
        // Kind 1 builds a paraformer and kind 2 builds a Zipformer2 CTC model. Every other kind
        // falls to the default branch and is loaded as a transducer.
        switch (EngineKinds.toEngineKind(type)) {
            default -> {
                File encoder = requireOnnxByPrefix(dir, "encoder");
                File decoder = requireOnnxByPrefix(dir, "decoder");
                File joiner = requireOnnxByPrefix(dir, "joiner");
                long sTransEnc = Math.max(0L, encoder.length());
                long sTransDec = Math.max(0L, decoder.length());
                long sTransJoi = Math.max(0L, joiner.length());
                long sTransTotal = sTransEnc + sTransDec + sTransJoi;
                // 大模型加载前先确认可用内存
                if (sTransTotal >= 80000000L) {
                    long sTransNeed = sTransTotal + 96L * 1024 * 1024;
                    long sTransAvail = -1L;
                    boolean sTransLow = false;
                    boolean sTransChecked = false;
                    try {
                        ActivityManager sTransAm = (ActivityManager) App.instance.getSystemService(Context.ACTIVITY_SERVICE);
                        if (sTransAm != null) {
                            ActivityManager.MemoryInfo sTransMi = new ActivityManager.MemoryInfo();
                            sTransAm.getMemoryInfo(sTransMi);
                            sTransAvail = sTransMi.availMem;
                            sTransLow = sTransMi.lowMemory;
                            Log.w(TAG, "mem check model=" + (sTransTotal >> 20)
                                    + "MB need~=" + (sTransNeed >> 20) + "MB"
                                    + " avail=" + (sTransAvail >> 20) + "MB"
                                    + " low=" + sTransLow
                                    + " thresh=" + (sTransMi.threshold >> 20) + "MB");
                        }
                        // This is set even when the ActivityManager is null. In that case avail
                        // stays -1 and low stays false, so the condition below cannot throw.
                        sTransChecked = true;
                    } catch (Throwable sTransT) {
                        Log.w(TAG, "mem check failed: " + sTransT);
                    }
                    // Loading is refused when the system reports low memory, or when a measured
                    // availability falls short of the need. If the query threw, loading goes ahead
                    // unchecked.
                    if (sTransChecked && (sTransLow || (sTransAvail >= 0L && sTransAvail < sTransNeed))) {
                        throw new IllegalStateException("内存不足，无法加载该流式模型（约需 "
                                + (sTransNeed >> 20) + "MB 可用，当前约 "
                                + Math.max(0L, sTransAvail >> 20) + "MB）。"
                                + "请先关闭其它应用，或改用更小的流式模型");
                    }
                }
                Log.w(TAG, "online transducer type=(auto)"
                        + " enc=" + encoder.getName() + "(" + encoder.length() + ")"
                        + " dec=" + decoder.getName() + "(" + decoder.length() + ")"
                        + " joiner=" + joiner.getName() + "(" + joiner.length() + ")"
                        + " catalog=" + m.modelType
                        + " heapMax=" + (Runtime.getRuntime().maxMemory() >> 20) + "MB");
                model.setTransducer(OnlineTransducerModelConfig.builder()
                        .setEncoder(encoder.getAbsolutePath())
                        .setDecoder(decoder.getAbsolutePath())
                        .setJoiner(joiner.getAbsolutePath())
                        .build());
            }
            case 1 -> {
                File enc2 = findFile(dir, "encoder*.onnx");
                File dec2 = findFile(dir, "decoder*.onnx");
                // Uses findFile rather than requireFile so that the error names both missing parts
                // together.
                if (enc2 == null || dec2 == null) {
                    throw new IllegalStateException("流式 Paraformer 缺少 encoder/decoder，已停止加载");
                }
                model.setParaformer(OnlineParaformerModelConfig.builder().setEncoder(enc2.getAbsolutePath()).setDecoder(dec2.getAbsolutePath()).build());
                Log.w(TAG, "online paraformer type=(auto)");
            }
            case 2 -> {
                File modelFile = requireAnyFile(dir, "model.int8.onnx", "model.onnx", "*.int8.onnx", "*.onnx");
                model.setZipformer2Ctc(OnlineZipformer2CtcModelConfig.builder().setModel(modelFile.getAbsolutePath()).build());
                Log.w(TAG, "online ctc type=(auto) file=" + modelFile.getName());
            }
        }

        // The configured silence is converted from milliseconds to seconds. For example, 800 ms
        // becomes 0.8 s, and an unset (zero or negative) setting becomes 2 s, as in the VAD path.
        int silenceMs = AppConfig.getInstance().getSilenceMs();
        float endpointSilence = silenceMs <= 0 ? 2.0f : silenceMs / 1000f;
        boolean ruleEnable = true;
        Log.w(TAG, "online endpoint silenceSec=" + endpointSilence + " enable=" + ruleEnable);

        // Rule1：尚未说话时，末尾静音 1.4 秒即切段
        // Rule2：说过话后，末尾静音达到设置的时长即切段
        // Rule3：单段达到 20 秒强制切段
        EndpointConfig endpoint = EndpointConfig.builder()
                .setRule1(EndpointRule.builder().setMustContainNonSilence(false).setMinTrailingSilence(1.4f).setMinUtteranceLength(0.0f).build())
                .setRule2(EndpointRule.builder().setMustContainNonSilence(true).setMinTrailingSilence(endpointSilence).setMinUtteranceLength(0.0f).build())
                .setRule3(EndpointRule.builder().setMustContainNonSilence(false).setMinTrailingSilence(0.0f).setMinUtteranceLength(20.0f).build())
                .build();
        // Feature and decoding settings match the offline builder, so both modes see the same 16
        // kHz, 80-dimensional input.
        return OnlineRecognizerConfig.builder()
                .setFeatureConfig(FeatureConfig.builder().setSampleRate(SAMPLE_RATE).setFeatureDim(80).setDither(0f).build())
                .setOnlineModelConfig(model.build())
                .setEndpointConfig(endpoint)
                .setEnableEndpoint(ruleEnable)
                .setDecodingMethod("greedy_search").setMaxActivePaths(4).build();
    }

    // 静音时长未设置时取 2 秒，否则不低于 0.15 秒
    public static VadModelConfig buildVadConfig(File vadFile) {
        // The VAD type comes from the file name. A lower-cased name containing "ten" selects
        // TenVad, and every other name selects Silero.
        String modelName = vadFile == null ? "" : vadFile.getName().toLowerCase(Locale.US);
        boolean tenVad = modelName.contains("ten");
        int endMs = AppConfig.getInstance().getSilenceMs();
        // Worked values: a setting of 0 gives 2.0 s, 100 ms gives 0.15 s, and 700 ms gives 0.7 s.
        float minSilence = endMs <= 0 ? 2.0f : Math.max(0.15f, endMs / 1000f);
        Log.w(TAG, "vad build type=" + (tenVad ? "TenVad" : "Silero") + " file=" + (vadFile == null ? "?" : vadFile.getName()) + " silenceSec=" + minSilence);
        if (tenVad) {
            // TenVad uses a 256-sample window, which is 16 ms at 16 kHz. Otherwise it shares the
            // 0.5 threshold, the 0.25 s minimum speech and the 6 s maximum speech with Silero
            // below.
            return VadModelConfig.builder()
                    .setSampleRate(SAMPLE_RATE)
                    .setNumThreads(1)
                    .setProvider("cpu")
                    .setDebug(false)
                    .setTenVadModelConfig(TenVadModelConfig.builder()
                            .setModel(vadFile.getAbsolutePath())
                            .setThreshold(0.5f)
                            .setMinSilenceDuration(minSilence)
                            .setMinSpeechDuration(0.25f)
                            .setWindowSize(256)
                            .setMaxSpeechDuration(6.0f)
                            .build())
                    .build();
        }
        // Silero uses a 512-sample window, which is 32 ms at 16 kHz.
        return VadModelConfig.builder()
                .setSampleRate(SAMPLE_RATE)
                .setNumThreads(1)
                .setProvider("cpu")
                .setDebug(false)
                .setSileroVadModelConfig(SileroVadModelConfig.builder()
                        .setModel(vadFile.getAbsolutePath())
                        .setThreshold(0.5f)
                        .setMinSilenceDuration(minSilence)
                        .setMinSpeechDuration(0.25f)
                        .setWindowSize(512)
                        .setMaxSpeechDuration(6.0f)
                        .build())
                .build();
    }

    /**
     * Called only under the monitor from accept(), and only in the VAD/offline mode.
     */
    public void handleVadSegments(long frameStartUs, float[] samples, int streamId) {
        // The first frame after construction or a reset fixes the time base. VAD segment offsets
        // are added to it below.
        if (streamStartUs == Long.MIN_VALUE) streamStartUs = frameStartUs;
        vad.acceptWaveform(samples);
        boolean vadSpeech = vad.isSpeechDetected();
        // Speech samples accumulate only while the VAD keeps reporting speech. One non-speech
        // frame restarts the count.
        speechSamples = vadSpeech ? speechSamples + samples.length : 0;
        // 连续语音过长时强制冲刷 VAD
        boolean needForcedFlush = speechSamples >= (isOnlineEngine(config) ? 0 : 25600);
        long nowLogVad = System.currentTimeMillis();
        // Diagnostic logging is throttled to at most once every 4 seconds.
        if (nowLogVad - lastVadLogMs >= 4000) {
            lastVadLogMs = nowLogVad;
            Log.w(TAG, "vad speech=" + vadSpeech + " speechSamples=" + speechSamples
                    + " flushNeed=" + (isOnlineEngine(config) ? 0 : 25600)
                    + " queue=" + pendingSegments.size() + " engine=" + ConcatUtils.modelName(config.revision));
        }
        if (needForcedFlush) {
            vad.flush();
            speechSamples = 0;
        }
        // The epoch is read once, so every segment popped in this call is tagged with the same
        // value. A reset afterwards makes all of them stale.
        int epoch = resetEpoch.get();
        while (!vad.empty() && !released) {
            SpeechSegment segment = vad.front();
            vad.pop();
            float[] segSamples = segment.getSamples();
            // Segments under 3200 samples, which is 0.2 s at 16 kHz, are dropped without being
            // decoded.
            if (segSamples.length < 3200) {
                Log.w(TAG, "vad segment skip samples=" + segSamples.length);
                continue;
            }
            // 按抽样能量跳过近静音段
            if (segSamples.length != 0) {
                // About 2000 evenly spaced samples are used to estimate the mean square. For
                // example, 16000 samples give step 8 and 2000 points. A mean square below 5e-5
                // (RMS about 0.0071) counts as near silence.
                int step = Math.max(1, segSamples.length / 2000);
                double sum = 0;
                int n = 0;
                for (int i = 0; i < segSamples.length; i += step) {
                    double v = segSamples[i];
                    sum += v * v;
                    n++;
                }
                if (!(n > 0 && (sum / n) >= (5e-5))) {
                    Log.w(TAG, "vad segment quiet skip samples=" + segSamples.length);
                    continue;
                }
            }
            // VAD start offsets count samples from the stream's beginning. For example, an offset
            // of 32000 puts the segment 2,000,000 µs after streamStartUs.
            long start = streamStartUs + segment.getStart() * 1_000_000L / SAMPLE_RATE;
            long end = start + segSamples.length * 1_000_000L / SAMPLE_RATE;
            Log.w(TAG, "vad segment ok samples=" + segSamples.length + " ms=" + ((end - start) / 1000));
            ModeFlag item = new ModeFlag(segSamples, start, end, streamId, epoch);
            ArrayList<ModeFlag> queued = new ArrayList<>();
            pendingSegments.drainTo(queued);
            for (int i = 0; i < queued.size(); i++) {
                ModeFlag queuedItem = queued.get(i);
                if (queuedItem != null) {
                    pendingSegments.offer(queuedItem);
                }
            }
            // 队列满时丢弃最旧的一段
            if (!pendingSegments.offer(item)) {
                pendingSegments.poll();
                pendingSegments.offer(item);
            }
        }
    }

    /**
     * Called only under the monitor from accept(). Fields are snapshotted first so that decoding
     * stops if the stream is replaced or released.
     */
    public void decodeOnline(float[] samples, long frameStartUs, long frameEndUs, int streamId) {
        OnlineRecognizer recognizer = onlineRecognizer;
        OnlineStream stream = onlineStream;
        if (released || recognizer == null || stream == null) return;

        // The first frame of each utterance anchors segmentStartUs. After a final result it is
        // moved to that frame's end instead.
        if (segmentStartUs == Long.MIN_VALUE) segmentStartUs = frameStartUs;
        stream.acceptWaveform(samples, SAMPLE_RATE);
        // Decoding continues while the recognizer has enough buffered features, and stops as soon
        // as the recognizer or stream fields change or release begins.
        while (!released && recognizer == onlineRecognizer && stream == onlineStream && recognizer != null && stream != null && recognizer.isReady(onlineStream)) {
            recognizer.decode(onlineStream);
        }
        recognizer = onlineRecognizer;
        stream = onlineStream;
        if (released || recognizer == null || stream == null) return;
        boolean endpoint = recognizer.isEndpoint(stream);
        // This is a hard cap independent of the endpoint rules. For example, with a start of
        // 1,000,000 µs, a frame ending at 21,000,000 µs forces a final result.
        boolean maxDuration = frameEndUs - segmentStartUs >= 20_000_000L;
        OnlineRecognizerResult partial = recognizer.getResult(stream);
        if (!endpoint && !maxDuration) {
            emitResult(partial, segmentStartUs, frameEndUs, streamId, false);
            return;
        }
        emitResult(partial, segmentStartUs, frameEndUs, streamId, true);
        // The stream is reset only if it is still the one just decoded, so a stream that was
        // replaced or released is never touched.
        if (!released && recognizer == onlineRecognizer && stream == onlineStream) {
            recognizer.reset(stream);
        }
        segmentStartUs = frameEndUs;
        // Clearing the partial-throttle state lets the first partial of the next utterance
        // through, even if it repeats the last text.
        lastText = "";
        lastTextMs = 0L;
    }
    public void emitResult(OnlineRecognizerResult result, long start, long end, int streamId, boolean endpoint) {
        if (released || result == null) return;
        // 抹掉 <|en|> 这类控制标记并压缩空白
        String text = result.getText() == null ? "" : result.getText().replaceAll("<\\|[^|>]{0,40}\\|>", " ").trim().replaceAll("\\s+", " ").trim();
        if (!containsLetterOrDigit(text)) return;
        if (!endpoint) {
            long nowMs = System.currentTimeMillis();
            // Within 60 ms of the last emitted partial, an identical partial is dropped, and so is
            // any partial that is not longer than it. Only growing text passes that quickly.
            if (text.equals(lastText) && nowMs - lastTextMs < 60) return;
            if (nowMs - lastTextMs < 60 && text.length() <= lastText.length()) return;
            lastText = text; lastTextMs = nowMs;
        } else if (isDuplicate(text)) return;
        float[] timestamps = result.getTimestamps();
        final long segStartUs;
        final long segEndUs;
        if (timestamps != null && timestamps.length > 0) {
            long lo = Math.max(0L, ((long) (timestamps[0] * 1_000_000f)));
            segStartUs = start + lo;
            long hiRaw = (long) ((timestamps[timestamps.length - 1] + 0.320f) * 1_000_000f);
            segEndUs = Math.min(end, start + Math.max(0L, hiRaw));
        } else {
            segStartUs = start;
            segEndUs = end;
        }
        if (segEndUs <= segStartUs) { Math.max(start, end - 800000L); }
        // The listener receives the caller's stream id, the cleaned text, and whether the text is
        // final.
        listener.onRecognitionResult(streamId, text, endpoint);
    }

    public boolean isDuplicate(String text) {
        long nowDupMs = System.currentTimeMillis();
        // Text counts as a duplicate when it matches the last accepted final within 800 ms. A
        // duplicate does not refresh the timestamp: "hi" at 0 ms is accepted, at 500 ms it is
        // dropped, and at 1000 ms it is accepted again.
        synchronized (dupLock) {
            boolean duplicate = text.equals(lastDupText) && nowDupMs - lastDupMs <= 800;
            if (!duplicate) { lastDupText = text; lastDupMs = nowDupMs; }
            return duplicate;
        }
    }

    public void decodeOffline(ModeFlag item) {
        // Each segment gets its own stream, which the finally block always releases, including on
        // early returns and exceptions.
        OfflineStream stream = offlineRecognizer.createStream();
        try {
            stream.acceptWaveform(item.samples, SAMPLE_RATE);
            offlineRecognizer.decode(stream);
            OfflineRecognizerResult result = offlineRecognizer.getResult(stream);
            // The released and epoch checks come after the decode, so text from a segment that a
            // reset or release overtook while it was decoding is never delivered.
            if (released || item.epoch != resetEpoch.get() || result == null) return;
            // 与在线结果同样清理控制标记和空白
            String text = result.getText() == null ? "" : result.getText().replaceAll("<\\|[^|>]{0,40}\\|>", " ").trim().replaceAll("\\s+", " ").trim();
            if (!containsLetterOrDigit(text)) {
                Log.w(TAG, "offline asr drop empty text samples=" + item.samples.length);
                return;
            }
            if (isDuplicate(text)) { Log.w(TAG, "offline asr dup skip"); return; }
            long ms = (item.endUs - item.startUs) / 1000;
            Log.w(TAG, "offline asr ok len=" + text.length() + " preview=false ms=" + ms);
            // Offline results are always reported as final, under the id recorded when the segment
            // was queued.
            listener.onRecognitionResult(item.listenerId, text, true);
        } finally {
            stream.release();
        }
    }

    public void release() {
        synchronized (this) {
            if (released) return;
            // Setting released first makes the worker loop exit on its next poll, and makes
            // accept() reject new frames.
            released = true;
            // Bumping the epoch and clearing the queue means nothing already queued or mid-decode
            // produces a result.
            resetEpoch.incrementAndGet();
            pendingSegments.clear();
            if (decodeExecutor != null) {
                decodeExecutor.shutdown();
                boolean interrupted = false;
                try {
                    while (true) {
                        try {
                            // Waiting for the worker to finish before freeing the native objects
                            // ensures the offline recognizer is never released while a decode is
                            // using it. Interrupts are recorded and restored after the wait rather
                            // than ending it early.
                            while (!decodeExecutor.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS)) { }
                            break;
                        } catch (InterruptedException ignored) {
                            interrupted = true;
                        }
                    }
                } finally {
                    if (interrupted) Thread.currentThread().interrupt();
                }
            }
            // Each native release is isolated, so one failure does not prevent the others. The
            // fields are then nulled, which turns later decodeOnline calls into no-ops.
            try { if (onlineStream != null) onlineStream.release(); } catch (Throwable ignored) {}
            try { if (onlineRecognizer != null) onlineRecognizer.release(); } catch (Throwable ignored) {}
            try { if (vad != null) vad.release(); } catch (Throwable ignored) {}
            try { if (offlineRecognizer != null) offlineRecognizer.release(); } catch (Throwable ignored) {}
            onlineStream = null; onlineRecognizer = null; vad = null; offlineRecognizer = null;
        }
    }

    public void resetStream() {
        synchronized (this) {
            if (released) return;
            // Invalidates offline segments that are queued or in flight for the previous stream,
            // the same way release does.
            resetEpoch.incrementAndGet();
            pendingSegments.clear();
            // Both time bases return to the sentinel, so the next accepted frame re-anchors them.
            segmentStartUs = Long.MIN_VALUE;
            streamStartUs = Long.MIN_VALUE;
            speechSamples = 0;
            lastText = ""; lastTextMs = 0L;
            synchronized (dupLock) { lastDupText = ""; lastDupMs = 0L; }
            if (onlineStream != null) {
                try { onlineStream.release(); } catch (Throwable ignored) {}
                onlineStream = null;
            }
            if (onlineRecognizer != null) {
                // The recognizer is kept and only a fresh stream is created. If creating it fails,
                // onlineStream stays null and decodeOnline quietly ignores frames.
                try { onlineStream = onlineRecognizer.createStream(); }
                catch (Throwable e) { Log.w(TAG, "reset createStream failed", e); onlineStream = null; }
            }
            if (vad != null) { try { vad.reset(); } catch (Throwable ignored) {} }
        }
    }

}
