/*
 * Runs one of three deferred UI jobs, chosen by kind, with the meaning of target, data and extra
 * depending on that kind. Kind 0 starts a navigation in a SimpleWebView: it creates or reuses the
 * engine, applies headers, loads the URL and schedules reveal, timeout and probe tasks. Kind 1
 * pushes newly loaded channel data into the live-play adapters. Any other kind clears a channel
 * row's pressed state and refreshes its marquee. For kinds 0 and 1, token is a generation check:
 * the job does anything only if token still equals the owner's navigationId or loadGeneration, so
 * superseded posts do nothing.
 */
package app.runtime;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.js.bridge.BusHolder;
import app.live.adapter.LiveChannelAdapter;
import app.live.adapter.ModelListAdapter;
import app.live.adapter.SelectAdapter;
import app.live.adapter.MarqueeItemHolder;
import app.live.ui.CallbackAdapter;
import app.live.ui.LivePlayController;
import app.log.LiveOpLogger;
import app.log.WebViewDiag;
import app.media3.WebEngine;
import app.data.ChannelRepository;
import app.model.ChannelItem;
import app.webview.SystemWebViewEngine;
import app.webview.TencentWebView;

public final class WebViewTask implements Runnable {
    /**
     * Selects the branch in run(): 0 for navigation, 1 for the channel refresh, and any other
     * value for the marquee update.
     */
    public final int kind;
    /**
     * Cast to SimpleWebView, LivePlayActivity or ModelListAdapter according to kind; a kind that does
     * not match the object throws ClassCastException in run().
     */
    public final Object target;
    /**
     * Generation number for kinds 0 and 1; for the default kind it is the row's MotionEvent action,
     * where ACTION_UP and ACTION_CANCEL clear the pressed state.
     */
    public final int token;
    /**
     * The URL string for kind 0, a ChannelItem for kind 1, or the row View for the default kind.
     */
    public final Object data;
    /**
     * The header map for kind 0 (may be null), an optional completion Runnable for kind 1, or a
     * MarqueeItemHolder for the default kind.
     */
    public final Object extra;

    /**
     * Parameter order differs from field order: kind comes last, so callers must pass it after
     * extra.
     */
    public WebViewTask(Object target, int token, Object data, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.token = token;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SimpleWebView simpleWebView = (SimpleWebView) this.target;
                // Only the most recent navigation request is executed.
                if (!simpleWebView.released && this.token == simpleWebView.navigationId) {
                    WebEngine webEngine = simpleWebView.engine;
                    if (webEngine != null) {
                        try {
                            // Stops any load still running before the engine is reused or
                            // replaced; failures are ignored so the navigation still proceeds.
                            webEngine.stopLoading();
                        } catch (Throwable ignored) {
                        }
                    }
                    WebEngine webEngine2 = simpleWebView.engine;
                    if (webEngine2 != null) {
                        WebViewDiag.logEngine(simpleWebView.getContentView(), "reuse-page");
                        try {
                            webEngine2.stopLoading();
                        } catch (Throwable ignored) {
                        }
                    } else {
                        if (webEngine2 == null) {
                            // Builds a new engine when none exists, using the system engine when
                            // WebEngine.useSystemEngine() is true and TencentWebView otherwise.
                            // Settings are applied before configure and attachClients.
                            CallbackAdapter callbackAdapter = new CallbackAdapter(simpleWebView);
                            Context context = simpleWebView.getContext();
                            WebEngine createEngine;
                            if (WebEngine.useSystemEngine()) {
                                createEngine = new SystemWebViewEngine(context, callbackAdapter);
                            } else {
                                createEngine = new TencentWebView(context, callbackAdapter);
                            }
                            createEngine.applyDefaultSettings(simpleWebView.mediaPlaybackRequiresUserGesture);
                            createEngine.configure();
                            createEngine.attachClients();
                            WebViewDiag.logEngine(createEngine.getView(), "configureEngine");
                            simpleWebView.engine = createEngine;
                            // Inserted at index 0 so it sits beneath the other children; -1 in
                            // both directions is MATCH_PARENT, so it fills the container.
                            simpleWebView.addView(createEngine.getView(), 0, new FrameLayout.LayoutParams(-1, -1));
                            simpleWebView.reinjectJsInterface();
                        }
                    }
                    // Runs on both paths, so a reused engine also gets the JS interface attached
                    // again.
                    simpleWebView.reinjectJsInterface();

                    AppConfig.getInstance().getClass();
                    // The static x5WarningShown flag limits this toast to once per process, and
                    // only in kernel mode 2 when isAvailable() is true and isX5Installed() is
                    // false.
                    if (AppConfig.getWebViewType() == 2 && simpleWebView.engine.isAvailable() && !WebEngine.isX5Installed() && !WebEngine.x5WarningShown) {
                        WebEngine.x5WarningShown = true;
                        ToastUtils.show(2, "系统内核版本较低且未安装 X5，播放可能异常；可在 浏览内核→Tbs调试 安装");
                    }

                    String url = (String) this.data;
                    Map<String, String> map = (Map) this.extra;
                    // Only User-Agent and Cookie get special handling, matched case-insensitively.
                    // The whole map is still passed to loadUrlWithHeaders below, so they are also
                    // sent as request headers.
                    if (map != null && simpleWebView.engine != null) {
                        for (String key : map.keySet()) {
                            if ("User-Agent".equalsIgnoreCase(key)) {
                                try {
                                    simpleWebView.engine.setUserAgent(map.get(key));
                                } catch (Throwable ignored) {
                                }
                            }
                            if ("Cookie".equalsIgnoreCase(key)) {
                                try {
                                    // Cookies are split on ";" without trimming, so "a=1; b=2"
                                    // sets "a=1" and " b=2" for this URL before one flush. Any
                                    // exception is logged rather than thrown.
                                    for (String cookie : map.get(key).split(";")) {
                                        simpleWebView.engine.setCookie(url, cookie);
                                    }
                                    simpleWebView.engine.flushCookies();
                                } catch (Exception e) {
                                    Log.e("SimpleWebView", "Failed to set cookie: " + e.getMessage());
                                }
                            }
                        }
                    }
                    simpleWebView.engine.configure();
                    try {
                        simpleWebView.engine.setMediaPlaybackRequiresUserGesture(simpleWebView.mediaPlaybackRequiresUserGesture);
                    } catch (Throwable ignored) {
                    }
                    try {
                        simpleWebView.engine.onResume();
                        simpleWebView.engine.resumeTimers();
                    } catch (Throwable ignored) {
                    }
                    // The viewport is applied now and posted again at 0, 300 and 800 ms, so it is
                    // reapplied several times after loading begins.
                    simpleWebView.applyViewport();
                    simpleWebView.postViewportUpdate(0L);
                    simpleWebView.postViewportUpdate(300L);
                    simpleWebView.postViewportUpdate(800L);
                    // A null or empty map takes the plain loadUrl path.
                    if (map == null || map.isEmpty()) {
                        simpleWebView.engine.loadUrl(url);
                    } else {
                        simpleWebView.engine.loadUrlWithHeaders(url, map);
                    }
                    simpleWebView.loadingView.bringToFront();
                    // Clears earlier timers before new ones are scheduled, so tasks from a
                    // previous navigation cannot fire during this one.
                    simpleWebView.cancelPendingTasks();
                    if (simpleWebView.player != null) {
                        // With a player attached, non-live pages get an 8 s reveal task. Every
                        // case gets a DelayedTask after 45 s in live mode or 30 s otherwise, and
                        // both tasks carry this token.
                        boolean isLiveMode = SimpleWebView.isLiveMode();
                        if (!isLiveMode) {
                            DelayedRevealTask delayedRevealTask = new DelayedRevealTask(simpleWebView, this.token, 1);
                            simpleWebView.pendingRunnable = delayedRevealTask;
                            simpleWebView.mainHandler.postDelayed(delayedRevealTask, 8000L);
                        }
                        app.live.ui.DelayedTask delayedTask = new app.live.ui.DelayedTask(simpleWebView, this.token, isLiveMode, 1);
                        simpleWebView.pendingTask = delayedTask;
                        simpleWebView.mainHandler.postDelayed(delayedTask, isLiveMode ? 45000L : 30000L);
                    }
                    AppConfig.getInstance().getClass();
                    // Any pending hide task is removed before a new 12 s one is posted, so only
                    // one is ever queued. This happens only in kernel mode 2 with a player and
                    // when lateRevealBlocked is false.
                    if (AppConfig.getWebViewType() == 2 && simpleWebView.player != null && !WebEngine.lateRevealBlocked) {
                        DelayedRevealTask delayedRevealTask2 = simpleWebView.pendingHideTask;
                        if (delayedRevealTask2 != null) {
                            simpleWebView.mainHandler.removeCallbacks(delayedRevealTask2);
                        }
                        DelayedRevealTask delayedRevealTask3 = new DelayedRevealTask(simpleWebView, this.token, 2);
                        simpleWebView.pendingHideTask = delayedRevealTask3;
                        simpleWebView.mainHandler.postDelayed(delayedRevealTask3, 12000L);
                    }
                    AppConfig.getInstance().getClass();
                    int resolution = AppConfig.getWebResolution();
                    AppConfig.getInstance().getClass();
                    int layer = AppConfig.getLayerAcceleration();
                    AppConfig.getInstance().getClass();
                    boolean imagesEnabled = AppConfig.isWebImageLoadEnabled();
                    // The kernel is reported as "system" when isAvailable() is true and as "x5"
                    // otherwise.
                    Log.e("SimpleWebView", "start url=" + url + " res=" + resolution + " layer=" + layer + " imgs=" + imagesEnabled + " loadMode=" + AppConfig.getInstance().getLoadingMode() + " kernel=" + (simpleWebView.engine.isAvailable() ? "system" : "x5") + " sniff=false");
                    LiveOpLogger.logInfo("web", "已打开页面 内核=" + simpleWebView.getEngineName());
                    WebViewDiag.logEngine(simpleWebView.getContentView(), "start");
                    if (simpleWebView.getContext() != null) {
                        simpleWebView.getContext().getApplicationContext();
                    }
                    if (simpleWebView.getContext() != null) {
                        simpleWebView.getContext().getApplicationContext();
                    }
                    if (simpleWebView.player != null) {
                        simpleWebView.player.prepare();
                        // The static counter gives each probe a new id; for example, if
                        // lastSampleCount is 4, this probe is 5. The sampler thread is a daemon,
                        // so it does not keep the process alive.
                        int probeId = 1 + CpuUsageMonitor.lastSampleCount;
                        CpuUsageMonitor.lastSampleCount = probeId;
                        Thread thread = new Thread(new ProbeWorker(probeId, 0), "Ku9MainProbe");
                        thread.setDaemon(true);
                        thread.start();
                        BusHolder holder = CpuUsageMonitor.readThreadStats();
                        long startTime = System.currentTimeMillis();
                        // Follow-up checks at 8 s and 18 s are posted only when the stats snapshot
                        // has entries. Both share the same snapshot, start time and probe id.
                        if (!((HashMap) holder.threadTimes).isEmpty()) {
                            CpuUsageMonitor.mainHandler.postDelayed(new DelayedTask(probeId, holder, startTime, 0), 8000L);
                            CpuUsageMonitor.mainHandler.postDelayed(new DelayedTask(probeId, holder, startTime, 1), 18000L);
                        }
                    }
                    return;
                }
                return;
            case 1:
                LivePlayActivity livePlayActivity = (LivePlayActivity) this.target;
                // Skips stale results: the data is applied only if no newer load has changed
                // loadGeneration since this task was posted.
                if (this.token == livePlayActivity.loadGeneration.get()) {
                    ChannelRepository.getInstance().add((ChannelItem) this.data);
                    ArrayList groups = ChannelRepository.getInstance().groups;
                    // Adapters are refreshed only when the repository has groups and a controller
                    // exists; otherwise only the selection reset and callback below run.
                    if (!groups.isEmpty()) {
                        LivePlayController controller = LivePlayActivity.controller;
                        if (controller != null) {
                            androidx.recyclerview.widget.RecyclerView.Adapter groupAdapter = controller.groupAdapter;
                            ArrayList groupItems = SelectAdapter.items;
                            // SelectAdapter.items is a static list, so its contents are replaced in
                            // place and the adapter is notified.
                            groupItems.clear();
                            groupItems.addAll(groups);
                            groupAdapter.notifyDataSetChanged();
                            int groupIndex = LivePlayController.currentGroupIndex;
                            // Out-of-range indexes fall back to 0; for example, with 3 groups a
                            // stored index of 5 or -1 selects group 0. The channel index below is
                            // clamped the same way.
                            if (groupIndex < 0 || groupIndex >= groups.size()) {
                                groupIndex = 0;
                            }
                            ArrayList channels = ChannelRepository.getInstance().getChannels(groupIndex);
                            LivePlayActivity.controller.channelListAdapter.setItems(channels);
                            if (!channels.isEmpty()) {
                                int channelIndex = LivePlayController.channelIndex;
                                if (channelIndex < 0 || channelIndex >= channels.size()) {
                                    channelIndex = 0;
                                }
                                // Fills the channel adapter with the entries of the selected group
                                // and channel; this is skipped when the group has no channels.
                                ArrayList entries = ChannelRepository.getInstance().getEntries(groupIndex, channelIndex);
                                LiveChannelAdapter channelAdapter = LivePlayActivity.controller.channelAdapter;
                                ArrayList channelItems = channelAdapter.items;
                                channelItems.clear();
                                channelItems.addAll(entries);
                                channelAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    LivePlayController resetController = LivePlayActivity.controller;
                    if (resetController != null) {
                        // Positions are reset to -1 whenever a current-generation load completes,
                        // even if no lists were refreshed.
                        resetController.selectedGroupPosition = -1;
                        resetController.selectedChannelPosition = -1;
                        resetController.selectedSourcePosition = -1;
                    }
                    Runnable callback = (Runnable) this.extra;
                    if (callback != null) {
                        // Runs after the adapters are updated, and only for a current-generation
                        // load.
                        callback.run();
                    }
                    return;
                }
                return;
            default:
                ModelListAdapter channelBinder = (ModelListAdapter) this.target;
                int state = this.token;
                // Release and cancel drop the pressed look. Focus is cleared only in touch mode, so
                // key-driven focus is left in place.
                if (state == MotionEvent.ACTION_UP || state == MotionEvent.ACTION_CANCEL) {
                    View view = (View) this.data;
                    view.setPressed(false);
                    if (view.isInTouchMode()) {
                        view.clearFocus();
                    }
                }
                MarqueeItemHolder marqueeItemHolder = (MarqueeItemHolder) this.extra;
                // The marquee is refreshed for every state, including the ones that do not clear
                // the pressed state.
                channelBinder.updateMarquee(marqueeItemHolder.marqueeTitle, marqueeItemHolder.selected);
                return;
        }
    }
}
