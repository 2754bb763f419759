/*
 * Starts speech recognition for one controller generation on a background thread. It loads the
 * native runtime, makes sure the model is downloaded, waits for other downloads, and then opens
 * the session. Before and after each slow step it checks that the controller is still running and
 * that the generation is unchanged, and abandons the boot otherwise. A Hawk flag ending in
 * _loading is set while booting and cleared on every path that set it, while publishHint shows
 * progress. A failure in the current generation stops the controller and reports the error on the
 * main thread.
 */
package app.asr;

import app.live.ui.ConcatUtils;
import app.live.ui.ErrorReporter;
import app.live.ui.UiActionTask;

import android.util.Log;

import com.github.tvbox.osc.base.App;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BootTask implements Runnable {
    public final RealtimeAsrController owner;
    public final int generation;
    public final App context;
    public final String modelId;
    public final boolean notifyOnReady;

    public BootTask(RealtimeAsrController realtimeAsrController, int generation, App context, String modelId, boolean notifyOnReady) {
        this.owner = realtimeAsrController;
        this.generation = generation;
        this.context = context;
        this.modelId = modelId;
        this.notifyOnReady = notifyOnReady;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RealtimeAsrController ctrl = this.owner;
        int gen = this.generation;
        App ctx = this.context;
        String id = this.modelId;
        boolean notify = this.notifyOnReady;
        // The call's only effect is to throw NullPointerException when ctrl is null.
        ctrl.getClass();
        try {
            // A boot whose gen no longer matches the controller was superseded by a newer one and
            // only logs; it never sets the loading flag.
            if (ctrl.running.get() && gen == ctrl.generation.get()) {
                com.orhanobut.hawk.Hawk.put("\u5b57\u5e55\u7aef\u4fa7\u8bed\u97f3_loading", Boolean.TRUE);
                Log.w("Ku9Asr", "boot step1 runtime loaded=" + SherpaNativeLoader.loaded.get() + " ready=" + (app.asr.SherpaNativeLoader.getRuntimeSource(ctx) != 3));
                AtomicBoolean loadedFlag = SherpaNativeLoader.loaded;
                if (!loadedFlag.get()) {
                    boolean streaming;
                    // The 0% hint is shown only when getRuntimeSource returns 3; the
                    // ProgressListener passed to the loader can update the hint afterwards.
                    if (app.asr.SherpaNativeLoader.getRuntimeSource(ctx) != 3) {
                        streaming = false;
                    } else {
                        streaming = true;
                    }
                    if (streaming) {
                        ctrl.publishHint("\u5e93 0%");
                    }
                    SherpaNativeLoader.ensureNativeLoaded(ctx, new ProgressListener(ctrl));
                }
                // This re-check is needed because the runtime load can take long, and a stop or a
                // newer boot may have happened meanwhile.
                if (ctrl.running.get() && gen == ctrl.generation.get()) {
                    boolean ready = AsrModelManager.isReady(ctx, id);
                    Log.w("Ku9Asr", "boot step2 model ready=" + ready + " id=" + id);
                    // When the model is missing, a 0% hint is shown, UiActionTask(9) is posted to
                    // the main thread, and the download runs here; a 400 ms pause and a GC request
                    // follow.
                    if (!ready) {
                        ctrl.publishHint("\u6a21\u578b 0%");
                        RealtimeAsrController.mainHandler.post(new UiActionTask(9));
                        AsrModelManager.ensureDownloaded(ctx, id, new ProgressListener(ctrl));
                        try {
                            Thread.sleep(400);
                        } catch (InterruptedException ignored) {
                            Thread.currentThread().interrupt();
                        }
                        System.gc();
                    }
                    if (ctrl.running.get() && gen == ctrl.generation.get()) {
                        // Even after a download the model must report ready; otherwise the
                        // IllegalStateException thrown below goes to the catch block as a failure
                        // of this generation.
                        if (AsrModelManager.isReady(ctx, id)) {
                            if (AsrModelManager.hasDownloading()) {
                                ctrl.publishHint("\u7b49\u5f85\u4e0b\u8f7d\u2026");
                                Log.w("Ku9Asr", "boot wait downloads before openSession id=" + id);
                                // The wait lasts at most 180000 ms (3 minutes), polling every 250
                                // ms, so downloads that finish after 1 s cost about four polls; a
                                // stop or a newer generation exits at once and clears the flag.
                                long end = System.currentTimeMillis() + 180000;
                                while (AsrModelManager.hasDownloading() && System.currentTimeMillis() < end) {
                                    if (!ctrl.running.get() || gen != ctrl.generation.get()) {
                                        com.orhanobut.hawk.Hawk.put("\u5b57\u5e55\u7aef\u4fa7\u8bed\u97f3_loading", Boolean.FALSE);
                                        Log.w("Ku9Asr", "boot abort while waiting downloads gen=" + gen);
                                        return;
                                    }
                                    try {
                                        Thread.sleep(250);
                                    } catch (InterruptedException ignored) {
                                        // On interrupt the flag is restored and the wait ends
                                        // early, so the boot goes straight on to openSession.
                                        Thread.currentThread().interrupt();
                                        break;
                                    }
                                }
                                System.gc();
                            }
                            ctrl.publishHint("\u5c31\u7eea\u2026");
                            Log.w("Ku9Asr", "boot step3 openSession gen=" + gen + " id=" + id);
                            ctrl.openSession(gen, id);
                            // openSession may run while the controller is stopped or restarted, so
                            // the generation is checked again before success is reported.
                            if (ctrl.running.get() && gen == ctrl.generation.get()) {
                                com.orhanobut.hawk.Hawk.put("\u5b57\u5e55\u7aef\u4fa7\u8bed\u97f3_loading", Boolean.FALSE);
                                Log.w("Ku9Asr", "asr boot ok model=" + id + " ready=" + AsrModelManager.isReady(ctx, id) + " session=" + (ctrl.session != null) + " runtime=" + loadedFlag.get());
                                ctrl.publishHint(null);
                                // UiActionTask(10) is posted only when the caller asked for
                                // notifyOnReady; the flag and the hint are cleared in both cases.
                                if (notify) {
                                    RealtimeAsrController.mainHandler.post(new UiActionTask(10));
                                }
                            } else {
                                com.orhanobut.hawk.Hawk.put("\u5b57\u5e55\u7aef\u4fa7\u8bed\u97f3_loading", Boolean.FALSE);
                                Log.w("Ku9Asr", "boot abort after openSession gen=" + gen);
                            }
                        } else {
                            throw new IllegalStateException("\u6a21\u578b\u6587\u4ef6\u4e0d\u5b8c\u6574\uff0c\u8bf7\u91cd\u65b0\u4e0b\u8f7d\uff1a" + id);
                        }
                    } else {
                        com.orhanobut.hawk.Hawk.put("\u5b57\u5e55\u7aef\u4fa7\u8bed\u97f3_loading", Boolean.FALSE);
                        Log.w("Ku9Asr", "boot abort after model gen=" + gen);
                    }
                } else {
                    com.orhanobut.hawk.Hawk.put("\u5b57\u5e55\u7aef\u4fa7\u8bed\u97f3_loading", Boolean.FALSE);
                    Log.w("Ku9Asr", "boot abort after runtime gen=" + gen);
                }
            } else {
                Log.w("Ku9Asr", "boot skip stale gen=" + gen + " cur=" + ctrl.generation.get());
            }
        } catch (Throwable th) {
            // A stale failure only logs and clears the flag, leaving the newer boot's state alone.
            if (gen != ctrl.generation.get()) {
                Log.w("Ku9Asr", ConcatUtils.builderIntStrings(gen, "boot stale failure ignored gen=", " cur=").append(ctrl.generation.get()).append(" err=").append(RealtimeAsrController.describeError(th)).toString());
                com.orhanobut.hawk.Hawk.put("\u5b57\u5e55\u7aef\u4fa7\u8bed\u97f3_loading", Boolean.FALSE);
            } else {
                Log.e("Ku9Asr", "boot failed model=" + id, th);
                com.orhanobut.hawk.Hawk.put("\u5b57\u5e55\u7aef\u4fa7\u8bed\u97f3_loading", Boolean.FALSE);
                // running is cleared before the session is closed, so AcceptTask and AsrTask
                // checks stop using the session; the controller is then removed from
                // PcmAudioProcessor's listeners so that no more audio arrives.
                ctrl.running.set(false);
                ctrl.closeSession();
                PcmAudioProcessor.INSTANCE.listeners.remove(ctrl);
                ctrl.publishHint(null);
                RealtimeAsrController.mainHandler.post(new ErrorReporter(8, th));
            }
        }
    }
}
