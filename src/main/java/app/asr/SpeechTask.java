/*
 * Two jobs tied to a snapshot of controller state taken when the task was created. Mode 0
 * (text-first constructor) translates a recognized line and republishes it through publishResult.
 * Mode 1 (text-last constructor) draws text on the live SubtitleView and reschedules
 * hintClearTask. Both drop their work when the controller has stopped or the snapshot is stale.
 * The tokens are compared against different counters in each mode, so sessionId and epoch mean
 * different things in the two modes.
 */
package app.asr;

import app.live.ui.CallbackDispatcher;
import app.live.ui.DispatchTask2;

import app.runtime.AppConfig;

import app.log.CueTask;
import app.log.DebugState;
import app.log.SubtitleTranslator;
import app.log.TranslateTask;

import store.SubtitleCue;

import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.media3.ui.SubtitleView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class SpeechTask implements Runnable {
    public final RealtimeAsrController owner;
    public final int mode;
    public final String text;
    public final int generation;
    public final int sessionId;
    public final int epoch;

    public SpeechTask(RealtimeAsrController realtimeAsrController, String text, int generation, int sessionId, int epoch) {
        this.mode = 0;
        this.owner = realtimeAsrController;
        this.text = text;
        this.generation = generation;
        this.sessionId = sessionId;
        this.epoch = epoch;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                String source = this.text;
                RealtimeAsrController controller = this.owner;
                controller.getClass();
                String target = source;
                try {
                    int targetIndex = AppConfig.getInstance().getTranslationIndex();
                    String[] languages = DebugState.languages;
                    // An index outside 0..11 falls back to the first language; an index of 12
                    // gives languages[0].
                    String target_language = (targetIndex >= 0 && targetIndex < 12) ? languages[targetIndex] : languages[0];
                    ArrayList<String> source_list = new ArrayList();
                    source_list.add(source);
                    // The one-element holder lets the callback hand back the translation; it
                    // starts as source, so a timeout leaves the original text.
                    String[] holder = new String[1];
                    holder[0] = source;
                    CountDownLatch latch = new CountDownLatch(1);
                    int request = SubtitleTranslator.requestSeq.incrementAndGet();
                    CallbackDispatcher dispatcher = new CallbackDispatcher(holder, latch, 7);
                    TranslateTask translate_task = new TranslateTask(new ArrayList<>(source_list) , request, target_language, AppConfig.getInstance().getTranslateMode(), dispatcher);
                    SubtitleTranslator.executor.execute(translate_task);
                    // The wait is capped at 8 seconds and its result is ignored, so a timeout goes
                    // on with whatever holder contains.
                    latch.await(8L, TimeUnit.SECONDS);
                    List cues = DebugState.buildCues(Collections.singletonList(source), Collections.singletonList(holder[0]));

                    // buildCues pairs source with translation; the first cue's text is preferred,
                    // and holder[0] is used when no usable cue exists.
                    if (cues != null && !cues.isEmpty() && ((SubtitleCue)cues.get(0)).text != null) {
                        target = ((SubtitleCue)cues.get(0)).text.toString();
                    }else {
                        target = holder[0];
                    }
                }catch (Throwable t){
                    // On any failure the text stays the source, which the equality check below
                    // treats as nothing to publish.
                    target = source;
                }
                // A null or unchanged translation, or a stopped controller, publishes nothing.
                if (target == null || target.equals(source) || !controller.running.get()) return;
                int current_generation = controller.generation.get();
                // In this mode sessionId must equal the audio sequence and epoch must equal
                // loadCount; any mismatch means a newer session or model load made the translation
                // stale.
                if (this.generation != current_generation) return;
                int current_seq = PcmAudioProcessor.INSTANCE.sequence.get();
                if (this.sessionId != current_seq) return;
                int current_epoch = controller.loadCount.get();
                if (this.epoch != current_epoch) return;
                // The translated text replaces the result for the same generation and session.
                controller.publishResult(this.generation, this.sessionId, target, true);
                return;

            default:
                RealtimeAsrController controller2 = this.owner;
                // Drawing goes ahead only for the latest text: sessionId must equal textSequence
                // and exceed droppedHintCount, and epoch must match the audio sequence. With
                // textSequence 5 and droppedHintCount 3, a task with id 5 draws and one with id 4
                // returns.
                if (!controller2.running.get() || this.generation != controller2.generation.get() || this.sessionId != controller2.textSequence || this.sessionId <= controller2.droppedHintCount || this.epoch != PcmAudioProcessor.INSTANCE.sequence.get()){
                    return;
                }
                // The drawn id is recorded in pendingHintCount.
                controller2.pendingHintCount = this.sessionId;
                // Empty text skips drawing but still restarts the clear timer below.
                if (!TextUtils.isEmpty(this.text)) {
                    SubtitleView subtitleView = LivePlayActivity.subtitleView;
                    if (subtitleView == null) {
                        Log.w("Ku9Asr", "displaySpeech skip: SubtitleView null");
                    } else {
                        DebugState.refresh();
                        // The render token read after refresh goes to CueTask together with the
                        // view and the style; CueTask is posted to run after the cues are set.
                        int epoch = DebugState.renderToken;
                        List cues = Collections.singletonList(DebugState.makeCue(this.text));
                        DebugState.applyStyle(subtitleView, null);
                        subtitleView.setCues(cues);
                        int style = AppConfig.getInstance().getSubtitleStyle();
                        subtitleView.post(new CueTask(epoch, subtitleView, style, 2));
                        subtitleView.setVisibility(View.VISIBLE);
                        Log.w("Ku9Asr", "displaySpeech ok force=true len=" + this.text.length());
                    }
                }
                // elapsedRealtime is monotonic, so changes to the wall clock do not affect this
                // timestamp.
                controller2.lastCallbackTime = SystemClock.elapsedRealtime();
                Handler handler = RealtimeAsrController.mainHandler;
                DispatchTask2 hintClearTask = controller2.hintClearTask;
                // Removing the pending clear first leaves only one timer, counted from the newest
                // text.
                handler.removeCallbacks(hintClearTask);
                int display_time = AppConfig.getInstance().getDisplayDuration();
                // A duration of zero or less gives 1600 ms; otherwise the duration plus 400 is
                // clamped to 900..2200. For example 300 gives 900, 1000 gives 1400 and 3000 gives
                // 2200.
                long delay = display_time <= 0 ? 1600L : Math.max(900L, Math.min(2200L, display_time + 400L));
                handler.postDelayed(hintClearTask, delay);
        }
    }

    /**
     * The argument order differs from the mode-0 constructor, and that difference alone selects
     * mode 1.
     */
    public SpeechTask(RealtimeAsrController controller, int generation, int sessionId, int epoch, String text) {
        this.mode = 1;
        this.owner = controller;
        this.generation = generation;
        this.sessionId = sessionId;
        this.epoch = epoch;
        this.text = text;
    }
}
