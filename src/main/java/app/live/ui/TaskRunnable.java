/*
 * One Runnable type carries one of twenty small UI or player actions. It is chosen by kind and
 * applied to an untyped target with a single int, value. run casts target to the type that kind
 * implies, so a mismatched kind and target throws ClassCastException. Most kinds move a focus,
 * selection or playing marker in a RecyclerView adapter. The others change the PHP port, resize a
 * progress bar, show a toast, deliver a translation result, forward an audio-focus change, queue a
 * player command or start the TVBus engine. Each runs on whatever thread the caller posts it to.
 */
package app.live.ui;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.hawk.Hawk;

import app.live.adapter.AddressAdapter;
import app.live.adapter.AddressAdapter2;
import adapter.CategoryAdapter;
import app.live.adapter.SourceAddressAdapter;
import app.live.adapter.UserAgentAdapter;
import app.live.adapter.CacheOptionAdapter;
import app.live.adapter.ConfigListAdapter;
import app.live.adapter.LiveAddressAdapter;
import adapter.PlaylistAdapter;
import app.live.adapter.ShortcutsAdapter2;
import app.live.adapter.SubscribeData;
import app.live.adapter.SubtitleLanguageAdapter;
import audio.focus.AudioFocusListenerWrapper;
import compat.CompatHelper;
import media.HandlerWrapper;
import media.Logger2;
import media.ThreadConfinedValue;
import app.ui.overlay.OptionAdapter;
import app.player.TvBusPlayer;
import app.log.SubtitleTranslator;
import app.log.TranslateCallback;
import app.asr.DispatchTask;
import app.runtime.AppConfig;
import app.runtime.PhpRuntimeUtils;
import app.runtime.ToastUtils;

public final class TaskRunnable implements Runnable {
    /**
     * Picks the branch in run. Any value outside 0..18 falls to the SubscribeData branch.
     */
    public final int kind;
    public final Object target;
    public final int value;

    /**
     * The first int is the value and the second is the kind, the reverse of the field order.
     */
    public TaskRunnable(int i, int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
        this.value = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // When the position changes, the new one is stored and scrollToPosition is called
                // with the old position and then the new one. An unchanged position does nothing.
                CacheOptionAdapter cacheOptionAdapter = (CacheOptionAdapter) this.target;
                int i = cacheOptionAdapter.selectedPosition;
                int i2 = this.value;
                if (i != i2) {
                    cacheOptionAdapter.selectedPosition = i2;
                    cacheOptionAdapter.scrollToPosition(i);
                    cacheOptionAdapter.scrollToPosition(cacheOptionAdapter.selectedPosition);
                    return;
                }
                return;
            case 1:
                int i3 = this.value;
                // The port is checked with checkPortAvailable before anything is stored; a throw
                // goes to the ErrorReporter path. Values outside 1024..65535 are stored as 9980,
                // so 80 becomes 9980. A restart happens only when the server is running and the
                // requested port differs from the previous one. The outcome is posted back through
                // postToUi.
                PhpSettingsDialog phpSettingsDialog = (PhpSettingsDialog) this.target;
                boolean z = false;
                try {
                    PhpRuntimeUtils.checkPortAvailable(i3);
                    int previousPort = AppConfig.getInstance().getPhpHttpPort();
                    AppConfig.getInstance();
                    Hawk.put("PHP_HTTP_PORT", (i3 < 1024 || i3 > 65535) ? 9980 : i3);
                    if (PhpRuntimeUtils.isServerRunning() && previousPort != i3) {
                        z = true;
                    }
                    if (z) {
                        // The restart order is stop, reset runtime files, then start again.
                        PhpRuntimeUtils.stopProcess();
                        PhpRuntimeUtils.resetRuntimeFiles(phpSettingsDialog.getContext());
                        PhpRuntimeUtils.startPhpHttpService(phpSettingsDialog.getContext());
                    }
                    phpSettingsDialog.postToUi(new DelayedTask(phpSettingsDialog, z, i3));
                    return;
                } catch (Throwable th) {
                    // Any Throwable, including one from the restart, is reported on the UI thread
                    // instead of escaping the runnable.
                    phpSettingsDialog.postToUi(new ErrorReporter(4, th));
                    return;
                }
            case 2:
                ModelDownloadDialog modelDownloadDialog = (ModelDownloadDialog) this.target;
                // value is a percentage of the container width: 40 with a width of 500 gives 200
                // px. The branch is skipped while the container has no width yet. Layout params
                // are reassigned only when the width actually changes.
                int width = modelDownloadDialog.progressContainer.getWidth();
                if (width > 0) {
                    View view = modelDownloadDialog.indicatorTrack;
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams != null) {
                        int i4 = (int) ((((float) this.value) / 100.0f) * ((float) width));
                        if (layoutParams.width != i4) {
                            layoutParams.width = i4;
                            view.setLayoutParams(layoutParams);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 3:
                // Moves playingIndex and refreshes both the old and new rows. -1 means no row, so
                // that side is skipped.
                AddressAdapter addressAdapter = ((TimeZoneDialog) this.target).adapter;
                int i5 = addressAdapter.playingIndex;
                addressAdapter.playingIndex = this.value;
                if (i5 != -1) {
                    addressAdapter.notifyItemChanged(i5);
                }
                int i6 = addressAdapter.playingIndex;
                if (i6 != -1) {
                    addressAdapter.notifyItemChanged(i6);
                    return;
                }
                return;
            case 4:
                OptionAdapter optionAdapter = (OptionAdapter) this.target;
                int i7 = this.value;
                // Negative or too-large positions are ignored. An IllegalStateException from
                // notifyItemChanged, which RecyclerView throws when notified during layout or
                // scrolling, is swallowed.
                if (i7 < 0) {
                    optionAdapter.getClass();
                    return;
                } else if (i7 < optionAdapter.getItemCount()) {
                    try {
                        optionAdapter.notifyItemChanged(i7);
                        return;
                    } catch (IllegalStateException unused) {
                        return;
                    }
                } else {
                    return;
                }
            case 5:
                // target must be the String message and value the first argument to showNow.
                ToastUtils.showNow(this.value, (String) this.target);
                return;
            case 6:
                // A null translation is delivered only if this request is still the latest, so
                // callbacks for superseded requests are dropped.
                if (SubtitleTranslator.isLatestRequest(this.value)) {
                    ((TranslateCallback) this.target).onTranslated(null);
                    return;
                }
                return;
            case 7:
                AudioFocusListenerWrapper audioFocusListenerWrapper = (AudioFocusListenerWrapper) this.target;
                audioFocusListenerWrapper.delegate.onAudioFocusChange(this.value);
                return;
            case 8:
                // Logger2.check receives whether the current thread's looper matches the queue
                // handler's looper. pendingCount is incremented before a DispatchTask wrapping the
                // command built from value is enqueued, and then update(value) is called.
                androidx.fragment.app.x_2 holder = (androidx.fragment.app.x_2) this.target;
                holder.getClass();
                int sdkVersion = CompatHelper.SDK_INT;
                ThreadConfinedValue queue = ((androidx.media3.exoplayer.A_2) holder.c).a.O;
                int i8 = this.value;
                androidx.media3.exoplayer.v_2 command = new androidx.media3.exoplayer.v_2(i8, 2);
                queue.getClass();
                boolean z2 = false;
                if (Looper.myLooper() == queue.primaryHandler.handler.getLooper()) {
                    z2 = true;
                }
                Logger2.check(z2);
                queue.pendingCount++;
                queue.enqueue(new DispatchTask(queue, command, 2));
                Integer lastValue = (Integer) queue.primaryValue;
                queue.update(i8);
                return;
            case 9:
                TvBusPlayer tvBusPlayer = (TvBusPlayer) this.target;
                int i9 = this.value;
                tvBusPlayer.getClass();
                // Initialising the core and waiting for the engine happen on this runnable's
                // thread. Every outcome is checked against the player's current generation, so a
                // start request that has been superseded neither plays nor shows a toast.
                // UnsatisfiedLinkError is caught alongside Exception because a failed native
                // library load raises that Error.
                try {
                    tvBusPlayer.initCore();
                    if (TvBusPlayer.waitForEngine()) {
                        if (i9 == tvBusPlayer.generation) {
                            tvBusPlayer.playCurrent();
                            return;
                        }
                        return;
                    } else if (i9 == tvBusPlayer.generation) {
                        ToastUtils.show(1, "TVBus 引擎未就绪（检查 libtvcore.so）");
                        return;
                    } else {
                        return;
                    }
                } catch (UnsatisfiedLinkError | Exception unused2) {
                    if (i9 == tvBusPlayer.generation) {
                        ToastUtils.show(1, "TVBus 引擎未安装或加载失败：运行工具→协议引擎");
                        return;
                    }
                    return;
                }
            case 10:
                ConfigListAdapter configListAdapter = (ConfigListAdapter) this.target;
                // Moves focus from the adapter's current focus field to value; kinds 10 to 16, 18
                // and the default branch follow the same pattern.
                InputWatchers.updateFocus(configListAdapter, this.value, configListAdapter.focusedPosition);
                return;
            case 11:
                CategoryAdapter categoryAdapter = (CategoryAdapter) this.target;
                InputWatchers.updateFocus(categoryAdapter, this.value, categoryAdapter.focusedPosition);
                return;
            case 12:
                PlaylistAdapter playlistAdapter = (PlaylistAdapter) this.target;
                InputWatchers.updateFocus(playlistAdapter, this.value, playlistAdapter.focusedPosition);
                return;
            case 13:
                LiveAddressAdapter liveAddressAdapter = (LiveAddressAdapter) this.target;
                InputWatchers.updateFocus(liveAddressAdapter, this.value, liveAddressAdapter.focusIndex);
                return;
            case 14:
                SourceAddressAdapter sourceAddressAdapter = (SourceAddressAdapter) this.target;
                InputWatchers.updateFocus(sourceAddressAdapter, this.value, sourceAddressAdapter.focusedPosition);
                return;
            case 15:
                UserAgentAdapter userAgentAdapter = (UserAgentAdapter) this.target;
                InputWatchers.updateFocus(userAgentAdapter, this.value, userAgentAdapter.focusedPosition);
                return;
            case 16:
                AddressAdapter2 addressAdapter2 = (AddressAdapter2) this.target;
                InputWatchers.updateFocus(addressAdapter2, this.value, addressAdapter2.focusedPosition);
                return;
            case 17:
                ShortcutsAdapter2 shortcutsAdapter2 = (ShortcutsAdapter2) this.target;
                // This is bounds-checked like kind 4, but an exception from notifyItemChanged is
                // not caught here.
                int i10 = this.value;
                if (i10 < 0) {
                    shortcutsAdapter2.getClass();
                    return;
                } else if (i10 < shortcutsAdapter2.getItemCount()) {
                    shortcutsAdapter2.notifyItemChanged(i10);
                    return;
                } else {
                    return;
                }
            case 18:
                SubtitleLanguageAdapter subtitleLanguageAdapter = (SubtitleLanguageAdapter) this.target;
                InputWatchers.updateFocus(subtitleLanguageAdapter, this.value, subtitleLanguageAdapter.selectedPosition);
                return;
            default:
                SubscribeData subscribeData = (SubscribeData) this.target;
                InputWatchers.updateFocus(subscribeData, this.value, subscribeData.focusedPosition);
                return;
        }
    }

    /**
     * Shortcut for translation delivery that fixes kind to 6.
     */
    public TaskRunnable(int i, TranslateCallback translateCallback) {
        this.kind = 6;
        this.value = i;
        this.target = translateCallback;
    }
}
