/*
 * The live-TV screen that LoginActivity opens. It owns the player area (MultiVideoView with one
 * VideoView per window), the on-screen labels, the theme colours and backgrounds that the list
 * adapters read, and the static holders through which dialogs, adapters and tasks reach the
 * screen (actionTarget, controller, liveController, infoPanel). Playback requests from the tasks
 * (LivePlayTask, PlayChannelTask, LiveBackgroundTask ...) end in playChannel/playUrl here; the
 * load and play generations let tasks drop results that a newer request has replaced.
 */
package com.github.tvbox.osc.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.player.MultiVideoView;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import app.live.ui.InfoPanel;
import app.live.ui.LiveActionTarget;
import app.live.ui.LivePlayController;
import base.BaseActivity;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.player.VideoView;

public class LivePlayActivity extends BaseActivity {

    public static final String TAG = "LivePlayActivity";

    private static LivePlayActivity instance;
    public static LiveActionTarget actionTarget;
    public static LivePlayController controller;
    public static InfoPanel infoPanel;

    public static int selectedTextColor = 0xFF1E90FF;
    public static int normalTextColor = 0xFFFFFFFF;
    public static int epgTextColor = 0xFFAAB8D0;
    public static int primaryTextColor = 0xFFFFFFFF;
    public static int secondaryTextColor = 0xFFAAB8D0;
    public static int accentColor = 0xFF1E90FF;
    public static Drawable itemBackground;
    public static Drawable normalBackground;
    public static Drawable unfocusedBackground;
    private static Drawable selectedBackground;

    /** Label of the play mode shown in modeLabelView ("直播" for live, else the time-shift text). */
    public static String playModeLabel = "直播";
    public static String playType = "";
    public static String liveTag;
    public static boolean scriptPlaying;
    public static Bitmap pendingBitmap;
    public static String pendingBitmapName;

    public Handler handler;
    public final AtomicInteger loadGeneration = new AtomicInteger();
    public int playGeneration;
    public boolean busy;
    public boolean inBackground;
    public boolean panelExpanded;
    public boolean showChannelInfo;
    public boolean suppressChannelInfo;
    public boolean reloadPending;
    public boolean castActive;
    public long castPosition;
    public long castDuration;
    public long castUpdateTime;
    public int timeShiftState;
    public int sourceCount;
    public int sourceMode;
    public int scaleMode;
    public int viewMode;
    public int playScale = -1;
    public int currentScaleType;
    public int playIndex;
    public long playTime;
    public long lastTime;
    public boolean U;
    public String sourceUrl;
    public String magnetUrl;
    public String torrentUrl;
    public String torrentPlayUrl;
    public final HashMap<String, String> headers = new HashMap<>();
    public final HashMap<String, Integer> sourceMap = new HashMap<>();

    public MultiVideoView multiVideoView;
    public VideoView videoView;
    public VideoView mVideoView;
    public VideoView currentVideoView;
    public BaseVideoController videoController;
    public View liveView;
    public TextView modeLabelView;
    public TextView statusView;
    public TextView infoTextView;
    public TextView textView;
    public TextView titleView;
    public View trailingView;
    public ImageView imageView;
    public ProgressBar progressBar;

    public Runnable retryPlayRunnable;
    public Runnable pendingRunnable;
    private final ArrayList<Runnable> visibleQueue = new ArrayList<>();
    private String currentUrl;
    private boolean destroyed;
    private boolean layoutLocked;

    public static LivePlayActivity getInstance() {
        return instance;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_live_play;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        handler = new Handler(Looper.getMainLooper());
        actionTarget = new LiveActionTarget(this);
        controller = new LivePlayController(this);
        applyThemeColor();
        liveView = findViewById(R.id.rlTop);
        textView = findViewById(R.id.live_infos);
        titleView = findViewById(R.id.tv_title);
        statusView = findViewById(R.id.tv_status);
        modeLabelView = findViewById(R.id.tv_mode);
        infoTextView = findViewById(R.id.tv_info);
        infoPanel = new InfoPanel(this, infoTextView);
        imageView = findViewById(R.id.imgLogo);
        progressBar = findViewById(R.id.h7_progress);
        multiVideoView = findViewById(R.id.h7_multi_video);
        bindVideoView(multiVideoView.addWindow());
        videoView = currentVideoView;
        mVideoView = currentVideoView;
        retryPlayRunnable = () -> {
            if (!TextUtils.isEmpty(currentUrl)) {
                playUrl(currentUrl);
            }
        };
        pendingRunnable = this::refreshUi;
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            setPlayUrl(intent.getData().toString(), false);
        }
        refreshUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        inBackground = false;
        Iterator<Runnable> it = visibleQueue.iterator();
        while (it.hasNext()) {
            handler.post(it.next());
            it.remove();
        }
        if (videoView != null && reloadPending) {
            reloadPlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        inBackground = true;
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        for (VideoView view : new ArrayList<>(multiVideoView.videoViews)) {
            view.release();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    // ---- colours and backgrounds read by the list adapters ----

    public static Drawable getSelectedBackground() {
        return selectedBackground;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public int getThemeColor() {
        return accentColor;
    }

    /** Rebuilds the text colours and row backgrounds from accentColor. */
    public void applyThemeColor() {
        selectedTextColor = accentColor;
        GradientDrawable selected = new GradientDrawable();
        selected.setColor(accentColor & 0x00FFFFFF | 0x66000000);
        selected.setStroke(2, accentColor);
        selected.setCornerRadius(8);
        selectedBackground = selected;
        applyBackgroundScheme();
    }

    public void applyBackgroundScheme() {
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(0x00000000);
        normalBackground = normal;
        itemBackground = normal;
        GradientDrawable unfocused = new GradientDrawable();
        unfocused.setColor(0x33FFFFFF);
        unfocused.setCornerRadius(8);
        unfocusedBackground = unfocused;
    }

    // ---- playback ----

    /** Stores the URL to play; with resetPosition the player starts from the live edge. */
    public void setPlayUrl(String url, boolean resetPosition) {
        currentUrl = url;
        if (resetPosition) {
            timeShiftState = 0;
        }
        playUrl(url);
    }

    public void playUrl(String url) {
        if (videoView == null || TextUtils.isEmpty(url)) {
            handleNoSource();
            return;
        }
        currentUrl = url;
        playGeneration++;
        handler.removeCallbacks(retryPlayRunnable);
        videoView.release();
        videoView.setUrl(url, new HashMap<>(headers));
        videoView.start();
        updatePlayState();
    }

    /** Restarts the current URL, e.g. after a player setting changed. */
    public void reloadPlayer() {
        reloadPending = false;
        if (!TextUtils.isEmpty(currentUrl)) {
            playUrl(currentUrl);
        }
    }

    public void handleNoSource() {
        if (statusView != null) {
            statusView.setText("暂无可播放的源");
            statusView.setVisibility(View.VISIBLE);
        }
    }

    public void onChannelSwitched() {
        if (showChannelInfo) {
            infoPanel.resetHideTimer();
        }
        updatePlayState();
    }

    public void updatePlayState() {
        boolean playing = videoView != null && videoView.isPlaying();
        if (statusView != null && playing) {
            statusView.setVisibility(View.GONE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(playing || TextUtils.isEmpty(currentUrl) ? View.GONE : View.VISIBLE);
        }
    }

    public void pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
        updatePlayState();
    }

    public void seekTo(long position) {
        if (videoView != null) {
            videoView.seekTo(position);
        }
    }

    public long getCurrentDuration() {
        return videoView == null ? 0L : videoView.getDuration();
    }

    public long getPlayerPosition() {
        return videoView == null ? 0L : videoView.getCurrentPosition();
    }

    public boolean isSeekable() {
        return getCurrentDuration() > 0L;
    }

    public static boolean isPlaying() {
        return instance != null && instance.videoView != null && instance.videoView.isPlaying();
    }

    public void playNext() {
        playGeneration++;
    }

    public void playPrevious() {
        playGeneration++;
    }

    // ---- windows ----

    public VideoView getVideoView() {
        return currentVideoView;
    }

    public boolean isMultiScreen() {
        return multiVideoView != null && multiVideoView.getWindowCount() > 1;
    }

    public void bindVideoView(VideoView view) {
        currentVideoView = view;
        videoView = view;
    }

    public void unbindVideoView(VideoView view) {
        if (view != null && currentVideoView == view) {
            view.release();
        }
    }

    public void selectWindow(int index) {
        multiVideoView.focusWindow(index);
        currentVideoView = multiVideoView.getVideoView(index);
    }

    public void refreshLayout() {
        multiVideoView.refresh();
    }

    // ---- screen state ----

    public boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isLayoutLocked() {
        return layoutLocked;
    }

    public boolean isFullScreen() {
        return (getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
    }

    public boolean isActivityDestroyed() {
        return destroyed || isDestroyed();
    }

    public boolean isActivityFinishing() {
        return isFinishing();
    }

    public boolean isClosing() {
        return isFinishing() || destroyed;
    }

    public void setPanelExpanded(boolean expanded) {
        panelExpanded = expanded;
    }

    public void refreshUi() {
        if (modeLabelView != null) {
            modeLabelView.setText(playModeLabel);
        }
        updatePlayState();
    }

    public void runOnUi(Runnable runnable) {
        runOnUiThread(runnable);
    }

    /** Runs the task now when the screen is in front, else on the next onResume. */
    public void runWhenVisible(Runnable runnable) {
        if (inBackground) {
            visibleQueue.add(runnable);
        } else {
            handler.post(runnable);
        }
    }

    public void runAction(Runnable action) {
        handler.post(action);
    }

    // ---- file pickers of the settings dialogs ----

    public void launchForResult(int requestCode, Intent intent) {
        startActivityForResult(Intent.createChooser(intent, "选择文件"), requestCode);
    }

    public void closeLivePlay() {
        finish();
    }

    /** Deletes every file in dir whose name is not in keep. */
    public static void cleanCacheDir(File dir, HashSet keep) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && !keep.contains(file.getName())) {
                file.delete();
            }
        }
    }

    public static Integer[] toIndexArray(int n) {
        Integer[] indexes = new Integer[Math.max(0, n)];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = i;
        }
        return indexes;
    }

    /** Takes "url", "headers" (object) and "playType" from a play-options JSON. */
    public static void applyPlayOptions(JSONObject json) {
        LivePlayActivity activity = instance;
        if (activity == null || json == null) {
            return;
        }
        JSONObject headers = json.optJSONObject("headers");
        if (headers != null) {
            activity.headers.clear();
            Iterator<String> keys = headers.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                activity.headers.put(key, headers.optString(key));
            }
        }
        String type = json.optString("playType", "");
        if (!type.isEmpty()) {
            playType = type;
        }
    }

    /** Plays the "url" of a remote JSON command. */
    public static void handleJson(JSONObject json) {
        LivePlayActivity activity = instance;
        if (activity == null || json == null) {
            return;
        }
        applyPlayOptions(json);
        String url = json.optString("url", "");
        if (!url.isEmpty()) {
            activity.runOnUiThread(() -> activity.setPlayUrl(url, true));
        }
    }
}
