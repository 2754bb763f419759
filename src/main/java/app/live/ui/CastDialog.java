/*
 * Lists DLNA renderers found on the network and pushes the activity's current stream to the one
 * the user picks. The constructor binds the DLNA cast service and registers for device callbacks
 * until dismiss, and those callbacks keep the adapter's DeviceInfo list in sync. castTo rewrites the player URL
 * through resolveStreamUrl and hands it to castClient. The pending and casting flags block a
 * second push until success, dismiss or stopCasting clears them, and the selected device is
 * released whenever the dialog closes or casting stops.
 */
package app.live.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.activity.DecoderFactory;
import app.cast.CastDeviceListener;
import app.cast.DlnaManager;
import app.dlna.CastCallback;
import app.dlna.DlnaRenderer;
import app.dlna.RendererControl;
import app.live.adapter.DeviceAdapter;
import app.live.adapter.DeviceSelectListener;
import app.log.DebugState;
import app.media.loader.TypedHolder;
import app.model.DeviceInfo;
import app.runtime.AppPaths;
import app.runtime.ToastUtils;
import app.ui.overlay.GridSpacingItemDecoration;

import com.android.cast.dlna.dmc.DLNACastService;
import com.github.tvbox.osc.R;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

import org.fourthline.cling.model.meta.Device;

import xyz.doikki.videoplayer.player.BaseVideoView;

@SuppressWarnings({"unchecked"})
public final class CastDialog extends ImmersiveDialog
        implements View.OnClickListener, CastDeviceListener, CastCallback, DeviceSelectListener {

    public static final int DEFAULT_STATE = 0;
    public final LivePlayActivity activity;
    public final DeviceAdapter deviceAdapter;
    public final DlnaManager deviceManager;
    // Main-thread handler; dismiss and stopCasting remove all of its queued callbacks and
    // messages.
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ImageView stopButton;
    // The selected renderer; castTo proceeds only for a target equal to it.
    public Device device;
    public RendererControl castClient;
    // pending is set at the start of a push and casting while it runs; either flag makes castTo
    // return early.
    public boolean pending;
    public boolean casting;
    public boolean canResume;
    // The playback position in ms, captured when a push starts, and read together with canResume.
    public long position;

    public CastDialog(LivePlayActivity act) {
        super(act);
        setContentView(R.layout.dialog_cast);
        setCanceledOnTouchOutside(true);
        CustomRecyclerView grid = findViewById(R.id.grid);
        stopButton = findViewById(R.id.iv_stop);
        grid.addItemDecoration(new GridSpacingItemDecoration(1, 8));
        activity = act;
        deviceAdapter = new DeviceAdapter();
        deviceAdapter.devices = new ArrayList<>();
        deviceAdapter.setHasStableIds(true);
        grid.setAdapter(deviceAdapter);
        deviceAdapter.setOnSelectListener(this);
        deviceManager = DlnaManager.instance;
        Context app = App.instance;
        app.getApplicationContext();
        // BIND_AUTO_CREATE starts the cast service if needed, and device events then arrive
        // through the listener registered next.
        app.bindService(new Intent(app, DLNACastService.class), DlnaManager.connection, Context.BIND_AUTO_CREATE);
        deviceManager.registerDeviceListener(this);
        stopButton.setOnClickListener(this);
    }

    @Override
    public final void onDeviceAdded(Device device) {
        DeviceAdapter adapter = deviceAdapter;
        // A device that is already listed is ignored, so repeated discovery adds no duplicate row.
        for (DeviceInfo d : (ArrayList<DeviceInfo>) adapter.devices) {
            if (d.device != null && d.device.equals(device)) {
                return;
            }
        }
        DeviceInfo info = new DeviceInfo();
        info.name = device.getDetails().getFriendlyName();
        info.device = device;
        // The UDN identifier string is stored in the url field as the device's identity.
        info.url = device.getIdentity().getUdn().getIdentifierString();
        adapter.devices.add(info);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onDeviceRemoved(Device device) {
        DeviceAdapter adapter = deviceAdapter;
        // The scan runs from the end and removes only the first match, and the adapter is
        // refreshed even when nothing matched.
        for (int i = adapter.devices.size() - 1; i >= 0; i--) {
            Device d = ((DeviceInfo) adapter.devices.get(i)).device;
            if (d != null && d.equals(device)) {
                adapter.devices.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onClick(View v) {
        stopCasting();
    }

    @Override
    public final void dismiss() {
        // Queued work, device callbacks and flags are cleared before the dialog closes, and the
        // device is released after super.dismiss, so the next open starts with no selection.
        handler.removeCallbacksAndMessages(null);
        deviceManager.listeners.remove(this);
        casting = false;
        pending = false;
        super.dismiss();
        if (device != null) {
            DlnaManager.releaseDevice(device);
        }
        device = null;
        castClient = null;
    }

    public final void onCastSucceeded() {
        casting = false;
        BaseVideoView player = activity.getVideoView();
        // The local player is paused only for media with a positive duration.
        if (player != null && player.getDuration() > 0L) player.pause();
        ToastUtils.show(0, "投屏成功");
        dismiss();
    }

    public final void stopCasting() {
        handler.removeCallbacksAndMessages(null);
        // Unlike dismiss, this also empties the device list and clears DlnaManager's active
        // device, but it leaves the dialog open.
        if (deviceAdapter != null) {
            deviceAdapter.devices.clear();
            deviceAdapter.notifyDataSetChanged();
        }
        if (device != null) DlnaManager.releaseDevice(device);
        device = null;
        castClient = null;
        casting = false;
        pending = false;
        DlnaManager.setActiveDevice(null);
    }

    // A picked renderer becomes the active device and gets the client that casts to it.
    public final void selectDevice(Device target) {
        device = target;
        DlnaManager.setActiveDevice(target);
        castClient = new DlnaRenderer(deviceManager.upnpService.getControlPoint(), target, this);
        castTo(target);
    }

    public final void castTo(Device target) {
        // Guard: no push may already be in flight, a client must exist, and the target must be the
        // selected device.
        if (pending || casting || castClient == null) return;
        if (device == null || !device.equals(target)) return;
        BaseVideoView player = activity.getVideoView();
        if (player == null || TextUtils.isEmpty(player.getmUrl())) {
            ToastUtils.show(1, "当前没有可投屏的播放地址");
            return;
        }
        // pending is set before any other work, so a second call made during this push returns at
        // the guard.
        pending = true;
        DecoderFactory.getInstance().ensureStarted();
        String url = resolveStreamUrl(player.getmUrl(), activity.headers);
        String title = activity.epgInfo.title;
        position = player.getCurrentPosition();
        // For example, a 5000 ms position with a known duration gives canResume true, while 800 ms
        // or a zero duration gives false.
        canResume = player.getDuration() > 0L && position > 1000L;
        casting = true;
        ToastUtils.show(2, "正在推送…");
        if (castClient == null) {
            casting = false;
            pending = false;
            return;
        }
        // The push starts with a stop call on the client, which is given this dialog, the URL and
        // the title in a TypedHolder.
        castClient.stop(new TypedHolder(this, url, title, 1));
    }

    // Builds the URL handed to the renderer: local files map to the file/ path under
    // DecoderFactory's base URL, and remote URLs with headers are wrapped in its cast/proxy route.
    // The input is returned unchanged when it is empty, already proxied, has no headers, or when
    // no base URL is available.
    private String resolveStreamUrl(String mUrl, Map<String, String> headers) {
        if (TextUtils.isEmpty(mUrl)) {
            return mUrl;
        }
        String target = mUrl.trim();
        if (target.startsWith("file://")) {
            String localPath = target;
            if (!TextUtils.isEmpty(localPath)) {
                String clean = localPath.trim();
                if (clean.startsWith("file://")) clean = clean.substring(7);
                String root = AppPaths.rootDir;
                if (!TextUtils.isEmpty(root) && clean.startsWith(root)) clean = clean.substring(root.length());
                while (clean.startsWith("/")) clean = clean.substring(1);
                DecoderFactory decoderFactory = DecoderFactory.getInstance();
                String base = decoderFactory.getBaseUrl();
                if (TextUtils.isEmpty(base)) return target;
                // A trailing slash is added so the base and the path join with exactly one slash.
                if (!base.endsWith("/")) base = base + "/";
                return base + "file/" + clean;
            }
            return target;
        } else {
            if (target.contains("/cast/proxy")) return target;
            if (headers == null || headers.isEmpty()) return target;
            DecoderFactory decoderFactory = DecoderFactory.getInstance();
            String base = decoderFactory.getBaseUrl();
            if (TextUtils.isEmpty(base)) return target;
            if (!base.endsWith("/")) base = base + "/";
            try {
                String encodedUrl = URLEncoder.encode(target, "UTF-8");
                String encodedHeaders = DebugState.encodeHeaders(headers);
                // Both the target URL and the encoded header string are URL-encoded so each
                // travels as a single query parameter, and h is left out when the header encoding
                // is empty.
                StringBuilder sb = new StringBuilder(base).append("cast/proxy?url=").append(encodedUrl);
                if (!TextUtils.isEmpty(encodedHeaders)) {
                    sb.append("&h=").append(URLEncoder.encode(encodedHeaders, "UTF-8"));
                }
                return sb.toString();
            } catch (Exception e) {
                // Any encoding failure falls back to the original URL.
                return target;
            }
        }
    }
}
