/*
 * Bundles many unrelated listener interfaces into one class whose instances carry a kind number
 * and two bound objects, first and second. Each callback casts first and second to the types it
 * needs, so whoever creates an instance must pair the right objects with the interface it
 * registers it under. Only the two invoke methods read kind to choose a branch; the other
 * callbacks ignore it. Some callbacks pass results back through the bound objects themselves, such
 * as a one-slot String array with a latch, or a one-slot boolean array used as a once-only flag.
 */
package app.live.ui;

import android.animation.Animator;
import android.text.TextUtils;
import android.util.Log;

import androidx.media3.exoplayer.ExoPlayer;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.quickjs.JSArray;
import com.quickjs.JSObject;
import com.quickjs.JavaVoidCallback;

import java.util.concurrent.ConcurrentHashMap;

import app.live.adapter.ColorChangeListener;
import app.live.adapter.ColorSelectListener;
import app.live.adapter.OnItemSelectListener;
import app.live.adapter.TipDialog;
import analytics.AnalyticsCallback;
import analytics.AnalyticsEvents;
import app.analytics.EventCollector;
import app.analytics.EventInfo;
import common.ScriptScope;
import cue.CueGroupData;
import app.resource.load.WindowMenuTarget;
import engine.TimerRegistry;
import collect.Check;
import listener.ResultListener;
import app.log.TranslateCallback;
import media.ChannelDialog;
import media.CommandSet;
import media.Flags;
import media.MediaInfo;
import media.MetadataBundle;
import media.SpeedParameters;
import media.TrackList;
import mediautil.EventsFinishedCallback;
import mediautil.ListenerEvent;
import app.resource.ValueConsumer;
import app.media4.SeekChangeAdapter;
import signal.CancelListener;
import selection.SelectionParameters;
import source.LoadData;
import app.source.MediaPeriodKey;
import source.SourceEventListener;
import overlay.OptionSelectListener;
import okhttp3.WebSocket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

public final class CallbackDispatcher implements ResultListener, ColorSelectListener, ColorChangeListener, TipDialog,
        OnItemSelectListener, JavaVoidCallback, TranslateCallback, CancelListener, ListenerEvent, EventsFinishedCallback,
        ValueConsumer, androidx.lifecycle.y_2, OptionSelectListener {
    /**
     * Selects the branch in invoke(JSObject, JSArray) and invoke(Object); any value not matched
     * there falls into that method's default branch.
     */
    public final int kind;
    /* Additional binding arguments; meaning depends on kind */
    public final Object first;
    /* Additional binding arguments; meaning depends on kind */
    public final Object second;

    /**
     * Arguments arrive as (first, second, kind), with kind last, unlike the field order.
     */
    public CallbackDispatcher(Object obj, Object obj2, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final void onTranslated(ArrayList arrayList) {
        // Slot 0 of the bound String array is overwritten only when the list is non-null and
        // non-empty and its first entry is non-empty; otherwise it keeps its old value. The latch
        // in second is counted down in every case, so anything awaiting it is released even when
        // no translation arrived.
        if (arrayList != null && !arrayList.isEmpty() && !TextUtils.isEmpty((CharSequence) arrayList.get(0))) {
            ((String[]) this.first)[0] = (String) arrayList.get(0);
        }
        ((CountDownLatch) this.second).countDown();
    }

    @Override
    public final void accept(Object obj) {
        // Unpacks the window index and period id from the bound WindowMenuTarget and hands them,
        // with the bound LoadData, to each listener passed in, so one instance replays the same
        // event to every listener.
        SourceEventListener listener = (SourceEventListener) obj;
        WindowMenuTarget bridge = (WindowMenuTarget) this.first;
        listener.onEvent(bridge.windowIndex, (MediaPeriodKey) bridge.periodId, (LoadData) this.second);
    }

    @Override
    public final void cancel() {
        Animator animator = (Animator) this.first;
        androidx.fragment.app.W_2 operation = (androidx.fragment.app.W_2) this.second;
        // The operation is null-checked before the animator is ended, and the verbose message is
        // only built when the FragmentManager tag is loggable at VERBOSE.
        Check.notNull(operation, "$operation");
        animator.end();
        if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
            Log.v("FragmentManager", "Animator from operation " + operation + " has been canceled.");
        }
    }

    @Override
    public final void dispatchEvents(Object obj, Flags event) {
        AnalyticsCallback callback = (AnalyticsCallback) obj;
        // Pairs the incoming flags with the collector's shared eventTimes so the callback receives
        // both, together with the bound player.
        AnalyticsEvents events = new AnalyticsEvents(event, ((EventCollector) this.first).eventTimes);
        callback.onEvents((ExoPlayer) this.second, events);
    }

    @Override
    public final void invoke(JSObject jSObject, JSArray jSArray) {
        switch (this.kind) {
            case 5:
                // Kind 5 reads a close code at JS index 0 and a reason at index 1. The session is
                // removed from the adapter's sockets map, keyed by its request key, before close
                // is called.
                SeekChangeAdapter seekChangeAdapter = (SeekChangeAdapter) this.first;
                seekChangeAdapter.getClass();
                int integer = jSArray.getInteger(0);
                String string = jSArray.getString(1);
                ((ConcurrentHashMap) seekChangeAdapter.sockets).remove(((WebSocket) this.second).request().url().toString());
                ((WebSocket) this.second).close(integer, string);
                break;
            default:
                SeekChangeAdapter seekChangeAdapter2 = (SeekChangeAdapter) this.first;
                seekChangeAdapter2.getClass();
                // Any other kind cancels a timer whose key is the scope name, a dash and the first
                // JS argument; for example, scope name main with argument 7 gives main-7.
                String str = ((ScriptScope) this.second).name + "-" + jSArray.getString(0);
                TimerRegistry timerRegistry = (TimerRegistry) seekChangeAdapter2.timers;
                Runnable runnable = (Runnable) ((HashMap) timerRegistry.pending).remove(str);
                // Removing the runnable from pending and unposting it from the handler keeps both
                // in step; an unknown key leaves both untouched.
                if (runnable != null) {
                    timerRegistry.handler.removeCallbacks(runnable);
                    break;
                }
                break;
        }
    }

    @Override
    public final void z(Object obj) {
        Boolean bool = (Boolean) obj;
        String str = LivePlayActivity.TAG;
        LivePlayActivity livePlayActivity = (LivePlayActivity) this.first;
        livePlayActivity.getClass();
        boolean[] zArr = (boolean[]) this.second;
        // Acts at most once per bound flag array: slot 0 must still be true, the value must be
        // non-null and true, and the activity must not be finishing.
        if (zArr[0] && bool != null && bool.booleanValue() && !livePlayActivity.isFinishing()) {
            // The flag is cleared before the shouldRefresh check, so the single chance is used up
            // even when no refresh happens, and later true values are ignored.
            zArr[0] = false;
            if (LivePlayActivity.shouldRefresh()) {
                livePlayActivity.refresh(false);
            }
        }
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.kind) {
            // Each kind forwards the bound event time in first and the payload in second to the
            // matching analytics callback on obj.
            case 9:
                ((AnalyticsCallback) obj).onPlaybackParametersChanged((EventInfo) this.first, (SpeedParameters) this.second);
                return;
            case 11:
                ((AnalyticsCallback) obj).onMetadata((EventInfo) this.first, (MetadataBundle) this.second);
                return;
            case 12:
                ((AnalyticsCallback) obj).onTracksChanged((EventInfo) this.first, (TrackList) this.second);
                return;
            case 13:
                ((AnalyticsCallback) obj).onCues((EventInfo) this.first, (com.google.common.collect.ImmutableList) this.second);
                return;
            case 14:
                ((AnalyticsCallback) obj).onCues((EventInfo) this.first, (CueGroupData) this.second);
                return;
            case 15:
                ((AnalyticsCallback) obj).onMediaMetadataChanged((EventInfo) this.first, (MediaInfo) this.second);
                return;
            case 16:
                ((AnalyticsCallback) obj).onTrackSelectionParametersChanged((EventInfo) this.first, (SelectionParameters) this.second);
                return;
            case 17:
                AnalyticsCallback callback = (AnalyticsCallback) obj;
                EventInfo eventTime = (EventInfo) this.first;
                ChannelDialog videoSize = (ChannelDialog) this.second;
                callback.onVideoSizeChanged(eventTime, videoSize);
                // Kind 17 reports the size twice: first through the object overload, then through
                // the numeric overload with width, height, 0 and pixelRatio from the same
                // video size.
                callback.onVideoSizeChanged(eventTime, videoSize.width, videoSize.height, 0, videoSize.pixelRatio);
                return;
            // Every kind not listed lands here, so second must then be a CommandSet.
            default:
                ((AnalyticsCallback) obj).onAvailableCommandsChanged((EventInfo) this.first, (CommandSet) this.second);
                return;
        }
    }
}
