/*
 * Runs one of twenty-five unrelated actions chosen by kind, using up to three untyped arguments
 * that each branch casts to the types it expects. A caller must pair the kind with arguments of
 * matching types and positions, because a mismatch only shows up as a ClassCastException when
 * run() executes. Several branches finish background work on the UI side, such as install results,
 * model checks and script stops. Others pass on player, DRM, fragment, registry, UPnP event and
 * torrent progress callbacks. The fields never change after construction, so an instance can be
 * handed to a handler or executor as is.
 */
package app.live.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;

import com.frostwire.jlibtorrent.swig.libtorrent_jni;
import com.frostwire.jlibtorrent.swig.torrent_status;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Consumer;

import org.fourthline.cling.model.gena.GENASubscription;
import org.fourthline.cling.support.lastchange.EventedValue;

import app.zalrevex.TaskRunnable;
import app.protocol2.NativeLibInstaller;
import app.asr.AsrModelManager;
import app.runtime.ToastUtils;
import app.runtime.NodeRuntime;
import app.runtime.Python3Runtime;
import app.runtime.AppConfig;
import app.cache.DelegatingCallback;
import app.log.ImageCache;
import app.log.LiveOpLogger;
import app.model.ChannelItem;
import app.torrent.TorrentManager;
import app.engine.TorrentHandle;
import app.torrentlib.StatusRef;
import app.event.LiveOpControllerHolder;
import app.dlna.LastChangeSubscription;
import app.live.adapter.FileListAdapter;
import app.live.adapter.AddressAdapter2;
import app.live.adapter.StopStatusRunnable;
import app.live.adapter.ServiceToggleRunnable;
import app.live.adapter.ModelListAdapter;
import app.live.adapter.MarqueeItemHolder;
import app.analytics.EventCollector;
import app.analytics.EventInfo;
import app.analytics.FormatEvent;
import androidx.media3.exoplayer.ExoPlayer;
import app.source.MediaPeriodKey;
import app.drm.DrmDispatcher;
import app.drm.DrmListener;
import app.video.VideoEventRelay;
import app.registry.RegistryCallback;
import app.registry.RegistryController;
import app.registry.RegistryEntry;
import app.registry.RegistryPayload;
import app.registry.RegistryRequest;
import app.registry.RegistryStore;
import app.pair.PairReceiver;

// 按 kind 分派执行的多用途任务
public final class SwitchTask implements Runnable {
    /**
     * Selects the branch in run(). Any value outside 0 to 23 falls to the default branch, which
     * expects a channel binder, a view and a marquee holder.
     */
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * Accepts arg3 only as a String, so it suits only branches that read arg3 as text. Branches
     * that take a Throwable, File, executor or other object in arg3 must use the (Object, Object,
     * Object, int) constructor.
     */
    public SwitchTask(int kind, Object arg1, Object arg2, String arg3) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg3 = arg3;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (kind) {
            // Refreshes the dialog, then closes it along with the activity's shared menu popup
            // when that popup is showing. Errors while closing are swallowed, so playback of the
            // source named in arg3 still starts.
            case 0: {
                AlistConfigDialog dialog = (AlistConfigDialog) arg1;
                dialog.refreshState();
                try {
                    dialog.dismiss();
                    if (LivePlayActivity.actionTarget != null
                            && LivePlayActivity.actionTarget.popupWindow != null
                            && LivePlayActivity.actionTarget.popupWindow.isShowing()) {
                        LivePlayActivity.actionTarget.popupWindow.dismiss();
                    }
                } catch (Throwable ignored) {}

                ((LivePlayActivity) arg2).playSource(-1, (String) arg3, true);
                break;
            }

            // Finishes a failed install by clearing the installing flag and re-enabling the button
            // so the user can retry. A Throwable with no message falls back to the generic failure
            // text.
            case 1: {
                final AlistConfigDialog dialog = (AlistConfigDialog) arg1;
                View button = (View) arg2;
                Throwable error = (Throwable) arg3;
                dialog.installing = false;
                if (button != null) button.setEnabled(true);
                ToastUtils.show(1, "安装失败：" +
                        (error.getMessage() == null ? "安装失败" : error.getMessage()));
                break;
            }

            // Runs the zip install on the calling thread. The result string is then posted through
            // the activity's handler inside a TaskRunnable with code 18.
            case 2: {
                ProtocolDialog activity = (ProtocolDialog) arg1;
                String result = NativeLibInstaller.installFromZip((Context) arg2, (File) arg3);
                activity.handler.post(new TaskRunnable(activity, result, 18));
                break;
            }

            // Runs after a model extraction ends. The model is forgotten before isReady is asked,
            // and the extracting flag is cleared before the next pending job starts. extracted[0]
            // only picks the success text. Both outcomes refresh the list and move on to the next
            // pending model, but only a ready model refreshes the host.
            case 3: {
                ModelDownloadDialog screen = (ModelDownloadDialog) arg1;
                String modelId = (String) arg3;
                boolean[] extracted = (boolean[]) arg2;
                AsrModelManager.forgetModel(modelId);
                screen.extracting.set(false);
                screen.statusText = "";
                if (!AsrModelManager.isReady(App.instance, modelId)) {
                    ToastUtils.show(1, "下载未完成");
                    screen.refreshList();
                    screen.startNextPending();
                } else {
                    ToastUtils.show(2,
                            extracted[0] ? "解压完成，模型可用" : "模型已就绪");
                    screen.refreshList();
                    screen.refreshHost();
                    screen.startNextPending();
                }
                break;
            }

            // 全部加入订阅列表并保存
            case 4: {
                ScriptListDialog dialog = (ScriptListDialog) arg1;

                LinkedHashSet<String> selected = (LinkedHashSet<String>) arg2;
                // Copying the set keeps its insertion order and has no duplicates. That same list
                // replaces the adapter contents and is saved, so the screen and the stored
                // subscriptions hold the same entries.
                ArrayList<String> list = new ArrayList<>(selected);

                AddressAdapter2 adapter = (AddressAdapter2) arg3;

                ArrayList items = adapter.items;
                items.clear();
                items.addAll(list);
                adapter.notifyDataSetChanged();

                AppConfig.getInstance();
                AppConfig.setSubscribeUrls(list);

                ToastUtils.show(0, "已全部添加至订阅列表");
                dialog.dismiss();
                break;
            }

            case 5: {
                // arg3 is the text written into the dialog field and arg2 is the toast message.
                InfoDialog dialog = (InfoDialog) arg1;
                dialog.clearText.setText((String) arg3);

                ToastUtils.show(0, (String) arg2);
                break;
            }

            // Counts the latch down in finally, so a thread waiting on it is released even when
            // the consumer throws.
            case 6: {
                Consumer consumer = (Consumer) arg1;
                String value = (String) arg3;
                CountDownLatch latch = (CountDownLatch) arg2;
                try {
                    consumer.accept(value);
                } finally {
                    latch.countDown();
                }
                break;
            }

            case 7: {
                // Delivers an image loaded for a URL. The view's pending entry is removed first
                // whatever the outcome. The drawable is applied only if the view's imgLogo tag still
                // equals arg3, so a view re-tagged for another URL keeps its image. The Glide call
                // before it is wrapped so that a failure there does not stop the drawable being
                // set.
                ImageView imageView = (ImageView) arg1;
                ImageCache.pendingRunnables.remove(imageView);
                Object tag = imageView.getTag(com.github.tvbox.osc.R.id.imgLogo);
                String url = (String) arg3;
                // 仅当 ImageView 仍对应同一地址时才替换图片
                if (url.equals(tag)) {
                    try {
                        com.bumptech.glide.Glide.with(App.instance).clear(imageView);
                    } catch (Throwable ignored) {}

                    imageView.setImageDrawable((Drawable) arg2);
                }
                break;
            }

            // 延迟检查 ASR 模型，损坏时自动清除
            case 8: {
                String modelId = (String) arg3;
                Context context = (Context) arg1;

                try {
                    // The short sleep comes before any check. A model still downloading is left
                    // untouched, and one that passes computeReady is cached as ready.
                    Thread.sleep(50);
                    if (AsrModelManager.isDownloading(modelId)) return;
                    if (AsrModelManager.computeReady(context, modelId)) {
                        AsrModelManager.readyCache.put(modelId, Boolean.TRUE);
                        return;
                    }
                    // Reached only when the model is neither downloading nor ready. It is then
                    // deleted, cached as not ready and the listeners are notified.
                    Log.w("Ku9Asr", "auto-purge corrupt model id=" + modelId +
                            " dir=" + ((File) arg2).getAbsolutePath());
                    AsrModelManager.deleteModel(context, modelId);
                    AsrModelManager.readyCache.put(modelId, Boolean.FALSE);
                    AsrModelManager.notifyListeners();
                } catch (Throwable e) {
                    Log.w("Ku9Asr", "auto-purge failed id=" + modelId, e);
                } finally {
                    // Runs on every exit, including both early returns and any failure, so the
                    // model id never stays marked as scheduled.
                    AsrModelManager.purgeScheduled.remove(modelId);
                }
                break;
            }

            case 9: {
                // Loads metadata through a config obtained from the loader's context. A null
                // config is turned into an exception so it takes the same path as any other
                // failure: the error goes to the callback's h method and the executor is shut
                // down.
                DelegatingCallback loader = (DelegatingCallback) arg1;
                org.slf4j.helpers.j_2 callback = (org.slf4j.helpers.j_2) arg2;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) arg3;
                try {
                    androidx.emoji2.text.f_2 config = org.eclipse.jetty.util.g.b((Context) loader.delegate);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    androidx.emoji2.text.p_2 metadataLoader = (androidx.emoji2.text.p_2) config.b;
                    synchronized (metadataLoader.d) {
                        // The executor is assigned while holding the d lock of the metadata
                        // loader.
                        metadataLoader.f = executor;
                    }
                    config.b.b(new androidx.emoji2.text.k_2(callback, executor));
                } catch (Throwable th) {
                    callback.h(th);
                    executor.shutdown();
                }
                break;
            }

            case 10: {
                ArrayList pending = (ArrayList) arg1;
                androidx.fragment.app.W_2 operation = (androidx.fragment.app.W_2) arg2;

                // Acts only while the operation is still pending, so a second run for the same
                // operation does nothing. The operation is removed before its state value and view
                // are passed on.
                if (pending.contains(operation)) {
                    pending.remove(operation);
                    View view = operation.c.O;
                    int finalState = operation.a;
                    androidx.activity.result.ResultUtils.applyVisibilityEffect(finalState, view);
                }
                break;
            }

            case 11: {
                androidx.fragment.app.h_2 controller = (androidx.fragment.app.h_2) arg1;
                androidx.appcompat.app.A_2 animationInfo = (androidx.fragment.app.d_2) arg3;
                // Ends the transition on the view in arg2 before calling d() on the object from
                // arg3.
                controller.a.endViewTransition((View) arg2);
                animationInfo.d();
                break;
            }

            case 12: {
                androidx.media3.exoplayer.U_2 updater = (androidx.media3.exoplayer.U_2) arg1;
                // Builds the tracker state from the queue in arg2. The first queue element and
                // arg3 are stored only for a non-empty queue, and arg3 must then be non-null. The
                // d field is computed only while it is still null. The tracker is always updated
                // last with the player's W() value.
                com.google.common.collect.ImmutableList queue = ((com.google.common.collect.ImmutableList.Builder) arg2).build();
                EventCollector hub = updater.c;
                ExoPlayer player = Objects.requireNonNull(hub.player);
                androidx.appcompat.widget.w_2 tracker = hub.queueTracker;
                tracker.b = com.google.common.collect.ImmutableList.copyOf(queue);
                if (!queue.isEmpty()) {
                    tracker.e = (MediaPeriodKey) queue.get(0);
                    tracker.f = Objects.requireNonNull((MediaPeriodKey) arg3);
                }
                if (tracker.d == null) {
                    tracker.d = androidx.appcompat.widget.w_2.f(player, (com.google.common.collect.ImmutableList) tracker.b,
                            tracker.e, tracker.a);
                }
                tracker.p(((androidx.media3.exoplayer.D_2) player).W());
                break;
            }

            case 13: {
                // Unpacks the Pair in arg2 as an Integer and a period key and forwards them with
                // the exception in arg3 to the hub's DRM error handler.
                EventCollector hub = ((androidx.media3.exoplayer.b0_2) arg1).b.h;
                Pair pair = (Pair) arg2;
                hub.onDrmError((Integer) pair.first, (MediaPeriodKey) pair.second, (Exception) arg3);
                break;
            }

            case 14: {
                androidx.fragment.app.x_2 dispatcher = (androidx.fragment.app.x_2) arg1;
                androidx.media3.exoplayer.D_2 player = ((androidx.media3.exoplayer.A_2) dispatcher.c).a;
                // Stores the format on the player's d0 field before reporting it, then sends event
                // 1009 stamped with the hub's reading time. Case 21 follows the same path using
                // c0, event 1017 and 0 as the last FormatEvent argument.
                androidx.media3.common.b_2 format = player.d0 = (androidx.media3.common.b_2) arg2;
                EventCollector hub = player.r;
                EventInfo eventTime = hub.readingEventTime();
                hub.send(eventTime, 1009,
                        new FormatEvent(eventTime, format, (androidx.media3.exoplayer.g) arg3, 1));
                break;
            }

            case 15: {
                // Forwards the exception in arg3 to the listener in arg2, together with the
                // dispatcher's window index and period key.
                DrmDispatcher dispatcher = (DrmDispatcher) arg1;
                int windowIndex = dispatcher.windowIndex;
                Exception error = (Exception) arg3;
                ((DrmListener) arg2).onDrmError(windowIndex, dispatcher.periodKey, error);
                break;
            }

            case 16: {
                com.quickjs.a_2 owner = ((RegistryCallback) arg1).owner;
                String name = (String) arg3;
                // Records the name on the request. The entry's payload is stored under its key and
                // the controller is marked changed only when the payload is non-null, while
                // refresh() runs in both cases.
                RegistryRequest request = (RegistryRequest) owner.b;
                request.name = name;
                RegistryEntry entry = (RegistryEntry) arg2;
                RegistryPayload payload = entry.payload();
                RegistryController controller = request.controller;
                if (payload != null) {
                    RegistryStore store = controller.store;
                    int key = entry.key();
                    store.table.entries.put(key, payload);
                    controller.changed = true;
                }
                controller.refresh();
                break;
            }

            case 17: {
                // arg2 and arg3 are passed to deliver as the first and second values, in that
                // order.
                Integer first = (Integer) arg2;
                Integer second = (Integer) arg3;
                PairReceiver.deliver((PairReceiver) arg1, first, second);
                break;
            }

            case 18: {
                LastChangeSubscription holder = (LastChangeSubscription) arg1;
                GENASubscription subscription = (GENASubscription) arg2;
                // Reads the subscription id at delivery time and hands it, with the evented value,
                // to the holder's listener.
                String subscriptionId = subscription.getSubscriptionId();
                EventedValue value = (EventedValue) arg3;
                holder.listener.onEventReceived(subscriptionId, value);
                break;
            }

            case 19: {
                // Polls the torrent handle on the running thread until the manager becomes
                // inactive, is closed or has a result. An interrupt during the sleep ends the task
                // without posting anything further.
                TorrentManager manager = (TorrentManager) arg1;
                TorrentHandle handle = (TorrentHandle) arg2;
                LiveOpControllerHolder sink = (LiveOpControllerHolder) arg3;
                long lastTime = System.currentTimeMillis();
                long lastDone = 0L;
                long lastLogTime = 0L;
                // 等待期间每 2 秒刷新一次缓冲进度，每 10 秒写一次日志
                while (manager.buffering && !manager.cancelled && manager.streamServer == null) {
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        return;
                    }
                    StatusRef status;
                    long now;
                    long done;
                    long speed;
                    try {
                        status = handle.getStatus();
                        now = System.currentTimeMillis();
                        torrent_status raw = (torrent_status) status.raw;
                        done = libtorrent_jni.torrent_status_total_done_get(raw.swigCPtr, raw);
                        // Speed is bytes per second since the previous sample. For example,
                        // 2,048,000 more bytes over 2000 ms gives 1,024,000 B/s, shown as 1000
                        // KB/s. On the first pass lastDone is 0, so all bytes done so far count
                        // against the time since the task began. An interval of zero or less gives
                        // 0.
                        speed = now > lastTime ? (done - lastDone) * 1000L / (now - lastTime) : 0L;
                    } catch (Throwable e) {
                        // A failed status query skips the update of lastDone and lastTime, so the
                        // next speed spans both intervals.
                        continue;
                    }
                    try {
                        torrent_status raw = (torrent_status) status.raw;
                        float progress = libtorrent_jni.torrent_status_progress_get(raw.swigCPtr, raw) * 100.0F;
                        int peers = libtorrent_jni.torrent_status_num_peers_get(raw.swigCPtr, raw);
                        float kbPerSecond = speed / 1024.0F;
                        sink.showStatus(String.format(Locale.US,
                                "缓冲 %.1f%% · 对等 %d · %.0fKB/s", progress, peers, kbPerSecond));
                        // lastLogTime starts at 0, so the first sample that gets this far is
                        // always logged. After that, at most one log line is written every 10
                        // seconds.
                        if (System.currentTimeMillis() - lastLogTime >= 10000L) {
                            lastLogTime = System.currentTimeMillis();
                            torrent_status current = (torrent_status) status.raw;
                            float logProgress = libtorrent_jni.torrent_status_progress_get(current.swigCPtr, current) * 100.0F;
                            int logPeers = libtorrent_jni.torrent_status_num_peers_get(current.swigCPtr, current);
                            long logDone = libtorrent_jni.torrent_status_total_done_get(current.swigCPtr, current);
                            LiveOpLogger.logInfo("torrent",
                                    String.format(Locale.US,
                                            "缓冲中 %.1f%% peers=%d done=%dKB %.0fKB/s", logProgress, logPeers,
                                            logDone / 1024L, kbPerSecond));
                        }
                    } catch (Throwable ignored) {}
                    // Errors while formatting, posting or logging are ignored, and the sample
                    // still becomes the baseline for the next speed.
                    lastDone = done;
                    lastTime = now;
                }
                break;
            }

            case 20: {
                ((LivePlayActivity) arg2).playChannel((ChannelItem) arg1, 3, (Date) arg3);
                break;
            }

            case 21: {
                VideoEventRelay relay = (VideoEventRelay) arg1;
                androidx.media3.exoplayer.D_2 player = ((androidx.media3.exoplayer.A_2) relay.listener).a;
                androidx.media3.common.b_2 format = player.c0 = (androidx.media3.common.b_2) arg2;
                EventCollector hub = player.r;
                EventInfo eventTime = hub.readingEventTime();
                hub.send(eventTime, 1017,
                        new FormatEvent(eventTime, format, (androidx.media3.exoplayer.g) arg3, 0));
                break;
            }

            case 22: {
                // Stops a Node script by the id in arg2, logging before and after with the display
                // name in arg3. The running state is read once the stop returns, and if the
                // adapter's list dialog still exists the status update is posted to its window.
                FileListAdapter adapter = (FileListAdapter) arg1;
                String name = (String) arg3;
                NodeRuntime.dump("uiStop:before " + name);
                String id = (String) arg2;
                NodeRuntime.stopOne(id);
                NodeRuntime.dump("uiStop:after " + name);
                boolean running = NodeRuntime.isRunning(id);
                ScriptListDialog dialog = (ScriptListDialog) adapter.host;
                if (dialog != null) {
                    dialog.postToWindow(new StopStatusRunnable(adapter, running, name, 0));
                }
                break;
            }

            case 23: {
                // Same sequence as case 22 for the Python runtime, reporting through
                // ServiceToggleRunnable.
                FileListAdapter adapter = (FileListAdapter) arg1;
                String name = (String) arg3;
                Python3Runtime.dumpState("uiStop:before " + name);
                String id = (String) arg2;
                Python3Runtime.stopOne(id);
                Python3Runtime.dumpState("uiStop:after " + name);
                boolean running = Python3Runtime.isScriptRunning(id);
                ScriptListDialog dialog = (ScriptListDialog) adapter.host;
                if (dialog != null) {
                    dialog.postToWindow(new ServiceToggleRunnable(adapter, running, name, 0));
                }
                break;
            }

            default: {
                // Clears the pressed state, and the focus only in touch mode, before reporting the
                // click with the holder's item and position.
                ModelListAdapter binder = (ModelListAdapter) arg1;
                View view = (View) arg2;
                view.setPressed(false);
                if (view.isInTouchMode()) {
                    view.clearFocus();
                }
                MarqueeItemHolder holder = (MarqueeItemHolder) arg3;
                binder.onItemClick(holder.item, holder.position);
                break;
            }
        }
    }

    /**
     * Takes any object in all three slots, so it is the constructor to use whenever arg3 is not a
     * String.
     */
    public SwitchTask(Object arg1, Object arg2, Object arg3, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    /**
     * Builds a kind 20 task. The channel goes in arg1 and the activity in arg2, the reverse of the
     * parameter order.
     */
    public SwitchTask(LivePlayActivity activity, ChannelItem channel, Date date) {
        kind = 20;
        arg1 = channel;
        arg2 = activity;
        arg3 = date;
    }

    /**
     * Builds a kind 8 model check. arg2 holds the model directory, which is used only in the purge
     * log message.
     */
    public SwitchTask(Context context, File modelDir, String modelId) {
        kind = 8;
        arg1 = context;
        arg2 = modelDir;
        arg3 = modelId;
    }
}
