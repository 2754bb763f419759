/*
 * One Runnable type carries an action number, the live-play activity and a single string, and
 * run() switches on the number to open the search panel, launch an external player, return to live
 * with a reset seek bar, resolve a Stalker link, switch channel, play a URL or show a toast.
 * Action 4 only works out a URL and then posts action 6 through runOnUiThread, so the player call
 * happens on the UI thread whichever thread ran action 4. Tasks share state through static fields
 * on LivePlayActivity, LivePlayController and InputWatchers, so later tasks see what earlier ones
 * stored. Any action number not listed plays the argument directly.
 */
package app.activity;

import android.net.Uri;
import android.os.Handler;
import android.view.View;

import app.live.ui.InfoPanel;
import app.live.ui.InputWatchers;
import app.live.ui.ListHolder;
import app.live.ui.LivePlayController;
import app.model.ChannelItem;
import app.playback.PlaybackFlags;
import app.voice.PlayerLauncher;
import app.runtime.AppConfig;
import app.runtime.StalkerApi;
import app.runtime.StalkerItem;
import app.runtime.ToastUtils;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.SmoothSeekBar;

import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * 直播页的各类异步动作，按 action 分派：搜索、外部播放、回到直播、换链、切台、提示等。
 */
public final class LivePlayTask implements Runnable {

    /** 要执行的动作编号 */
    public final int action;
    /**
     * Only action 0 checks this for null; actions 3, 5 through 8 and the default use it directly.
     */
    public final LivePlayActivity activity;
    public final String argument;

    public LivePlayTask(int action, LivePlayActivity activity, String argument) {
        this.action = action;
        this.activity = activity;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                // 打开搜索面板并写入关键字
                if (activity != null) {
                    // With no panel host yet, the keyword is only kept in pendingKeyword, and a
                    // null argument is stored as an empty string.
                    if (LivePlayActivity.actionTarget == null) {
                        // 面板宿主未创建时先暂存关键字
                        InputWatchers.pendingKeyword = argument == null ? "" : argument;
                    } else {
                        // The adapter is created on first use and kept on panelHost, so later
                        // searches reuse the same panel.
                        if (LivePlayActivity.actionTarget.adapter == null) {
                            LivePlayActivity.actionTarget.adapter = new ListHolder(activity);
                        }
                        ListHolder panel = LivePlayActivity.actionTarget.adapter;
                        String searchKeyword = argument == null ? "" : argument;
                        // If the panel has no popup window, nothing happens, and the keyword is
                        // not stored as pending either.
                        if (panel.popupWindow != null) {
                            if (!panel.popupWindow.isShowing()) {
                                panel.show();
                            }
                            // 内容相同时只同步暂存的关键字
                            String previousText =
                                    panel.editText.getText() == null
                                            ? ""
                                            : panel.editText.getText().toString();
                            if (android.text.TextUtils.equals(
                                    previousText, searchKeyword)) {
                                InputWatchers.pendingKeyword = searchKeyword;
                            } else {
                                // The flag is set while setText runs and cleared in finally even
                                // if setText throws, so code reading updatingText can tell this
                                // write apart from typing.
                                panel.updatingText = true;
                                try {
                                    panel.editText.setText(searchKeyword);
                                    if (panel.editText.getText() != null) {
                                        // Puts the caret after the last character of the new text.
                                        panel.editText.setSelection(
                                                panel.editText.getText().length());
                                    }
                                } finally {
                                    panel.updatingText = false;
                                }
                                InputWatchers.pendingKeyword = searchKeyword;
                            }
                        }
                    }
                }
                break;
            }
            // Actions 1 and 2 do the same thing: both hand the argument to PlayerLauncher.launch.
            case 1: {
                PlayerLauncher.launch(activity, argument);
                break;
            }
            case 2: {
                PlayerLauncher.launch(activity, argument);
                break;
            }
            case 3: {
                // 回到直播：恢复倍速、清除回看状态并重设进度条
                AppConfig.getInstance();
                AppConfig.save(1.0F, "GET_VIDEO_SPEED");
                activity.videoView.setSpeed(1.0F);
                LivePlayActivity.playModeLabel = "直播";
                // Clearing both time-shift values and timeShiftState puts playback back at the
                // live edge before the URL is set.
                LivePlayController.timeShiftOffset = 0L;
                LivePlayController.timeShiftPosition = 0L;
                activity.timeShiftState = 0;
                if (activity.isMultiSeekEnabled()) {
                    BaseVideoView view = activity.videoView;
                    if (view != null) {
                        view.clearMultiSeekState();
                    }
                }
                activity.setPlayUrl(argument, true);
                ChannelItem currentItem = LivePlayActivity.controller.currentChannel;
                // The default window is the last 24 hours, for example now = 1,000,000 s gives
                // startSec 913,600 and a range of 86,400 s.
                long startSec = System.currentTimeMillis() / 1000L - 86400L;
                long endSec = System.currentTimeMillis() / 1000L;
                int seekMode = AppConfig.getInstance().getLiveSeekMode();
                // The cast applies to the position before the division, turning milliseconds into
                // whole seconds, so 125,400 ms gives 125.
                int positionSec = (int) activity.videoView.getCurrentPosition() / 1000;
                // While time shift is active, seek mode 0 sizes the bar to the stored shift
                // window; other modes hide the label and set progress to the current position, and
                // the label is then shown in both cases.
                if (PlaybackFlags.timeShiftActive) {
                    if (seekMode == 0) {
                        LivePlayActivity.infoPanel.seekBar.setMax(
                                LivePlayController.shiftEndSec - LivePlayController.shiftStartSec);
                    } else {
                        activity.modeLabelView.setVisibility(View.GONE);
                        LivePlayActivity.infoPanel.seekBar.setProgress(positionSec);
                    }
                    activity.modeLabelView.setVisibility(View.VISIBLE);
                } else if (activity.supportsTimeShift()) {
                    SmoothSeekBar seekBar = LivePlayActivity.infoPanel.seekBar;
                    long range = endSec - startSec;
                    seekBar.setMax(range);
                    activity.modeLabelView.setVisibility(View.VISIBLE);
                    LivePlayController.shiftEndSec = endSec;
                    LivePlayController.shiftStartSec = startSec;
                    if (activity.isMultiSeekEnabled()) {
                        BaseVideoView view = activity.videoView;
                        if (view != null) {
                            int multiSeekMode = view.getMultiSeekMode();
                            int multiSeekProgressSec = activity.videoView.getMultiSeekProgressSec();
                            // Keeps the upper bound at 1 or more even when the range is zero or
                            // negative.
                            int maxSec = (int) Math.max(1L, range);
                            // For multi-seek modes other than 1 and 2, a saved progress is clamped
                            // to maxSec (90,000 becomes 86,400); a negative value means none was
                            // saved, so progress starts at the live end and the window is written
                            // back to the view.
                            if (multiSeekMode != 1 && multiSeekMode != 2) {
                                if (multiSeekProgressSec >= 0) {
                                    LivePlayController.shiftProgress = Math.min(multiSeekProgressSec, maxSec);
                                } else {
                                    LivePlayController.shiftProgress = maxSec;
                                    activity.videoView.setMultiSeekProgressSec(maxSec);
                                    activity.videoView.setMultiShiYiStartSec(LivePlayController.shiftStartSec);
                                    activity.videoView.setMultiShiYiEndSec(LivePlayController.shiftEndSec);
                                }
                            } else {
                                // In modes 1 and 2, the view's own window replaces the 24-hour one
                                // only when its start is positive and its end is after the start.
                                if (activity.videoView.getMultiShiYiStartSec() > 0L
                                        && activity.videoView.getMultiShiYiEndSec()
                                                > activity.videoView.getMultiShiYiStartSec()) {
                                    LivePlayController.shiftStartSec = activity.videoView.getMultiShiYiStartSec();
                                    LivePlayController.shiftEndSec = activity.videoView.getMultiShiYiEndSec();
                                    maxSec = (int) Math.max(1L,
                                            LivePlayController.shiftEndSec - LivePlayController.shiftStartSec);
                                }
                                // Mode 2 stores the clamped value in secondaryProgress and mode 1
                                // in shiftProgress; a negative value changes neither.
                                if (multiSeekProgressSec >= 0) {
                                    if (multiSeekMode == 2) {
                                        LivePlayController.secondaryProgress = Math.min(multiSeekProgressSec, maxSec);
                                    } else {
                                        LivePlayController.shiftProgress = Math.min(multiSeekProgressSec, maxSec);
                                    }
                                }
                            }
                        } else {
                            // With no view, or multi-seek off, progress sits at the full range,
                            // which is the live end.
                            LivePlayController.shiftProgress = range;
                        }
                    } else {
                        LivePlayController.shiftProgress = range;
                    }
                } else {
                    // Without time-shift support the label is hidden and the bar
                    // just shows the current position.
                    activity.modeLabelView.setVisibility(View.GONE);
                    LivePlayActivity.infoPanel.seekBar.setProgress(positionSec);
                }
                // Sets the label text and refreshes the seek UI; the last call leaves the label
                // hidden whatever visibility the branches set.
                activity.modeLabelView.setText(LivePlayActivity.playModeLabel);
                activity.updateSeekUi();
                activity.modeLabelView.setVisibility(View.GONE);
                break;
            }
            case 4: {
                // Stalker 地址需先换成真实播放链接，失败时传空地址
                String resolvedUrl = "";
                if (!android.text.TextUtils.isEmpty(argument)
                        && argument.startsWith("stalker://play")) {
                    // Any exception while parsing or creating the link is reported and leaves
                    // resolvedUrl empty.
                    try {
                        // 格式: stalker://play?itemId=…&cmd=…&type=…
                        Uri derivedUri = Uri.parse(argument);
                        String sid = derivedUri.getQueryParameter("itemId");
                        String cmd = derivedUri.getQueryParameter("cmd");
                        String type = derivedUri.getQueryParameter("type");
                        // A missing type defaults to "itv".
                        if (android.text.TextUtils.isEmpty(type)) type = "itv";
                        if (!android.text.TextUtils.isEmpty(sid)
                                && !android.text.TextUtils.isEmpty(cmd)) {
                            // Looks the session up in the sessions cache by itemId first, and
                            // falls back to getSession.
                            StalkerItem ss =
                                    StalkerApi.sessions.get(sid);
                            if (ss == null) ss = StalkerApi.getSession(sid);
                            if (ss != null) {
                                String tokenUrl =
                                        StalkerApi.createLink(ss, cmd, type);
                                if (!android.text.TextUtils.isEmpty(tokenUrl)) {
                                    resolvedUrl = tokenUrl.trim();
                                    if (resolvedUrl.startsWith("ffmpeg "))
                                        resolvedUrl =
                                                resolvedUrl.substring(7).trim();
                                    if (resolvedUrl.startsWith("ffrt "))
                                        resolvedUrl =
                                                resolvedUrl.substring(5).trim();
                                }
                            }
                        }
                    } catch (Exception e) {
                        androidx.activity.result.ResultUtils.appendMessageAndShow(e, new StringBuilder("Stalker 换链失败: "), 1);
                    }
                } else {
                    // A non-Stalker argument, null included, is passed on unchanged.
                    resolvedUrl = argument;
                }
                String playUrl = resolvedUrl;
                // Hands the resolved URL to action 6 on the UI thread, which plays it or handles
                // an empty one.
                activity.runOnUiThread(
                        new LivePlayTask(6, activity, playUrl));
                break;
            }
            case 5: {
                // 取消待执行的任务
                Handler panelHandler = activity.handler;
                // Removing both queued runnables first keeps a stale retry from replacing the
                // channel being switched to.
                panelHandler.removeCallbacks(activity.retryPlayRunnable);
                panelHandler.removeCallbacks(activity.pendingRunnable);
                // 全局开关或本次抑制时不显示频道信息
                if (!InfoPanel.hideOnSwitch && !activity.suppressChannelInfo) {
                    activity.showChannelInfo = true;
                } else {
                    activity.showChannelInfo = false;
                }
                activity.suppressChannelInfo = false;
                // The false flag differs from action 3, which calls setPlayUrl with true;
                // onChannelSwitched runs only after the URL is set.
                activity.setPlayUrl(argument, false);
                activity.onChannelSwitched();
                break;
            }
            case 6: {
                Handler panelHandler = activity.handler;
                panelHandler.removeCallbacks(activity.retryPlayRunnable);
                panelHandler.removeCallbacks(activity.pendingRunnable);
                String streamUrl = argument;
                // A non-empty URL is played; for an empty one, player type 0 posts the retry
                // runnable at once, and any other type calls handleNoSource.
                if (!android.text.TextUtils.isEmpty(streamUrl)) {
                    activity.playUrl(streamUrl);
                } else if (AppConfig.getInstance().getDefaultDecoder() == 0) {
                    panelHandler.post(activity.retryPlayRunnable);
                } else {
                    activity.handleNoSource();
                }
                break;
            }
            case 7: {
                // Nothing happens once the activity is finishing.
                if (!activity.isFinishing()) {
                    ToastUtils.show(
                            1,
                            argument);
                    // 30 秒后重试
                    Handler panelHandler = activity.handler;
                    // Removing before posting leaves only one retry queued, firing 30,000 ms
                    // later.
                    panelHandler.removeCallbacks(activity.retryPlayRunnable);
                    panelHandler.postDelayed(
                            activity.retryPlayRunnable, 30 * 1000L);
                }
                break;
            }
            case 8: {
                if (!activity.isFinishing()) {
                    // Shows the type 2 toast without scheduling a retry.
                    ToastUtils.show(
                            2,
                            argument);
                }
                break;
            }
            default: {
                // Unlisted action numbers play the argument as a URL.
                if (!activity.isFinishing()) {
                    activity.playUrl(argument);
                }
                break;
            }
        }
    }
}
