/*
 * Runnable with two jobs chosen by id. Id 0 reads title as host configuration: plain text becomes
 * one mapping from playUrl to title on the shared HTTP client, while a JSON object becomes one
 * mapping per key, and any failure ends in a toast. Other ids put the activity into cast mode.
 * They reset its progress counters, parse playUrl as DIDL metadata to choose a display title,
 * publish that through DebugState, and schedule a follow-up on the activity's handler.
 */
package app.callback;

import app.log.DebugState;
import app.log.HttpClientHolder;
import app.runtime.DelayedTask;
import app.runtime.ToastUtils;

import android.text.TextUtils;

import com.android.cast.dlna.dmr.DLNARendererService;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.Iterator;
import java.util.List;

import org.fourthline.cling.support.contentdirectory.DIDLParser;
import org.fourthline.cling.support.model.item.Item;
import org.json.JSONObject;

/**
 * Id 0 applies host settings (a single pair or a JSON object of pairs);
 * any other id starts cast playback.
 */
public final class LiveCastTask implements Runnable {
    public final int id;
    public final LivePlayActivity activity;
    public final String playUrl;
    public final String title;

    public LiveCastTask(LivePlayActivity activity, String playUrl, String title, int id) {
        this.id = id;
        this.activity = activity;
        this.playUrl = playUrl;
        this.title = title;
    }

    @Override
    public void run() {
        switch (id) {
            case 0: {
                String tag = LivePlayActivity.TAG;
                activity.getClass();
                // An empty or null title means there is nothing to apply, so no host is changed.
                if (TextUtils.isEmpty(title)) return;
                try {
                    // This parse only tests the format: a failure sends the text down the
                    // single-pair path, which returns before the JSON loop below.
                    new JSONObject(title);
                } catch (Exception ignored) {
                    try {
                        HttpClientHolder.client.setHost(playUrl, title);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(1, "Host设置失败");
                    }
                    return;
                }
                // Hosts are applied one key at a time, so keys set before a failing getString stay
                // applied while the toast still reports failure.
                try {
                    JSONObject jSONObject = new JSONObject(title);
                    Iterator<String> keys = jSONObject.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        HttpClientHolder.client.setHost(next, jSONObject.getString(next));
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    ToastUtils.show(1, "Host设置失败");
                }
                return;
            }
            default: {
                activity.castActive = true;
                // Position, duration and update time restart at zero for each new cast session.
                activity.castPosition = 0L;
                activity.castDuration = 0L;
                activity.castUpdateTime = 0L;
                DLNARendererService dLNARendererService = activity.rendererService;
                if (dLNARendererService != null) {
                    dLNARendererService.a(activity);
                }
                // Fallback display title, kept when playUrl is empty, fails DIDL parsing or yields
                // no items.
                String str = "精彩视频";
                try {
                    if (!TextUtils.isEmpty(playUrl)) {
                        List<Item> items = new DIDLParser().parse(playUrl).getItems();
                        if (items != null && !items.isEmpty()) {
                            str = items.get(0).getTitle();
                        }
                    }
                } catch (Exception ignored) {
                }
                DebugState.update(str, title, true);
                activity.onCastStarted();
                // The follow-up step runs 500 ms after onCastStarted, on the activity's handler.
                DelayedTask task = new DelayedTask(activity, 15);
                activity.handler.postDelayed(task, 500L);
            }

        }
    }
}
