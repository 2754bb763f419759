/*
 * Serves many callback interfaces from one class, each instance holding a kind number and a single
 * bound target. The click, cue and player-listener methods switch on kind to decide what target
 * is; the other methods cast target to one fixed type whatever kind holds. Most click branches do
 * not act inside the callback but post a task to a view, so selection updates run later on that
 * view's queue.
 */
package app.live.ui;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.quickjs.JSArray;
import com.quickjs.JSObject;
import com.quickjs.JavaVoidCallback;

import app.live.adapter.CacheOptionAdapter;
import app.live.adapter.ChannelClickListener;
import adapter.GridClickListener;
import adapter.ListClickListener;
import adapter.MenuClickListener;
import app.live.adapter.SubscribeData;
import app.live.adapter.SubtitleLanguageAdapter;
import app.runtime.TypedWrapper;
import cue.CueGroupData;
import engine.StreamInfo;
import engine.TimestampConverter;
import compat.MirrorResolver;
import collect.Check;
import listener.ItemClickListener;
import media.MediaInfo;
import media.MetadataBundle;
import app.player.PlayerListener;
import selection.SelectionParameters;
import media.ChannelDialog;
import mediautil.ListenerEvent;
import mediautil.MediaUtils;
import app.resource.ValueConsumer;
import signal.CancelListener;
import subtitle.CueCollector;
import subtitle.CueEntry;
import subtitle.TimedCues;
import textutil.CueLists;
import okhttp3.WebSocket;

import okio.ByteString;

public final class MultiCallback implements ItemClickListener, ListClickListener, GridClickListener, MenuClickListener,
        ChannelClickListener, JavaVoidCallback, TimestampConverter, ValueConsumer, CancelListener, ListenerEvent {
    /**
     * Chooses the branch in onItemClick, accept and invoke(Object); unmatched values fall into
     * each method's default branch.
     */
    public final int kind;
    /* Additional binding arguments; meaning depends on kind */
    public final Object target;

    /**
     * Arguments arrive as (target, kind).
     */
    public MultiCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onItemClick(CustomRecyclerView customRecyclerView, int i) {
        switch (this.kind) {
            case 0:
                // Kinds 0, 1, 10 and 12 post a task carrying the clicked position to a view owned
                // by the target instead of acting inside the click callback.
                customRecyclerView.post(new TaskRunnable(i, 0, (CacheOptionAdapter) this.target));
                return;
            case 1:
                GridSelectDialog channelListDialog = (GridSelectDialog) this.target;
                channelListDialog.getClass();
                SelectAndFocusRunnable listSelectTask = new SelectAndFocusRunnable(channelListDialog, i, 1);
                channelListDialog.recyclerView.post(listSelectTask);
                return;
            case 10:
                WindowPickerDialog windowPickerDialog = (WindowPickerDialog) this.target;
                windowPickerDialog.getClass();
                windowPickerDialog.windowGrid.post(new AdapterSelectUpdater(windowPickerDialog, i, 1));
                return;
            case 11:
                // Kind 11 updates the adapter's selectedPosition immediately, but only when it
                // differs, and posts a kind 18 TaskRunnable carrying the previous position;
                // clicking the already selected row does nothing.
                SubtitleLanguageAdapter adapter = (SubtitleLanguageAdapter) ((ShortcutMenuDialog) this.target).adapter;
                int i2 = adapter.selectedPosition;
                if (i2 != i) {
                    adapter.selectedPosition = i;
                    TaskRunnable updateTask = new TaskRunnable(i2, 18, adapter);
                    InputWatchers.postFocusTask(adapter.recyclerView, updateTask);
                }
                return;
            case 12:
                TimeZoneDialog timeZoneDialog = (TimeZoneDialog) this.target;
                timeZoneDialog.getClass();
                timeZoneDialog.recyclerView.post(new TaskRunnable(i, 3, timeZoneDialog));
                return;
            // Any other kind treats target as the route picker (a ScriptListDialog) and selects
            // the position on its SubscribeData source directly, without posting.
            default:
                ((SubscribeData) ((ScriptListDialog) this.target).source).select(i);
                return;
        }
    }

    @Override
    public final void accept(Object obj) {
        TimedCues timedCues = (TimedCues) obj;
        switch (this.kind) {
            case 18:
                CueCollector collector = (CueCollector) this.target;
                collector.getClass();
                // Kind 18 stores every cue group as an entry, with its cues combined with the
                // duration through CueLists.withDuration. It outputs the entry only when
                // outputStartTimeUs holds -9223372036854775807L or the group ends at or after that
                // start; with a start of 5000000, a group ending at 4000000 is stored but not
                // output.
                CueEntry entry = new CueEntry(timedCues.startTimeUs, CueLists.withDuration(timedCues.cues, timedCues.durationUs));
                collector.entries.add(entry);
                if (collector.outputStartTimeUs == -9223372036854775807L || timedCues.endTimeUs >= collector.outputStartTimeUs) {
                    collector.output(entry);
                    return;
                }
                return;
            default:
                ((com.google.common.collect.ImmutableList.Builder) this.target).add(timedCues);
                return;
        }
    }

    @Override
    public final void cancel() {
        // Null-checks the bound controller before calling its a method.
        androidx.fragment.app.W_2 controller = (androidx.fragment.app.W_2) this.target;
        Check.notNull(controller, "this$0");
        controller.a();
    }

    public final boolean performCommitContent(TypedWrapper q, int i, Bundle bundle) {
        int sdk = Build.VERSION.SDK_INT;
        boolean z = false;
        // On SDK 25 and up with bit 1 of the flags set, read permission is requested first, and if
        // that throws the content is rejected and false returned. The content info then goes under
        // a fixed key into a copy of the caller's bundle, or into a new one, so the caller's
        // bundle is left unchanged.
        if (sdk >= 25 && (i & 1) != 0) {
            try {
                ((MirrorResolver) q.target).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return z;
            }
            Parcelable parcelable = (Parcelable) ((MirrorResolver) q.target).getInputContentInfo();
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }
        MirrorResolver holder = (MirrorResolver) q.target;
        // The description and content URI form a one-item ClipData; SDK 31 and up use
        // ValueHolder's platform builder, while older versions fill the compat builder's fields
        // directly, both with the value 2.
        ClipData clipData = new ClipData(holder.getDescription(), new ClipData.Item(holder.getContentUri()));
        androidx.core.view.c_2 builder;
        if (sdk >= 31) {
            builder = new ValueHolder(clipData, 2);
        } else {
            androidx.core.view.d_2 compatBuilder = new androidx.core.view.d_2();
            builder = compatBuilder;
            compatBuilder.b = clipData;
            compatBuilder.c = 2;
        }
        builder.w(holder.getLinkUri());
        builder.i(bundle);
        androidx.core.view.f_2 payload = builder.f();
        // Success is reported only when M_2.f returns null for the target view and payload; a
        // non-null result gives false.
        if (androidx.core.view.M_2.f((androidx.appcompat.widget.z_2) this.target, payload) == null) {
            z = true;
        }
        return z;
    }

    @Override
    public final long convertTime(long j) {
        StreamInfo streamInfo = (StreamInfo) this.target;
        // Scales j by sampleRate over 1,000,000 and clamps to 0..totalSamples-1: j of 2,500,000 at
        // 44,100 gives 110,250, which becomes 99,999 when totalSamples is 100,000; a negative j
        // gives 0.
        return MediaUtils.clamp(j * streamInfo.sampleRate / 1000000L, 0L, streamInfo.totalSamples - 1L);
    }

    @Override
    public final void invoke(JSObject jsObject, JSArray jSArray) {
        String string = jSArray.getString(0);
        int length = jSArray.length();
        WebSocket session = (WebSocket) this.target;
        // A true second argument marks the string as hex, so it is lowercased, decoded to bytes
        // and sent as a binary frame. Otherwise, including when there is only one argument, the
        // string is sent as a UTF-8 text frame.
        if (length > 1 && jSArray.getBoolean(1)) {
            String lower = string.toLowerCase();
            ByteString.Companion companion = ByteString.Companion;
            session.send(companion.decodeHex(lower));
        } else {
            session.send(string);
        }
    }

    @Override
    public final void invoke(Object obj) {
        // Kinds 22 to 27 forward the bound value to the matching player-listener method; kind 25
        // passes a.b0, read from the bound A_2 at call time.
        switch (this.kind) {
            case 22:
                ((PlayerListener) obj).onMediaMetadataChanged((MediaInfo) this.target);
                return;
            case 23:
                ((PlayerListener) obj).onTrackSelectionParametersChanged((SelectionParameters) this.target);
                return;
            case 24:
                ((PlayerListener) obj).onCues((CueGroupData) this.target);
                return;
            case 25:
                ((PlayerListener) obj).onMediaMetadataChanged(((androidx.media3.exoplayer.A_2) this.target).a.b0);
                return;
            case 26:
                ((PlayerListener) obj).onMetadata((MetadataBundle) this.target);
                return;
            case 27:
                ((PlayerListener) obj).onCues((com.google.common.collect.ImmutableList) this.target);
                return;
            // Every other kind treats target as the video size.
            default:
                ((PlayerListener) obj).onVideoSizeChanged((ChannelDialog) this.target);
                return;
        }
    }
}
