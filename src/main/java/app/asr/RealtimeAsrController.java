/*
 * Runs one on-device speech recognition pipeline, fed by PCM frames from PcmAudioProcessor, as a
 * single shared instance. setRecording(true) checks the stored model choice, resets counters,
 * registers as an audio listener, enables the playback tap and queues a boot task; openSession
 * builds the recognizer session for one generation. The generation counter is bumped on every stop
 * and every startSession, and session building and result posting carry the value they were
 * started with, so work from an older run can be told apart. onPcmFrame counts frames, runs a
 * watchdog that re-boots a missing session, and queues chunks to the session executor with a cap
 * on pending work. publishResult trims and de-duplicates text before posting it to the main
 * thread.
 */
package app.asr;

import app.engine.DeviceHandle;
import app.live.ui.DispatchTask2;
import app.live.ui.NamedThreadFactory;
import app.live.ui.UiActionTask;
import app.zalrevex.TaskRunnable;
import app.log.DebugState;
import app.player.PlayerConfig;
import app.runtime.AppConfig;
import app.session.SessionCallback;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.util.realtime.RealtimeSubtitlePlaybackTap;
import com.orhanobut.hawk.Hawk;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Its fields are touched from the audio callback thread, the three executors and the main thread;
 * the plain long counters are written from onPcmFrame and read for logging.
 */
public final class RealtimeAsrController implements AudioListener {
    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * A task holding an older value than this one belongs to a stopped or restarted run, and
     * openSession drops it at each check.
     */
    public final AtomicInteger generation = new AtomicInteger();
    /**
     * Counts chunks queued to sessionExecutor; onPcmFrame stops queuing at 12 and counts drops
     * instead, and a start resets it to zero.
     */
    public final AtomicInteger pendingChunks = new AtomicInteger();
    public final CopyOnWriteArrayList subscribers = new CopyOnWriteArrayList<>();

    public long pcmFrames;
    public long pcmSamples;
    public long lastTickTime;
    public long resultCount;
    public long droppedFrames;

    /**
     * Minimum spacing between two watchdog re-boots of a missing session.
     */
    private static final long WATCHDOG_TIMEOUT_MS = 15000L;
    public long lastAudioTime;
    public long lastElapsedTime;
    public long lastRebootTime;
    public final DispatchTask2 hintClearTask = new DispatchTask2(this, 10);

    public final AtomicInteger loadCount = new AtomicInteger();

    /**
     * Volatile handle of the open session; every close path sets it to null before closing, so
     * onPcmFrame stops queuing chunks for it.
     */
    public volatile OnceCloser session;
    public volatile String lastText;
    public volatile String lastFinalText;

    public long lastCallbackTime;
    public volatile int textSequence;
    public int droppedHintCount;
    public int pendingHintCount;
    public volatile String lastHint;
    public long lastHintTime;

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Each executor has one thread, so its tasks run strictly in submission order; chunk accepts,
     * resets and session closes all share sessionExecutor.
     */
    public static final ExecutorService asrExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(2));
    public static final ExecutorService sessionExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(3));
    public static final ExecutorService workerExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory(4));

    public static final RealtimeAsrController INSTANCE = new RealtimeAsrController();

    /**
     * Falls back from the message to the cause's message, then to the class's simple name; results
     * longer than 48 chars are cut, e.g. a 60-char message becomes its first 48 chars plus "…".
     */
    public static String describeError(Throwable error) {
        String message = error.getMessage();
        if (TextUtils.isEmpty(message) && error.getCause() != null) {
            message = error.getCause().getMessage();
        }
        if (TextUtils.isEmpty(message)) {
            message = error.getClass().getSimpleName();
        }
        return message.length() > 48 ? message.substring(0, 48) + "…" : message;
    }

    public final void setRecording(boolean enabled) {
        if (enabled) {
            // With no stored model entry, local speech is switched off both in AppConfig and in
            // Hawk, a UI action is posted, and running stays false.
            if (!Hawk.contains("字幕识别模型")) {
                Log.w("Ku9Asr", "asr start blocked: no model selected");
                AppConfig.getInstance().localSpeechEnabled = false;
                Hawk.put("字幕端侧语音", false);
                mainHandler.post(new UiActionTask(13));
                return;
            }
            String model = AppConfig.getInstance().getAsrModel();
            if (AsrModelCatalog.findModel(model) == null) {
                Log.w("Ku9Asr", "asr start blocked: unknown model id=" + model);
                AppConfig.getInstance().localSpeechEnabled = false;
                Hawk.put("字幕端侧语音", false);
                mainHandler.post(new UiActionTask(8));
                return;
            }
            // Only the call that flips running from false to true goes on, so a second start
            // leaves counters and listeners alone.
            if (!this.running.compareAndSet(false, true)) {
                Log.w("Ku9Asr", "asr start ignored (already on) model=" + model);
                return;
            }
            this.pcmFrames = 0L;
            this.pcmSamples = 0L;
            this.resultCount = 0L;
            this.droppedFrames = 0L;
            this.pendingChunks.set(0);
            this.lastTickTime = 0L;
            this.lastRebootTime = 0L;
            // The listener is added before any session exists; until one opens, onPcmFrame only
            // counts frames and runs the watchdog.
            PcmAudioProcessor.INSTANCE.addListener(this);
            int decoder = PlayerConfig.getCachedDecoder();
            boolean tapOn = RealtimeSubtitlePlaybackTap.setWanted(true, decoder);
            Log.w("Ku9Asr", "asr start model=" + model + " ready=" + AsrModelManager.isReady(App.instance, model) + " listeners=" + (!PcmAudioProcessor.INSTANCE.listeners.isEmpty()) + " playerType=" + decoder + " tap=" + tapOn);
            com.bumptech.glide.e.b("asr start model=" + model + " playerType=" + decoder + " tap=" + tapOn);
            startSession(true);
            return;
        }
        Log.w("Ku9Asr", "asr stop results=" + this.resultCount + " pcmFrames=" + this.pcmFrames);
        com.bumptech.glide.e.b("asr stop results=" + this.resultCount + " pcmFrames=" + this.pcmFrames);
        // running goes false before the generation bump, so onPcmFrame returns at once and any
        // boot or result carrying the old generation becomes stale.
        this.running.set(false);
        this.generation.incrementAndGet();
        PcmAudioProcessor.INSTANCE.listeners.remove(this);
        this.lastText = null;
        this.lastFinalText = null;
        mainHandler.removeCallbacks(this.hintClearTask);
        publishHint(null);
        RealtimeSubtitlePlaybackTap.setWanted(false, PlayerConfig.getCachedDecoder());
        UiActionTask onMain = new UiActionTask(12);
        // The session is detached first; when one exists, it is closed on sessionExecutor after
        // the chunks already queued there, with onMain handed to that task instead of being posted
        // here.
        OnceCloser current = this.session;
        this.session = null;
        if (current == null) {
            mainHandler.post(onMain);
        } else {
            TaskRunnable task = new TaskRunnable(current, onMain, 29);
            sessionExecutor.execute(task);
        }
    }

    public final void startSession(boolean showLoadingHint) {
        // Bumping here makes any boot still queued for an earlier generation stale before this one
        // runs on asrExecutor.
        int gen = this.generation.incrementAndGet();
        App app = App.instance;
        String selectedModel = AppConfig.getInstance().getAsrModel();
        BootTask bootTask = new BootTask(this, gen, app, selectedModel, showLoadingHint);
        asrExecutor.execute(bootTask);
    }

    public final void openSession(int generation, String modelId) {
        boolean isLargeModel;
        // The previous session is always closed first, even when the generation check below then
        // skips the rest.
        closeSession();
        if (this.running.get() && generation == this.generation.get()) {
            ModelInfo selectedInfo = AsrModelCatalog.findModel(modelId);
            // A built-in model of at least 120,000,000 bytes waits 900 ms, then 200 ms after the
            // GC request; any other model waits 200 ms and 50 ms.
            if (selectedInfo != null && selectedInfo.builtIn && selectedInfo.totalSize >= 120000000L) {
                isLargeModel = true;
            } else {
                isLargeModel = false;
            }
            // Removing the listener keeps frames from arriving during the load; each exit below
            // adds it back while running is still true.
            PcmAudioProcessor.INSTANCE.listeners.remove(this);
            // Give the previous session time to release memory before loading the next model
            long gapMs = isLargeModel ? 900L : 200L;
            try {
                Thread.sleep(gapMs);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            System.gc();
            try {
                Thread.sleep(isLargeModel ? 200L : 50L);
            } catch (InterruptedException ignored) {
                Thread.currentThread().interrupt();
            }
            // Stop or restart may have happened during the sleeps, so running and generation are
            // checked again before loading.
            if (!this.running.get() || generation != this.generation.get()) {
                if (this.running.get()) {
                    PcmAudioProcessor.INSTANCE.addListener(this);
                }
                return;
            }
            // The models root and catalog are loaded before the second lookup, which throws when
            // the id is still unknown.
            AsrModelManager.getModelsRoot(App.instance);
            AsrModelCatalog.loadCatalog(App.instance);
            ModelInfo info = AsrModelCatalog.findModel(modelId);
            if (info == null) {
                if (this.running.get()) {
                    PcmAudioProcessor.INSTANCE.addListener(this);
                }
                throw new IllegalStateException(androidx.activity.result.ResultUtils.concatStrings("未知识别模型：", modelId));
            }
            DeviceHandle deviceHandle = new DeviceHandle();
            deviceHandle.model = info;
            // If the model files are not ready, the listener is re-added and the exception goes to
            // the caller.
            if (!AsrModelManager.isReady(App.instance, ((ModelInfo) deviceHandle.model).id)) {
                if (this.running.get()) {
                    PcmAudioProcessor.INSTANCE.addListener(this);
                }
                throw new IllegalStateException(androidx.activity.result.ResultUtils.concatStrings("模型未就绪：", modelId));
            }
            Log.w("Ku9Asr", "asr session creating id=" + modelId);
            OnceCloser createdHandle;
            try {
                // A failing open rethrows the same throwable after the listener is restored.
                createdHandle = deviceHandle.open(new SessionCallback(this, generation));
            } catch (Throwable th) {
                if (this.running.get()) {
                    PcmAudioProcessor.INSTANCE.addListener(this);
                }
                throw th;
            }
            // A third check covers a stop or restart during open; a handle created for a stale
            // generation is closed and dropped.
            if (this.running.get() && generation == this.generation.get()) {
                this.session = createdHandle;
                PcmAudioProcessor.INSTANCE.addListener(this);
                Log.w("Ku9Asr", "asr session opened id=" + modelId);
                com.bumptech.glide.e.b("asr session opened id=" + modelId);
                return;
            }
            try {
                createdHandle.close();
            } catch (Throwable ignored) {
            }
            if (this.running.get()) {
                PcmAudioProcessor.INSTANCE.addListener(this);
            }
        }
    }

    public final void closeSession() {
        OnceCloser current = this.session;
        this.session = null;
        if (current == null) {
            return;
        }
        // On the thread named "realtime-asr-pcm" the handle is closed inline; any other thread
        // queues the close on sessionExecutor and waits up to 8 s for the latch, then only logs if
        // the wait runs out.
        if ("realtime-asr-pcm".equals(Thread.currentThread().getName())) {
            try {
                current.close();
            } catch (Throwable ignored) {
            }
            Log.w("Ku9Asr", "asr session closed");
            return;
        }
        CountDownLatch latch = new CountDownLatch(1);
        TaskRunnable task = new TaskRunnable(current, latch, 28);
        sessionExecutor.execute(task);
        try {
            if (!latch.await(8L, TimeUnit.SECONDS)) {
                Log.w("Ku9Asr", "asr session close wait timeout");
            }
        } catch (InterruptedException e2) {
            Thread.currentThread().interrupt();
        }
    }

    public final void reset() {
        this.lastText = null;
        this.lastFinalText = null;
        // The pending hint-clear callback is removed whether or not the controller is running; the
        // text it would have cleared goes now.
        mainHandler.removeCallbacks(this.hintClearTask);
        mainHandler.post(new UiActionTask(11));
        if (!this.running.get()) {
            return;
        }
        // Without a stored model entry, the session is detached and closed on sessionExecutor with
        // no callback; otherwise a reset task is queued on asrExecutor.
        if (!Hawk.contains("字幕识别模型")) {
            OnceCloser current = this.session;
            this.session = null;
            if (current != null) {
                TaskRunnable task = new TaskRunnable(current, null, 29);
                sessionExecutor.execute(task);
                return;
            }
            return;
        }
        asrExecutor.execute(new AsrTask(this, 2));
    }

    @Override
    public final void onPcmFrame(float[] samples, long startUs, long endUs, int sequence) {
        if (!this.running.get()) {
            return;
        }
        this.pcmFrames++;
        this.pcmSamples += samples.length;
        long now = System.currentTimeMillis();
        // Runs at most once every 3 s. The watchdog re-boots only when there is no session, at
        // least 400 frames have come in, the loading flag in Hawk is false and 15 s have passed
        // since the last re-boot; it starts without a loading hint.
        if (now - this.lastTickTime >= 3000) {
            this.lastTickTime = now;
            Log.w("Ku9Asr", "pcm tick frames=" + this.pcmFrames + " samples~=" + this.pcmSamples + " pending=" + this.pendingChunks.get() + " drop=" + this.droppedFrames + " session=" + (this.session != null) + " loading=" + Hawk.get("字幕端侧语音_loading", Boolean.FALSE) + " yieldCue=" + DebugState.yieldCue() + " results=" + this.resultCount);
            if (this.session == null && this.running.get() && this.pcmFrames >= 400 && !Hawk.get("字幕端侧语音_loading", Boolean.FALSE).booleanValue() && now - this.lastRebootTime >= WATCHDOG_TIMEOUT_MS) {
                this.lastRebootTime = now;
                Log.w("Ku9Asr", "pcm without session → re-boot");
                startSession(false);
            }
        }
        if (this.session == null) {
            return;
        }
        // Reset the session when wall-clock time runs well ahead of the audio stream
        long nowElapsed = SystemClock.elapsedRealtime();
        long lastReal = this.lastElapsedTime;
        if (lastReal != 0) {
            long realDelta = nowElapsed - lastReal;
            // The stream delta is the difference of startUs and lastAudioTime, divided
            // by 1000 and clamped at zero.
            long streamDelta = Math.max(0L, (startUs - this.lastAudioTime) / 1000);
            if (realDelta >= 700 && realDelta - streamDelta >= 500) {
                Log.w("Ku9Asr", "pcm gap " + realDelta + "ms audio=" + streamDelta + "ms → reset");
                sessionExecutor.execute(new AsrTask(this, 0));
            }
        }
        this.lastElapsedTime = nowElapsed;
        this.lastAudioTime = endUs;
        // With 12 chunks already pending, the frame is dropped and counted rather than queued.
        if (this.pendingChunks.get() >= 12) {
            this.droppedFrames++;
        } else {
            this.pendingChunks.incrementAndGet();
            sessionExecutor.execute(new AcceptTask(this, sequence, samples, startUs, endUs));
        }
    }

    public final void publishHint(String hint) {
        // lastHint is set before posting, so updateHint compares new hints against the last one
        // published.
        this.lastHint = hint;
        mainHandler.post(new AsrTask(this, hint));
    }

    public final void updateHint(String hint) {
        long now = System.currentTimeMillis();
        // A null or changed hint is always posted; the same non-null hint is posted again only
        // after at least 200 ms.
        if (hint == null || !hint.equals(this.lastHint) || now - this.lastHintTime >= 200) {
            this.lastHintTime = now;
            publishHint(hint);
        }
    }

    public final void publishResult(int generation, int generation2, String text, boolean isFinal) {
        String displayText;
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // A non-final text equal to the last non-final text is skipped; a final text clears
        // lastFinalText, so the next identical partial is shown again.
        if (!isFinal && this.lastFinalText != null && text.equals(this.lastFinalText)) {
            return;
        }
        this.lastFinalText = isFinal ? null : text;
        String str = "";
        // Long text keeps only its tail, starting after a punctuation break when possible
        if (text != null && text.length() > 48) {
            int start = text.length() - 48;
            int cut = start;
            while (true) {
                if (cut >= text.length()) {
                    displayText = text.substring(start).trim();
                    break;
                }
                char c2 = text.charAt(cut);
                if (c2 == '。' || c2 == '！' || c2 == '？' || c2 == '，' || c2 == '、' || c2 == ' ' || c2 == '\n') {
                    displayText = text.substring(cut + 1).trim();
                    if (displayText.length() >= 6) {
                        break;
                    }
                }
                cut++;
            }
        } else {
            if (text != null) {
                str = text;
            }
            displayText = str;
        }
        // Identical display text is never posted twice in a row; each post takes the next sequence
        // number and carries both generation values.
        if (displayText.equals(this.lastText)) {
            return;
        }
        this.lastText = displayText;
        int seq = ++this.textSequence;
        mainHandler.post(new SpeechTask(this, generation, seq, generation2, displayText));
    }
}
