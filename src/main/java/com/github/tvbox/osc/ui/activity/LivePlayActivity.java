/*
 * The live-TV screen that LoginActivity opens. It owns the player area (MultiVideoView with one
 * VideoView per window), the on-screen labels, the theme colours and backgrounds that the list
 * adapters read, and the static holders through which dialogs, adapters and tasks reach the
 * screen (actionTarget, controller, liveController, infoPanel). Playback requests from the tasks
 * (LivePlayTask, PlayChannelTask, LiveBackgroundTask ...) end in playChannel/playUrl here; the
 * load and play generations let tasks drop results that a newer request has replaced.
 */
package com.github.tvbox.osc.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.tvbox.osc.R;
import com.orhanobut.hawk.Hawk;
import com.github.tvbox.osc.player.LiveBackgroundPlayService;
import com.github.tvbox.osc.player.MultiVideoView;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import android.app.Dialog;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.IntentFilter;
import android.graphics.drawable.Icon;

import androidx.media3.ui.SubtitleView;

import app.callback.LiveBackgroundTask;
import app.callback.SaveChannelStateTask;
import app.callback.SaveLiveStateTask;
import app.callback.LiveWindowController;
import app.callback.EpgInfo;
import app.callback.PlayTask;
import app.data.ChannelRepository;
import app.event.LiveOpControllerHolder;
import app.live.adapter.ControlView;
import app.live.ui.ApkDownloader;
import app.live.ui.InfoPanel;
import app.live.ui.InstallHandler;
import app.live.ui.LiveActionTarget;
import app.live.ui.LiveController;
import app.live.ui.LiveExitDialog;
import app.live.ui.LivePlayController;
import app.log.DebugState;
import app.log.ImageCache;
import app.log.VoiceChannelTask;
import app.model.PipUtils;
import app.model.ShortcutTask;
import app.network.ReflectionBridge;
import app.player.PlaybackCompat;
import app.voice.PlayerLauncher;
import com.github.tvbox.osc.base.App;
import core.ActionReceiver;
import app.player.PlayerConfig;
import app.live.adapter.ChannelAdapter;
import app.log.LiveConfigUtils;
import app.model.ChannelItem;
import app.model.LiveChannel;
import app.model.SettingGroup;
import app.model.SettingItem;
import app.model.SourceList;
import app.model.ProgramInfo;
import app.runtime.EpgManager;
import app.runtime.AppConfig;
import app.runtime.ScreenSizeHelper;
import app.runtime.EpgSources;
import app.runtime.EpgUtils;
import app.runtime.DelayedTask;
import app.torrent.TorrentEngineLoader;
import app.torrent.TorrentManager;
import app.torrent.VideoFileScanner;
import app.callback.LiveCastTask;
import app.media.loader.TypedHolder;
import app.net.MulticastState;
import app.player.LoudnessNormalizer;
import app.player.TvBusPlayer;
import app.render.MusicVisualizerView;
import com.forcetech.service.PxpUtil;
import xyz.doikki.videoplayer.exo.ExoMediaPlayer;
import app.runtime.ZalreVexRunner;
import app.runtime.PhpRuntimeUtils;
import base.BaseActivity;
import com.android.cast.dlna.dmr.DLNARendererService;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.bean.ShortcutsMenuItem;
import dlna.renderer.PlayerState;
import dlna.renderer.RendererBinder;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.player.VideoView;
import theme.ThemeColorProvider;

public class LivePlayActivity extends BaseActivity implements ThemeColorProvider {

    public static final String TAG = "LivePlayActivity";

    private static LivePlayActivity instance;
    public static LiveActionTarget actionTarget;
    public static LivePlayController controller;
    public static LiveController liveController;
    public static InfoPanel infoPanel;
    /** The subtitle line over the player (speech subtitles and their style). */
    public static SubtitleView subtitleView;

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
    /** The ForceTech engine services bound so far, by scheme (DispatchTask kind 23). */
    public final TypedHolder forceTechHolder = new TypedHolder(this);
    public TvBusPlayer tvBusPlayer;
    /** The volume-normalize switch's enhancer on the playing Exo engine. */
    public final LoudnessNormalizer loudnessNormalizer = new LoudnessNormalizer();
    /** The windows playing a udp/rtp stream, each holding the WiFi multicast lock. */
    private final HashSet<VideoView> multicastViews = new HashSet<>();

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

    public DelayedTask hideControlsTask;
    public ZalreVexRunner scriptRunner;
    public DLNARendererService rendererService;
    public ControlView controlView;
    public InstallHandler installHandler;
    /** The update dialog while it is open. */
    public ApkDownloader updateDialog;
    /** The playing channel's programme line. */
    public final EpgInfo epgInfo = new EpgInfo();
    public PlayerState playerState = PlayerState.IDLE;
    public final PlayerConfig playerConfig = new PlayerConfig();
    /** The settings menu's groups (SettingGroup), filled when the menu is built. */
    public final ArrayList settingGroups = new ArrayList();
    /** The channel playing now, or null while a plain URL plays. */
    public ChannelItem currentItem;
    public boolean controlsVisible;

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
        // The screen's size, from which the lists take their row height.
        ScreenSizeHelper.updateScreenSize(this);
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
        subtitleView = findViewById(R.id.live_subtitle);
        bindVideoView(multiVideoView.addWindow());
        // OK on (or a click of) the focused window opens its menu: add, close, zoom, swap windows.
        app.cache.PlaybackHelper.bindWindowClick(multiVideoView, new LiveWindowController(this));
        videoView = currentVideoView;
        mVideoView = currentVideoView;
        liveController = new LiveController(this);
        initSettingGroups();
        scriptRunner = new ZalreVexRunner(this);
        // The channel of the last run: its indexes and each channel's line (SaveChannelStateTask).
        LivePlayController.currentGroupIndex = Hawk.get("last_large_live_group_index", 0);
        LivePlayController.channelIndex = Hawk.get("last_live_group_index", 0);
        LivePlayController.sourceIndex = Hawk.get("last_live_channel_index", 0);
        sourceMap.putAll(Hawk.get("source", new HashMap<String, Integer>()));
        // The request headers picked last (the User-Agent list, TipDialog.applyHeaders).
        headers.putAll(Hawk.get("all_headers_hashmap", new HashMap<String, String>()));
        retryPlayRunnable = () -> {
            if (!TextUtils.isEmpty(currentUrl)) {
                playUrl(currentUrl);
            }
        };
        pendingRunnable = this::refreshUi;
        // Start-up work: the HTTP client, the player's native libraries, DoH (UiActionTask 14).
        kotlin.collections.BackgroundExecutors.execute(new app.live.ui.UiActionTask(14));
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            setPlayUrl(intent.getData().toString(), false);
        } else {
            // The loading pass: fetches the selected sources into the cache, then plays.
            kotlin.collections.BackgroundExecutors.queueSerial(new LiveBackgroundTask(this, 5));
        }
        // The weather bar's fetch; its client also starts the system-info line.
        new WeatherTask(this, "").run();
        refreshUi();
        // The renderer that phones push media to; a push that is played comes in through castListener.
        bindService(new Intent(this, DLNARendererService.class), rendererConnection, Context.BIND_AUTO_CREATE);
        // The local server, whose page a phone fills the settings dialogs and sends commands from.
        app.activity.DecoderFactory.getInstance().ensureStarted();
        // Speech subtitles: the chosen model is made ready, and recognition follows the stored switch.
        String asrModel = AppConfig.getInstance().getAsrModel();
        if (!asrModel.isEmpty()) {
            kotlin.collections.BackgroundExecutors.execute(new app.asr.DispatchTask(28, App.instance, asrModel, false));
        }
        if (AppConfig.getInstance().isAsrEnabled()) {
            kotlin.collections.BackgroundExecutors.execute(new ShortcutTask(22));
        }
        // The buttons of the picture-in-picture window.
        PlaybackCompat.registerReceiverNotExported(this, pipReceiver, new IntentFilter(ACTION_PIP));
        takeVoiceKeyword(intent);
    }

    /** The live screen brought to the front again, e.g. by a voice switch with its phrase. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        takeVoiceKeyword(intent);
    }

    /**
     * A voice switch that starts or brings the live screen hands its phrase in as the
     * voice_pending_keyword extra; it is kept until the channel lists are there.
     */
    private void takeVoiceKeyword(Intent intent) {
        String keyword = intent == null ? null : intent.getStringExtra("voice_pending_keyword");
        if (!TextUtils.isEmpty(keyword)) {
            intent.removeExtra("voice_pending_keyword");
            PlayerLauncher.pendingKeyword = keyword;
            runVoiceKeyword();
        }
    }

    private void runVoiceKeyword() {
        if (hasChannelList() && !TextUtils.isEmpty(PlayerLauncher.pendingKeyword)) {
            new VoiceChannelTask(1, this, PlayerLauncher.pendingKeyword, null).run();
        }
    }

    public final ServiceConnection rendererConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A host that does not run the service (a test) connects with no binder.
            if (binder == null) return;
            rendererService = ((RendererBinder) binder).service;
            rendererService.castListener = new LiveWindowController(LivePlayActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            rendererService = null;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        com.bumptech.glide.e.u("foreground");
        if (inBackground) {
            // Back from the home screen or picture-in-picture: playback goes on.
            handler.post(new LiveBackgroundTask(this, 0));
        }
        inBackground = false;
        liveController.paused = false;
        Iterator<Runnable> it = visibleQueue.iterator();
        while (it.hasNext()) {
            handler.post(it.next());
            it.remove();
        }
        if (videoView != null && reloadPending) {
            reloadPlayer();
        }
        if (LiveBackgroundPlayService.running) {
            sendBackgroundPlay(LiveBackgroundPlayService.ACTION_STOP);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.bumptech.glide.e.u("background");
        inBackground = true;
        liveController.paused = true;
        if (isPlaying() && !isInPictureInPictureMode()) {
            sendBackgroundPlay(LiveBackgroundPlayService.ACTION_START);
        }
    }

    // ---- picture-in-picture ----

    public static final String ACTION_PIP = "com.github.tvbox.osc.pip.CONTROL";
    /** The parameters last handed to the picture-in-picture window. */
    public PictureInPictureParams pipParams;

    /** Leaving the screen (home) while a channel plays keeps it playing in a picture-in-picture window. */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (isPlaying()) {
            PlaybackCompat.enterPipMode(this, buildPipParams());
        }
    }

    /** The window's buttons, as the background-play notification has them: previous, pause or play, next. */
    private PictureInPictureParams buildPipParams() {
        PictureInPictureParams.Builder builder = PipUtils.createPipBuilder();
        boolean playing = isPlaying();
        String[] titles = {"上一频道", playing ? "暂停" : "播放", "下一频道"};
        int[] icons = {R.drawable.left, playing ? R.drawable.play_pause : R.drawable.play_play, R.drawable.right};
        ArrayList<RemoteAction> actions = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            Intent intent = new Intent(ACTION_PIP).setPackage(getPackageName()).putExtra("control", i);
            actions.add(PlaybackCompat.createRemoteAction(Icon.createWithResource(this, icons[i]), titles[i], titles[i],
                    PendingIntent.getBroadcast(this, i, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)));
        }
        builder.setActions(actions);
        EpgInfo info = PipUtils.getEpgInfo(this);
        if (info != null && info.channel != null) {
            builder.setTitle(info.channel.itemId).setSubtitle(info.title);
        }
        pipParams = builder.build();
        return pipParams;
    }

    public final ActionReceiver pipReceiver = new ActionReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int control = intent.getIntExtra("control", 1);
            if (control == 0) {
                playPrevious();
            } else if (control == 2) {
                playNext();
            } else if (isPlaying()) {
                pauseVideo();
            } else {
                new LiveBackgroundTask(LivePlayActivity.this, 0).run();
            }
            // The pause/play button shows the new state.
            ReflectionBridge.setPictureInPicture(LivePlayActivity.this, buildPipParams());
        }
    };

    /**
     * Hands the playing channel to the background-play service's notification and session; sent
     * when the screen leaves while playing and when a channel starts while it is away.
     */
    private void sendBackgroundPlay(String action) {
        Intent intent = new Intent(this, LiveBackgroundPlayService.class).setAction(action)
                .putExtra(LiveBackgroundPlayService.EXTRA_PLAYING, true)
                .putExtra(LiveBackgroundPlayService.EXTRA_SEEKABLE, isSeekable())
                .putExtra(LiveBackgroundPlayService.EXTRA_DURATION_MS, getCurrentDuration())
                .putExtra(LiveBackgroundPlayService.EXTRA_POSITION_MS, getPlayerPosition());
        if (currentItem != null) {
            intent.putExtra(LiveBackgroundPlayService.EXTRA_TITLE, currentItem.itemId);
        }
        startService(intent);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        unbindService(rendererConnection);
        unregisterReceiver(pipReceiver);
        handler.removeCallbacksAndMessages(null);
        liveController.release();
        for (VideoView view : new ArrayList<>(multiVideoView.videoViews)) {
            view.release();
        }
        for (VideoView view : new ArrayList<>(multicastViews)) {
            holdMulticast(view, false);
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

    @Override
    public int accentColor() {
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
        applyChannelHost(url);
        playUrl(url);
    }

    /**
     * The playing channel's HOST setting (PlayerSettingsDialog2): an address for the stream's host
     * name, or a JSON object of host names and addresses, for the app's HTTP client (LiveCastTask 0).
     */
    private void applyChannelHost(String url) {
        int[] indexes = currentItem == null ? null : ChannelRepository.getInstance().lineIndexMap.get(currentItem.getItemKey());
        if (indexes != null && !TextUtils.isEmpty(url)) {
            LiveChannel channel = ChannelRepository.getInstance().getChannels(indexes[0]).get(indexes[1]);
            String host = (String) LiveConfigUtils.parseSettings(TextUtils.join("#", channel.sourceName)).get("HOST");
            new LiveCastTask(this, Uri.parse(url).getHost(), host, 0).run();
        }
    }

    public void playUrl(String url) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The engines (TVBus, ForceTech) hand their local address back on their own threads.
            runOnUiThread(() -> playUrl(url));
            return;
        }
        if (videoView == null || TextUtils.isEmpty(url)) {
            handleNoSource();
            return;
        }
        if (url.startsWith("magnet:")) {
            playMagnet(url);
            return;
        }
        if (url.startsWith("stalker://play")) {
            // A Stalker channel: the portal's create_link gives the address to play (LivePlayTask action 4).
            kotlin.collections.BackgroundExecutors.execute(new app.activity.LivePlayTask(4, this, url));
            return;
        }
        if (PhpRuntimeUtils.isRuntimeUrl2(url)) {
            // A script channel: its runtime gives the address to play (TaskRunnable kind 25).
            scriptRunner.scriptPath = null;
            kotlin.collections.BackgroundExecutors.execute(new app.zalrevex.TaskRunnable(scriptRunner, url, 25));
            return;
        }
        if (url.startsWith("tvbus://")) {
            playTvBus(url);
            return;
        }
        if (PxpUtil.SCHEMES.contains(PxpUtil.scheme(url))) {
            // A ForceTech P2P link: its engine service serves it on 127.0.0.1 (DispatchTask kind 23).
            kotlin.collections.BackgroundExecutors.execute(new app.asr.DispatchTask(url, forceTechHolder, 23));
            return;
        }
        currentUrl = url;
        playGeneration++;
        handler.removeCallbacks(retryPlayRunnable);
        videoView.release();
        String scheme = Uri.parse(url).getScheme();
        holdMulticast(videoView, "udp".equalsIgnoreCase(scheme) || "rtp".equalsIgnoreCase(scheme));
        if (currentItem != null) {
            configurePlayer(url);
        }
        videoView.setUrl(url, new HashMap<>(headers));
        videoView.start();
        Object engine = videoView.getMediaPlayer();
        loudnessNormalizer.attachLoudness(engine instanceof ExoMediaPlayer ? (androidx.media3.exoplayer.ExoPlayer) ((ExoMediaPlayer) engine).mMediaPlayer : null);
        updatePlayState();
    }

    /** Starts a TVBus link; the engine hands back a local http address, which loadUrl plays. */
    private void playTvBus(String url) {
        if (tvBusPlayer == null) {
            tvBusPlayer = new TvBusPlayer(this);
        }
        tvBusPlayer.resetPlayback();
        tvBusPlayer.urls = new ArrayList(Collections.singletonList(url));
        tvBusPlayer.index = 0;
        tvBusPlayer.referer = headers.get("Referer");
        kotlin.collections.BackgroundExecutors.execute(new app.live.ui.TaskRunnable(tvBusPlayer.generation, 9, tvBusPlayer));
    }

    /**
     * A window playing a udp/rtp stream holds the WiFi multicast lock; once no window holds it,
     * ShortcutTask 15 releases it.
     */
    private void holdMulticast(VideoView view, boolean hold) {
        if (hold == multicastViews.contains(view)) {
            return;
        }
        synchronized (MulticastState.lock) {
            if (hold) {
                multicastViews.add(view);
                MulticastState.refCount++;
                if (MulticastState.multicastLock == null) {
                    MulticastState.multicastLock = ((android.net.wifi.WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).createMulticastLock("live");
                    MulticastState.multicastLock.setReferenceCounted(false);
                }
                MulticastState.multicastLock.acquire();
                return;
            }
            multicastViews.remove(view);
            MulticastState.refCount--;
        }
        new ShortcutTask(15).run();
    }

    /**
     * The engine for the playing channel: its stored decoder choice, the group's own decoder and,
     * in multi-screen, the window's (PlayerConfig.resolveDecoder), then the factory, scale and
     * render view that the choice takes (PlayerConfigHelper.configurePlayer).
     */
    private void configurePlayer(String url) {
        try {
            JSONObject choice = new JSONObject().put("", PlayerConfig.resolveDecoder(videoView, currentItem.getItemKey(), url, currentItem.channel, isMultiVideo()));
            app.player.PlayerConfigHelper.configurePlayer(videoView, choice, url, currentItem.channel, AppConfig.getInstance().isKeepPerPlayer(), isMultiVideo());
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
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
        if (currentItem != null) {
            requestEpg(currentItem, 0);
            // The audio wallpaper names the channel playing in the window.
            ((MusicVisualizerView) videoView.audioWallpaperView).title = currentItem.itemId;
        }
        updateBottomLogo(false);
        if (showChannelInfo) {
            // Shows the channel banner, also when a panel has hidden it.
            keepControlsVisible();
        }
        updatePlayState();
        if (inBackground && LiveBackgroundPlayService.running) {
            sendBackgroundPlay(LiveBackgroundPlayService.ACTION_UPDATE);
        }
    }

    public void updatePlayState() {
        boolean playing = videoView != null && videoView.isPlaying();
        playerState = playing ? PlayerState.PLAYING : TextUtils.isEmpty(currentUrl) ? PlayerState.IDLE : PlayerState.PREPARING;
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
        stepChannel(1);
    }

    public void playPrevious() {
        stepChannel(-1);
    }

    /** Moves to the neighbouring channel, into the next or previous group at either end. */
    private void stepChannel(int step) {
        ChannelRepository repository = ChannelRepository.getInstance();
        if (repository.channels.isEmpty()) {
            return;
        }
        int index = currentItem == null ? -1 : repository.channels.indexOf(currentItem);
        int size = repository.channels.size();
        int next = index < 0 ? 0 : (index + step + size) % size;
        playChannel(repository.channels.get(next), 0);
    }

    // ---- channels ----

    /** Loads the cached sources in the background and plays once they are applied. */
    public void startPlayback(int mode) {
        int generation = loadGeneration.incrementAndGet();
        new Thread(() -> {
            ChannelItem loaded = ChannelRepository.getInstance().load();
            if (generation == loadGeneration.get()) {
                runOnUiThread(new PlayTask(this, generation, loaded, mode));
                // With the follow-the-list switch on, the guides the applied lists declare download
                // too, one after another on that executor; the rows show them after.
                runOnUiThread(() -> {
                    EpgSources.startEpgDownload(this);
                    kotlin.collections.BackgroundExecutors.executeSerial(() -> runOnUiThread(() -> refreshEpg(0)));
                });
            }
        }, "live-load").start();
    }

    /** Drops the loaded lists and loads the sources again. */
    public void reloadSources() {
        ChannelRepository.getInstance().clear();
        startPlayback(0);
    }

    /**
     * After new lists were applied: fills the menu's channel rows, keeps the playing channel, else
     * plays the saved or first one.
     */
    public void refreshChannels() {
        refreshChannelGroups();
        ChannelRepository repository = ChannelRepository.getInstance();
        if (repository.channels.isEmpty()) {
            handleNoSource();
            return;
        }
        if (currentItem != null) {
            int[] indexes = repository.lineIndexMap.get(currentItem.getItemKey());
            if (indexes != null) {
                playChannel(indexes[0], indexes[1], indexes[2], false, true);
                return;
            }
        }
        ChannelItem saved = repository.getEntry(LivePlayController.currentGroupIndex, LivePlayController.channelIndex, LivePlayController.sourceIndex);
        playChannel(saved != null ? saved : repository.channels.get(0), 0);
        runVoiceKeyword();
    }

    public static boolean hasChannelList() {
        return !ChannelRepository.getInstance().groups.isEmpty();
    }

    /**
     * The settings menu's groups at the positions the code reads them (ShortcutTask 19): 0 the
     * playing channel's group, 1 the player, 2 the source's channel groups, then "更多管理".
     */
    public void initSettingGroups() {
        SettingGroup player = new SettingGroup("播放设置");
        player.items.add(choiceRow("解码方式", Arrays.copyOfRange(LiveConfigUtils.DECODE_MODE_NAMES, 1, 9)));
        player.items.add(choiceRow("画面比例", Arrays.copyOfRange(LiveConfigUtils.ASPECT_RATIO_NAMES, 1, 8)));
        SettingGroup more = new SettingGroup("更多管理");
        for (String name : LiveActionTarget.MORE_ROWS) {
            SettingItem row = "运行工具".equals(name) ? choiceRow(name, LiveActionTarget.RUNTIME_TOOLS) : new SettingItem(name);
            row.enabled = LiveActionTarget.BOOT_START.equals(name) && AppConfig.getInstance().isAutoStartEnabled();
            more.items.add(row);
        }
        settingGroups.clear();
        Collections.addAll(settingGroups, new SettingGroup("频道"), player, new SettingGroup("频道分组"), more);
        ChannelAdapter.channels.clear();
        for (Object group : settingGroups) {
            SourceList entry = new SourceList();
            entry.source = group.toString();
            ChannelAdapter.channels.add(entry);
        }
        ShortcutsMenuItem.fillCatalogue(settingGroups);
        refreshChannelGroups();
    }

    private static SettingItem choiceRow(String name, String[] choices) {
        SettingItem row = new SettingItem(name);
        for (String choice : choices) {
            row.options.add(new SettingItem(choice));
        }
        return row;
    }

    /** The menu's channel rows: group 0 the playing channel's group, group 2 the source's groups. */
    public void refreshChannelGroups() {
        liveController.currentChannel = currentItem;
        ArrayList channels = ((SettingGroup) settingGroups.get(0)).items;
        channels.clear();
        for (ChannelItem item : ChannelRepository.getInstance().getEntries(LivePlayController.currentGroupIndex, LivePlayController.channelIndex)) {
            channels.add(new SettingItem(item.itemId));
        }
        ArrayList groups = ((SettingGroup) settingGroups.get(2)).items;
        groups.clear();
        for (LiveChannel group : ChannelRepository.getInstance().getChannels(liveController.largeIndex)) {
            groups.add(new SettingItem(TextUtils.isEmpty(group.name) ? group.getGroupListName() : group.name));
        }
        refreshUi();
    }

    /**
     * Plays channel itemIndex of group groupIndex of large group largeIndex. The same channel is
     * started again only with force; keepLine keeps the line the channel was on.
     */
    public void playChannel(int largeIndex, int groupIndex, int itemIndex, boolean force, boolean keepLine) {
        ChannelItem item = ChannelRepository.getInstance().getEntry(largeIndex, groupIndex, itemIndex);
        if (item == null) {
            handleNoSource();
            return;
        }
        // The window's channel, which leaving multi-screen plays again in the window that stays.
        multiVideoView.setPlaybackIndices(multiVideoView.videoViews.indexOf(videoView), largeIndex, groupIndex, itemIndex);
        LivePlayController.groupIndex = largeIndex;
        LivePlayController.currentGroupIndex = largeIndex;
        LivePlayController.channelIndex = groupIndex;
        LivePlayController.channelIndex2 = groupIndex;
        LivePlayController.sourceIndex = itemIndex;
        LivePlayController.focusedChannel = itemIndex;
        LivePlayController.currentGroup = itemIndex;
        if (item == currentItem && !force && videoView != null && videoView.isPlaying()) {
            return;
        }
        if (!item.hasPlayed) {
            // First play since the lists loaded: the line saved for this channel.
            Integer line = sourceMap.get(item.getItemKey());
            item.lineIndexValue = line == null || line >= item.urls.size() ? 0 : line;
        } else if (!keepLine && item != currentItem) {
            item.lineIndexValue = 0;
        }
        currentItem = item;
        controller.currentChannel = item;
        item.hasPlayed = true;
        if (titleView != null) {
            titleView.setText(item.total + " " + item.itemId);
        }
        timeShiftState = 0;
        // The switch with the channel banner (LivePlayTask 5).
        runOnUiThread(new app.activity.LivePlayTask(5, this, item.getCurrentLineUrl()));
        kotlin.collections.BackgroundExecutors.execute(new SaveChannelStateTask(this, largeIndex, groupIndex, itemIndex, false, item.getItemKey(), item.lineIndexValue));
    }

    /** Plays a channel of the lists; reason tells where the request came from. */
    public void playChannel(ChannelItem item, int reason) {
        int[] indexes = ChannelRepository.getInstance().lineIndexMap.get(item.getItemKey());
        if (indexes != null) {
            playChannel(indexes[0], indexes[1], indexes[2], reason != 0, true);
        } else {
            currentItem = item;
            controller.currentChannel = item;
            timeShiftState = 0;
            runOnUiThread(new app.activity.LivePlayTask(5, this, item.getCurrentLineUrl()));
        }
    }

    /** Plays a channel from a past time (catch-up); the offset is kept for the time-shift bar. */
    public void playChannel(ChannelItem item, int reason, Date date) {
        LivePlayController.timeShiftOffset = date == null ? 0L : System.currentTimeMillis() - date.getTime();
        playChannel(item, reason);
        timeShiftState = date == null ? 0 : 1;
    }

    /** Plays the channel of the playing group at index. */
    public void selectChannel(int index, boolean force, boolean keepLine) {
        playChannel(LivePlayController.groupIndex, LivePlayController.channelIndex, index, force, keepLine);
    }

    /** Plays a channel chosen outside the lists (search, remote); false when nothing plays. */
    public static boolean selectChannel(ChannelItem item, int zone, String reason) {
        LivePlayActivity activity = instance;
        if (activity == null || item == null || item.urls == null || item.urls.isEmpty()) {
            return false;
        }
        activity.runOnUiThread(() -> activity.playChannel(item, zone));
        return true;
    }

    /**
     * Shows the current programme of a channel row (named by itemId) from the stored guide; it
     * holds until the next programme starts. Without one, the list's own EPG name is shown.
     */
    public void requestEpg(ChannelItem item, int mode) {
        long now = System.currentTimeMillis();
        // The playing channel's guide is always read: its line names the next programme too.
        ArrayList<ProgramInfo> day = item.hasProgramInfo() && item != currentItem ? new ArrayList<>()
                : EpgManager.getInstance(this).getPrograms(item.itemId, now, now + 24 * 3600 * 1000L);
        boolean onNow = !day.isEmpty() && day.get(0).date.getTime() <= now;
        if (onNow) {
            if (!TextUtils.equals(item.category, day.get(0).title)) {
                // A row already drawn shows the programme once the lists redraw.
                handler.removeCallbacks(rowsChanged);
                handler.post(rowsChanged);
            }
            item.setCategory(day.get(0).title);
            item.epgNow = day.get(0).title;
            item.epgName = day.get(0).description;
            item.endTimeMs = day.size() > 1 ? day.get(1).date.getTime() : 0;
        } else if (!item.hasProgramInfo() && item.channel != null && !TextUtils.isEmpty(item.channel.epgName2)) {
            item.setCategory(item.channel.epgName2);
        }
        if (day.isEmpty() && !item.hasProgramInfo()) {
            requestChannelGuides(item);
        }
        if (item == currentItem) {
            epgInfo.update(item);
            epgInfo.nextTitle = onNow && day.size() > 1 ? day.get(1).title : null;
            // The programme line: on now, then when the next one starts and its title.
            infoTextView.setText(epgInfo.nextTitle == null || item.endTimeMs <= 0 ? epgInfo.title : epgInfo.title + "  "
                    + android.text.format.DateFormat.format("HH:mm", item.endTimeMs) + " " + epgInfo.nextTitle);
        }
    }

    private final Runnable rowsChanged = () -> {
        liveController.channelAdapter.notifyDataSetChanged();
        controller.refreshList();
    };

    private final java.util.Set<String> guideRequests = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /**
     * DIYP and SPTV guides answer per channel and day: asks each selected one once a day for this
     * channel, off the UI thread (the guide list is read from storage there too).
     */
    private void requestChannelGuides(ChannelItem item) {
        kotlin.collections.BackgroundExecutors.executeSerial(() -> {
            String day = java.time.LocalDate.now().toString();
            boolean asked = false;
            for (AddressItem address : AppConfig.getEpgList()) {
                String format = EpgUtils.detectEpgType(address.getFormat(), address.getRequestUrl());
                if (!address.isSelected() || "XML".equals(format) || TextUtils.isEmpty(address.getRequestUrl())
                        || !guideRequests.add(address.getRequestUrl() + "|" + item.itemId + "|" + day)) {
                    continue;
                }
                EpgUtils.updateEpg(EpgUtils.cloneWithUrl(address, EpgUtils.buildEpgUrl(address.getRequestUrl(), format, new Date(), item.itemId)), this, true);
                asked = true;
            }
            if (asked) {
                runOnUiThread(() -> {
                    requestEpg(item, 0);
                    refreshEpg(0);
                });
            }
        });
    }

    /** Switches the playing channel to its next line. */
    public void switchSource() {
        switchSource(1);
    }

    /** Moves the playing channel step lines on (-1 is the previous line), round its lines. */
    public void switchSource(int step) {
        if (currentItem == null || currentItem.urls.size() < 2) {
            return;
        }
        currentItem.lineIndexValue = (currentItem.lineIndexValue + step + currentItem.urls.size()) % currentItem.urls.size();
        setPlayUrl(currentItem.getCurrentLineUrl(), false);
        kotlin.collections.BackgroundExecutors.execute(new SaveLiveStateTask(this, LivePlayController.channelIndex, LivePlayController.sourceIndex,
                LivePlayController.currentGroupIndex, currentItem.getItemKey(), currentItem.lineIndexValue));
    }

    // ---- remote keys ----

    private final StringBuilder typedNumber = new StringBuilder();
    private final Runnable playTypedNumber = () -> {
        int number = Integer.parseInt(typedNumber.toString());
        typedNumber.setLength(0);
        for (ChannelItem item : ChannelRepository.getInstance().channels) {
            if (item.total == number) {
                statusView.setVisibility(View.GONE);
                playChannel(item, 0);
                return;
            }
        }
        if (statusView != null) {
            statusView.setText("没有频道 " + number);
            statusView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Up and down change the channel, left its previous line and right its next, OK opens the
     * channel list (OK on a focused window is its click, which opens the window's menu), menu the
     * control panel, back the exit dialog, and digits pick a channel by number once typing pauses.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9 && typedNumber.length() < 4) {
            typedNumber.append(keyCode - KeyEvent.KEYCODE_0);
            if (statusView != null) {
                statusView.setText(typedNumber);
                statusView.setVisibility(View.VISIBLE);
            }
            handler.removeCallbacks(playTypedNumber);
            handler.postDelayed(playTypedNumber, 1500L);
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_CHANNEL_UP:
                playPrevious();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_DOWN:
                playNext();
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                switchSource(-1);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                switchSource();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (hasChannelList()) {
                    controller.show();
                }
                return true;
            case KeyEvent.KEYCODE_BACK:
                // The channel panel closes first; on the bare screen BACK asks before leaving.
                if (liveController.popupWindow.isShowing()) {
                    liveController.hideControls();
                } else {
                    new LiveExitDialog(this).show();
                }
                return true;
            case KeyEvent.KEYCODE_MENU:
                // The control row (decoder, line, scale, speed, settings, guide) over the channel panel.
                liveController.openChannelPanel();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    public void replay() {
        reloadPlayer();
    }

    public void refreshPlayer() {
        reloadPlayer();
    }

    public void refreshChannel() {
        if (currentItem != null) {
            playChannel(currentItem, 1);
        }
    }

    /** Plays an address given outside the lists: a source line, a web page or a magnet link. */
    public void playSource(int index, String url, boolean resetPosition) {
        currentItem = null;
        setPlayUrl(url, resetPosition);
    }

    public void openUrl(int index, String url, boolean resetPosition) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void loadUrl(String url) {
        playUrl(url);
    }

    /** Resolves a magnet link through the torrent engine, which plays the local stream it serves. */
    public void playMagnet(String url) {
        magnetUrl = url;
        LiveWindowController ctrl = new LiveWindowController(this);
        if (!TorrentEngineLoader.isEngineInstalled(this) && TorrentEngineLoader.isXunleiInstalled(this)) {
            // The Xunlei engine when it is the one installed (TorrentResolveTask's default branch).
            VideoFileScanner.instance.start(this, url, new LiveOpControllerHolder(this, ctrl, ctrl));
            return;
        }
        TorrentManager.INSTANCE.start(this, url, new LiveOpControllerHolder(this, ctrl, ctrl));
    }

    public long getPlaybackPosition() {
        return getPlayerPosition();
    }

    public long getLivePosition() {
        return getPlayerPosition() - LivePlayController.timeShiftOffset;
    }

    public boolean isMultiVideo() {
        return isMultiScreen();
    }

    public boolean supportsTimeShift() {
        return timeShiftState != 0 || isSeekable();
    }

    public void updateSeekUi() {
        refreshUi();
    }

    public void onVideoStarted() {
        handler.removeCallbacks(retryPlayRunnable);
        updatePlayState();
    }

    public void onBackgroundResumed() {
        inBackground = false;
        if (videoView != null && !videoView.isPlaying()) {
            videoView.resume();
        }
        updatePlayState();
    }

    // ---- controls ----

    /** Shows or hides the top bar; in multi-screen it stays, over the windows' grid. */
    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        if (liveView != null) {
            liveView.setVisibility(visible || isMultiScreen() ? View.VISIBLE : View.GONE);
        }
    }

    public void keepControlsVisible() {
        setControlsVisible(true);
        infoPanel.resetHideTimer();
    }

    public void refreshControls() {
        setControlsVisible(controlsVisible);
        refreshUi();
    }

    /** The layout follows the player controller's lock. */
    public void refreshLockIcon() {
        layoutLocked = videoController != null && videoController.isLocked();
    }

    public void refreshView() {
        refreshLayout();
        refreshUi();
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
        view.removeOnStateChangeListener(playStateListener);
        view.addOnStateChangeListener(playStateListener);
    }

    /**
     * The window the keys act on failed to play: a toast and a retry in 30 s (LivePlayTask 7),
     * which its start cancels.
     */
    private final xyz.doikki.videoplayer.player.BaseVideoView.OnStateChangeListener playStateListener = state -> {
        if (state == VideoView.STATE_ERROR && videoView.getCurrentPlayState() == VideoView.STATE_ERROR) {
            runOnUiThread(new app.activity.LivePlayTask(7, this, "播放失败"));
        } else if (state == VideoView.STATE_PLAYING && videoView.isPlaying()) {
            onVideoStarted();
        }
    };

    /** The window stops being the one that the player controls act on; it plays on. */
    public void unbindVideoView(VideoView view) {
        if (view != null && currentVideoView == view && videoController != null) {
            view.setVideoController(null);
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

    /**
     * A file picked for a settings dialog: its path goes into the path field of the dialog that
     * is open (the focused field, else the dialog's first text field).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Dialog dialog = actionTarget == null ? null : actionTarget.activeDialog;
        if (resultCode != RESULT_OK || data == null || data.getData() == null || dialog == null || dialog.getWindow() == null) {
            return;
        }
        Uri uri = data.getData();
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        View focused = dialog.getCurrentFocus();
        EditText field = focused instanceof EditText ? (EditText) focused : firstEditText(dialog.getWindow().getDecorView());
        if (field != null) {
            field.setText(path);
        }
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void closeLivePlay() {
        finish();
    }

    // ---- settings applied while playing ----

    /** Subtitle size or offset changed: the subtitle line takes the new style. */
    public void applyOffsetSetting() {
        if (subtitleView != null) {
            DebugState.applyStyle(subtitleView, null);
        }
    }

    public void applyTextSize() {
        liveController.handler.post(new app.live.ui.LivePlayRunnable(liveController, 6));
        refreshUi();
    }

    /** The UI scale changed: every panel is measured again. */
    public void applyUiScale() {
        liveController.handler.post(new app.live.ui.LivePlayRunnable(liveController, 6));
        actionTarget.refreshLayout();
        refreshLayout();
    }

    /** A subtitle choice from a list: -1 hides the subtitle line; shown with its label on the info line. */
    public void selectSubtitleOption(int index, String label, boolean showLabel) {
        if (subtitleView != null) {
            subtitleView.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
        }
        if (showLabel && infoTextView != null) {
            infoTextView.setText(label);
            infoPanel.resetHideTimer();
        }
    }

    /** A window has its own scale in multi-screen mode. */
    public boolean isScaleOverridden() {
        return isMultiVideo() && getVideoView() != null && getVideoView().getMultiVideoSC() != -1;
    }

    /** No scale was chosen for all channels, so each channel's own scale applies. */
    public boolean useChannelScale() {
        return playScale < 0;
    }

    public boolean isMultiSeekEnabled() {
        return isMultiScreen();
    }

    /** Plays from another saved source address. */
    public void changeAddress(AddressItem item) {
        sourceUrl = item.getLiveUrl();
        reloadSources();
    }

    /** The lists were rebuilt with new display settings; without keepPlaying the saved channel plays again. */
    public void reloadChannels(boolean keepPlaying) {
        liveController.refresh();
        if (keepPlaying) {
            refreshChannelGroups();
        } else {
            refreshChannels();
        }
    }

    /** New guide data: the channel rows and the playing channel's programme line. */
    public void refreshEpg(int mode) {
        liveController.refresh();
        // The visible rows of the channel overlay ask for their guide again (UiActionTask 6).
        handler.post(new app.live.ui.UiActionTask(6));
        if (currentItem != null) {
            requestEpg(currentItem, mode);
        }
    }

    /** Opens settings group again when it is the one shown, so it shows the changed values. */
    public void refreshMenu(int group) {
        if (actionTarget.popupWindow.isShowing() && LiveActionTarget.channelIndex == group) {
            actionTarget.showMenu(group);
        }
    }

    /** Shows the playing channel's logo when it has one; keep leaves the image already shown. */
    public void updateBottomLogo(boolean keep) {
        if (imageView == null) {
            return;
        }
        imageView.setVisibility(currentItem == null ? View.GONE : View.VISIBLE);
        if (!keep && currentItem != null) {
            ImageCache.bindImage(currentItem, imageView, false);
            ChannelItem item = currentItem;
            String logo = ChannelRepository.getInstance().logos.get(item.itemId);
            if (logo != null && (PhpRuntimeUtils.isRuntimeUrl2(logo) || logo.startsWith("{")) && ImageCache.findLogoFile(item.itemId) == null) {
                // A logo that a script gives, or a source with request headers: VoiceChannelTask 0
                // saves the image, which getLogoUrl then names.
                kotlin.collections.BackgroundExecutors.execute(() -> {
                    new VoiceChannelTask(0, this, logo, item.itemId).run();
                    runOnUiThread(() -> {
                        if (item == currentItem && ImageCache.findLogoFile(item.itemId) != null) {
                            ImageCache.bindImage(item, imageView, false);
                        }
                    });
                });
            }
        }
    }

    /** Sets the selection the lists show without playing; notify redraws the channel panel. */
    public void updateSelection(int largeIndex, int groupIndex, int itemIndex, boolean notify) {
        LivePlayController.groupIndex = largeIndex;
        LivePlayController.channelIndex = groupIndex;
        LivePlayController.focusedChannel = itemIndex;
        if (notify) {
            liveController.refresh();
        }
    }

    /** Playback may start again (e.g. the network is back) while nothing plays. */
    public static boolean shouldRefresh() {
        return instance != null && !instance.inBackground && !isPlaying();
    }

    /** Plays the current address again; reloadLists loads the sources first. */
    public void refresh(boolean reloadLists) {
        if (reloadLists) {
            reloadSources();
        } else {
            reloadPlayer();
        }
    }

    public void onCastStarted() {
        castActive = true;
        castPosition = 0L;
        castUpdateTime = System.currentTimeMillis();
        playUrl(rendererService.c.uri);
        refreshUi();
        if (titleView != null) {
            // The pushed media's display title (from its DIDL, else the fallback).
            titleView.setText(DebugState.castTitle);
        }
    }

    /** Another window became the one that keys and settings act on. */
    public void onCurrentViewChanged() {
        videoView = currentVideoView;
        mVideoView = currentVideoView;
        refreshUi();
    }

    /** The channel overlay closed: the keys go back to the player. */
    public void onPopupDismissed() {
        getWindow().getDecorView().requestFocus();
        refreshUi();
    }

    public void hideMenus() {
        if (actionTarget.popupWindow.isShowing()) {
            actionTarget.popupWindow.dismiss();
        }
        if (actionTarget.adapter != null && actionTarget.adapter.popupWindow.isShowing()) {
            actionTarget.adapter.popupWindow.dismiss();
        }
    }

    /** The settings menu or its list popup is open. */
    public boolean isMenuShowing() {
        return actionTarget.popupWindow.isShowing()
                || (actionTarget.adapter != null && actionTarget.adapter.popupWindow.isShowing());
    }

    /** Closes the information panel; menus and the channel panel stay. */
    public void hideOverlays() {
        if (infoPanel != null) {
            infoPanel.apply(false);
        }
    }

    public void closeOverlays() {
        hideMenus();
        liveController.hideControls();
        setControlsVisible(false);
    }

    public void ensureSeekPanel() {
        if (infoPanel == null) {
            infoPanel = new InfoPanel(this, infoTextView);
        }
    }

    /** Lets the user pick a window to change places with the selected one. */
    public void showSwapDialog() {
        int selected = Math.max(0, multiVideoView.getSelectedIndex());
        String[] names = new String[multiVideoView.getWindowCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = "窗口 " + (i + 1);
        }
        new AlertDialog.Builder(this).setTitle("交换窗口").setItems(names, (dialog, which) -> {
            if (which != selected) {
                Collections.swap(multiVideoView.videoViews, selected, which);
                // Each window's channel goes with it.
                int[] first = multiVideoView.getPlaybackIndices(selected);
                int[] second = multiVideoView.getPlaybackIndices(which);
                multiVideoView.setPlaybackIndices(selected, second[0], second[1], second[2]);
                multiVideoView.setPlaybackIndices(which, first[0], first[1], first[2]);
                multiVideoView.refresh();
                // The selected window, which keeps the focus, now stands at which; keys act on it.
                selectWindow(which);
                onCurrentViewChanged();
            }
        }).show();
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
