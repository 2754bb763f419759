/*
 * Runs one of four delayed actions picked by kind. Kinds 0 and 1 log CPU usage through
 * CpuUsageMonitor with an "8s" or "18s" tag, but only while token still equals lastSampleCount, so
 * a newer sample cancels older pending logs. Kind 2 drives a cast seek on the owning CastDialog's
 * renderer and chains a new ImageLoadRequest carrying token + 1. Kind 15 closes the live screen's
 * menus and controls once a received cast has started.
 */
package app.runtime;

import app.js.bridge.BusHolder;
import app.live.ui.CastDialog;
import app.live.ui.ImageLoadRequest;
import app.dlna.RendererControl;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/**
 * 延迟执行的任务，按 kind 分四种：
 *   kind 0/1：token 仍等于 CpuUsageMonitor.lastSampleCount 时，以 "8s" / "18s" 标签记录 CPU 使用；
 *   kind 2：让投屏对话框的渲染器 seek 到 scheduledAt，并以 token + 1 构造下一次回调；
 *           没有渲染器时直接调用 onCastSucceeded()；
 *   kind 15：投屏开始后收起 LivePlayActivity 的菜单和控制栏。
 */
public final class DelayedTask implements Runnable {
    /**
     * 0 and 1 select the CPU logs; the second constructor always sets 2, and any other value runs
     * the default branch.
     */
    public final int kind;
    public final int token;
    public final Object target;
    /**
     * Holds the time passed to the CPU log for kinds 0 and 1, and the seek position for kind 2.
     */
    public final long scheduledAt;

    // 变体 0/1 共享的构造函数：token, handler, scheduledAt, kind
    public DelayedTask(int token, BusHolder handler, long scheduledAt, int kind) {
        this.kind = kind;
        this.token = token;
        this.target = handler;
        this.scheduledAt = scheduledAt;
    }

    // 变体 2 构造函数：action, seekPositionMs, token
    public DelayedTask(ImageLoadRequest action, long seekPositionMs, int token) {
        this.kind = 2;
        this.target = action;
        this.scheduledAt = seekPositionMs;
        this.token = token;
    }

    // LivePlayActivity 的延迟动作：kind 15 在投屏开始后收起菜单和控制栏
    public DelayedTask(LivePlayActivity activity, int kind) {
        this.kind = kind;
        this.target = activity;
        this.token = 0;
        this.scheduledAt = 0L;
    }

    @Override
    public void run() {
        switch (kind) {
            case 15:
                ((LivePlayActivity) target).closeOverlays();
                return;
            case 0:
                // 变体 0：仅在 token 仍为最后一次 CPU 采样时输出
                if (token == CpuUsageMonitor.lastSampleCount) {
                    CpuUsageMonitor.logCpuUsage("8s", (BusHolder) target, scheduledAt);
                }
                return;
            case 1:
                // 变体 1：同样的判断，不同标签
                if (token == CpuUsageMonitor.lastSampleCount) {
                    CpuUsageMonitor.logCpuUsage("18s", (BusHolder) target, scheduledAt);
                }
                return;
            default:
                // 变体 2：通过渲染器重新 seek，回调携带 token + 1
                ImageLoadRequest action = (ImageLoadRequest) target;
                // Example: a task built with token 2 passes 3 to the follow-up request.
                int retriesCompleted = token + 1;
                CastDialog dialog = action.owner;
                RendererControl renderer = dialog.castClient;
                // With no renderer attached, the dialog is told the cast succeeded without
                // seeking.
                if (renderer == null) {
                    dialog.onCastSucceeded();
                } else {
                    renderer.seek(scheduledAt, new ImageLoadRequest(dialog, retriesCompleted, scheduledAt));
                }
        }
    }
}
