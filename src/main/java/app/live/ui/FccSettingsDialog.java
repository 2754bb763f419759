/*
 * Dialog for the FCC options: an on/off flag, the provider, the server address, RTSP and RTP proxy
 * flags, and a three-way mode per player for RTSP and for RTP. The constructor binds views and
 * mode rows, then loadSettings copies persisted values into the fields and redraws the labels.
 * Each toggle changes one field, calls refreshLabels and then saveSettings, so the fields are the
 * only working copy and the store follows them right away. The save button also validates the
 * server address and warns about setups that will not take effect. Dismissing the dialog calls
 * saveSettings through DismissListener kind 0.
 */
package app.live.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.runtime.AppConfig;
import app.runtime.ToastUtils;

import com.github.tvbox.osc.R;
import com.orhanobut.hawk.Hawk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.net.NetLog;
import app.probe.ProbeStatus;
import app.probe.ProbeType;

/**
 * FCC 设置：开关、huawei/telecom、服务器地址、RTSP/RTP 是否走代理，
 * 以及各播放器 RTSP/RTP 的连接方式。保存到 AppConfig。
 */
public final class FccSettingsDialog extends ImmersiveDialog implements View.OnClickListener {

    public final TextView fccStatusView;
    public final TextView providerView;
    public final TextView proxyView;
    public final TextView rtpProxyView;
    public final TextView infoView;
    public final EditText serverInput;
    public final View footerView;

    public boolean fccEnabled;
    /**
     * 1 shows as huawei and is toggled against 0. Any other value is labelled telecom.
     */
    public int provider;
    /**
     * True means RTSP goes through the proxy, shown as the proxy label. False means a direct
     * connection.
     */
    public boolean rtspProxy;
    public boolean rtpProxy;
    /**
     * 各播放器（0 Exo / 1 IJK / 2 MPV / 3 系统）RTSP/RTP 各自的连接方式，取值 0~2。
     */
    public final int[] rtspModes = new int[4];
    /**
     * Indexed by player in the same way as rtspModes.
     */
    public final int[] rtpModes = new int[4];
    /**
     * Filled in by bindModeRow. A slot stays null when its row is missing from the layout, and
     * refreshLabels skips null slots.
     */
    public final TextView[] rtspLabels = new TextView[4];
    public final TextView[] rtpLabels = new TextView[4];

    public FccSettingsDialog(Context context) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_fcc_settings);
        setCanceledOnTouchOutside(true);

        fccStatusView = findViewById(R.id.dlg_fcc_status);
        providerView = findViewById(R.id.dlg_fcc_provider);
        proxyView = findViewById(R.id.dlg_fcc_proxy);
        rtpProxyView = findViewById(R.id.dlg_fcc_rtp_proxy);
        infoView = findViewById(R.id.dlg_fcc_info);
        serverInput = findViewById(R.id.dlg_fcc_server);

        // All seven buttons share this dialog's onClick, which branches on the view id.
        findViewById(R.id.dlg_fcc_toggle).setOnClickListener(this);
        findViewById(R.id.dlg_fcc_provider_toggle).setOnClickListener(this);
        findViewById(R.id.dlg_fcc_proxy_toggle).setOnClickListener(this);
        findViewById(R.id.dlg_fcc_rtp_proxy_toggle).setOnClickListener(this);
        findViewById(R.id.dlg_fcc_clear).setOnClickListener(this);
        findViewById(R.id.dlg_fcc_reset).setOnClickListener(this);
        findViewById(R.id.dlg_fcc_save).setOnClickListener(this);

        // 各播放器的 RTSP / RTP 模式行：传入行 id、播放器序号与标题。
        bindModeRow(R.id.dlg_fcc_system_rtsp, 3, "系统·RTSP", true);
        bindModeRow(R.id.dlg_fcc_system_rtp, 3, "系统·RTP", false);
        bindModeRow(R.id.dlg_fcc_ijk_rtsp, 1, "IJK·RTSP", true);
        bindModeRow(R.id.dlg_fcc_ijk_rtp, 1, "IJK·RTP", false);
        bindModeRow(R.id.dlg_fcc_exo_rtsp, 0, "Exo·RTSP", true);
        bindModeRow(R.id.dlg_fcc_exo_rtp, 0, "Exo·RTP", false);
        bindModeRow(R.id.dlg_fcc_mpv_rtsp, 2, "MPV·RTSP", true);
        bindModeRow(R.id.dlg_fcc_mpv_rtp, 2, "MPV·RTP", false);

        footerView = findViewById(R.id.dlg_fcc_footer);

        // 「服务器」输入框：IME 动作为「完成」。
        if (serverInput != null) {
            serverInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            serverInput.setOnEditorActionListener(new EditorActionListener(this, 1));
        }

        // Runs after every view is looked up, so the text field and labels can be filled from the
        // stored values.
        loadSettings();
        this.setOnShowListener(new DialogShowListener(this, 2));
        // Kind 0 calls saveSettings on close. Because of this, a server field cleared with the
        // clear button is also persisted on dismiss.
        this.setOnDismissListener(new DismissListener(this, 0));
    }

    /**
     * 绑定一组「RTSP 或 RTP × 一个播放器」的模式行：填标题，点击循环三态。
     */
    public final void bindModeRow(int containerId, int index, String title, boolean isRtsp) {
        // A layout without this row leaves both the label slot and the click handler unset. The
        // mode is still loaded and saved.
        View row = findViewById(containerId);
        if (row == null) {
            return;
        }
        TextView titleView = row.findViewById(R.id.item_mode_title);
        TextView valueView = row.findViewById(R.id.item_mode_value);
        if (titleView != null) {
            titleView.setText(title);
        }
        if (isRtsp) {
            // valueView may be null if the row lacks the value view. refreshLabels then skips this
            // slot.
            rtspLabels[index] = valueView;
        } else {
            rtpLabels[index] = valueView;
        }
        // Each row gets its own listener that carries the array choice and player slot.
        row.setOnClickListener(new ToggleClickListener(this, isRtsp, index));
    }

    public final void saveSettings() {
        AppConfig config = AppConfig.getInstance();
        Hawk.put("FCC开关", fccEnabled);
        AppConfig.setFccProvider(provider);
        // A null input field means the stored server is left untouched.
        if (serverInput != null && serverInput.getText() != null) {
            String text = ConcatUtils.readEditText(serverInput);
            if (!TextUtils.isEmpty(text)) {
                // Unlike the save button, an address that parseAddress rejects (returns null) is
                // still stored exactly as typed. Empty text is stored as empty.
                String normalized = NetLog.parseAddress(text);
                if (normalized != null) {
                    text = normalized;
                }
            }
            AppConfig.setFccServer(text);
        }
        config.setFccProxyRtsp(rtspProxy);
        config.setFccProxyRtp(rtpProxy);
        // Slots 0 to 3 match the four players, so all eight modes are written every time.
        for (int t = 0; t <= 3; t++) {
            config.setFccRtspMode(t, rtspModes[t]);
            config.setFccRtpMode(t, rtpModes[t]);
        }
    }

    public final void loadSettings() {
        AppConfig config = AppConfig.getInstance();
        // Reloads first so the fields reflect the persisted store and not a cached copy.
        config.reload();

        fccEnabled = Hawk.get("FCC开关", false);
        provider = AppConfig.getFccProvider();
        rtspProxy = config.isFccProxyRtsp();
        rtpProxy = config.isFccProxyRtp();
        for (int t = 0; t <= 3; t++) {
            rtspModes[t] = config.getFccRtspMode(t);
            rtpModes[t] = config.getFccRtpMode(t);
        }

        if (serverInput != null) {
            serverInput.setText(AppConfig.getFccServer());
        }

        refreshLabels();

        if (infoView != null) {
            // Builds the info text from NetLog's static fields. type and status are dereferenced
            // for their labels, so both must be non-null.
            ProbeStatus networkStatus = NetLog.status;
            ProbeType type = NetLog.type;
            String origin = NetLog.message;
            String detail = NetLog.detail;
            long timeMs = NetLog.timeMs;

            StringBuilder sb = new StringBuilder();
            sb.append("类型：").append(type.label)
                    .append("　状态：").append(networkStatus.label);
            // A time is shown only when timeMs is positive. For example, 0 with message "x" gives
            // just "x" on the second line, and an empty message adds nothing.
            if (timeMs > 0) {
                String time = new SimpleDateFormat("HH:mm:ss", Locale.CHINA)
                        .format(new Date(timeMs));
                sb.append('\n').append(time)
                        .append("  ").append(origin == null ? "" : origin);
            } else if (!TextUtils.isEmpty(origin)) {
                sb.append('\n').append(origin);
            }
            if (!TextUtils.isEmpty(detail)) {
                // Failed FCC probes label the detail line with the fallback prefix. Every other
                // type/status pair uses the explanation prefix.
                String detailPrefix = type == ProbeType.FCC && networkStatus == ProbeStatus.FAIL ? "回落：" : "说明：";
                sb.append('\n').append(detailPrefix).append(detail);
            }
            infoView.setText(sb.toString());
        }
    }

    public final void refreshLabels() {
        if (fccStatusView != null) {
            fccStatusView.setText(fccEnabled ? "开" : "关");
        }
        if (providerView != null) {
            providerView.setText(provider == 1 ? "huawei" : "telecom");
        }
        if (proxyView != null) {
            proxyView.setText(rtspProxy ? "代理" : "直连");
        }
        if (rtpProxyView != null) {
            rtpProxyView.setText(rtpProxy ? "代理" : "直连");
        }
        // An out-of-range mode shows labels[0]. For example, mode 7 displays like mode 0, which
        // matches how ToggleClickListener treats it. modeLabels needs at least three entries.
        for (int t = 0; t <= 3; t++) {
            String[] labels = NetLog.modeLabels;
            if (rtspLabels[t] != null) {
                int mode = rtspModes[t];
                rtspLabels[t].setText(mode >= 0 && mode < 3
                        ? labels[mode] : labels[0]);
            }
            if (rtpLabels[t] != null) {
                int mode = rtpModes[t];
                rtpLabels[t].setText(mode >= 0 && mode < 3
                        ? labels[mode] : labels[0]);
            }
        }
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dlg_fcc_toggle) {
            fccEnabled = !fccEnabled;
            refreshLabels();
            saveSettings();
            return;
        }
        if (id == R.id.dlg_fcc_provider_toggle) {
            // Flips between 1 and 0. A loaded value such as 2 becomes 0 on the first press.
            provider = provider == 1 ? 0 : 1;
            refreshLabels();
            saveSettings();
            return;
        }
        if (id == R.id.dlg_fcc_proxy_toggle) {
            rtspProxy = !rtspProxy;
            refreshLabels();
            saveSettings();
            return;
        }
        if (id == R.id.dlg_fcc_rtp_proxy_toggle) {
            rtpProxy = !rtpProxy;
            refreshLabels();
            saveSettings();
            return;
        }
        // Clearing only empties the field and does not call saveSettings. The change is persisted
        // by the save button or by the dismiss-time saveSettings.
        if (id == R.id.dlg_fcc_clear) {
            if (serverInput != null) {
                serverInput.setText("");
            }
            ToastUtils.show(2, "已清空服务器地址（点保存生效）");
            return;
        }
        // Resets every field to its default and persists at once, including an empty server
        // address.
        if (id == R.id.dlg_fcc_reset) {
            fccEnabled = false;
            provider = 0;
            rtspProxy = false;
            rtpProxy = false;
            for (int t = 0; t <= 3; t++) {
                rtspModes[t] = 0;
                rtpModes[t] = 0;
            }
            if (serverInput != null) {
                serverInput.setText("");
            }
            refreshLabels();
            saveSettings();
            ToastUtils.show(2, "已恢复默认代理设置");
            return;
        }
        if (id == R.id.dlg_fcc_save) {
            String serverText = "";
            if (serverInput != null && serverInput.getText() != null) {
                serverText = ConcatUtils.readEditText(serverInput);
            }
            // A non-empty address that fails parsing aborts before anything is written. The
            // normalized form is written back into the field, and serverInput is non-null here
            // because only it can supply non-empty text.
            if (!TextUtils.isEmpty(serverText)) {
                String normalized = NetLog.parseAddress(serverText);
                if (normalized == null) {
                    ToastUtils.show(2, "服务器格式应为 IP:端口");
                    return;
                }
                serverText = normalized;
                serverInput.setText(serverText);
            }

            AppConfig config = AppConfig.getInstance();
            Hawk.put("FCC开关", fccEnabled);
            AppConfig.setFccProvider(provider);
            AppConfig.setFccServer(serverText);
            config.setFccProxyRtsp(rtspProxy);
            config.setFccProxyRtp(rtpProxy);
            for (int t = 0; t <= 3; t++) {
                config.setFccRtspMode(t, rtspModes[t]);
                config.setFccRtpMode(t, rtpModes[t]);
            }

            // After saving, it re-reads the config. If FCC is on, the RTP proxy flag is off and no
            // player's RTP mode is 2, it warns and stops. For example, rtpProxy false with
            // rtpModes {0,1,0,0} gives the warning.
            if (fccEnabled) {
                AppConfig checkConfig = AppConfig.getInstance();
                checkConfig.reload();
                if (!checkConfig.isFccProxyRtp()) {
                    boolean hasRtpProxy = false;
                    for (int t = 0; t <= 3; t++) {
                        if (checkConfig.getFccRtpMode(t) == 2) {
                            hasRtpProxy = true;
                            break;
                        }
                    }
                    if (!hasRtpProxy) {
                        ToastUtils.show(2, "已保存；本机 FCC 须将 RTP/UDP 设为代理后才生效");
                        return;
                    }
                }
            }

            // Runs only when the RTP check passed, so the empty-server warning never replaces the
            // RTP warning.
            if (fccEnabled && TextUtils.isEmpty(AppConfig.getFccServer())) {
                ToastUtils.show(0, "已保存；填入服务器或在订阅/分组写 FCC 后生效");
                return;
            }

            ToastUtils.show(0, "已保存");
        }
    }
}
