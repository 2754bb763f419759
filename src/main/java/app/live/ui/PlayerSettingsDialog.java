/*
 * Live player settings dialog with six boolean toggles and two buffer size fields. The constructor
 * binds views, wires clicks and loads stored values, then sets Done as the IME action on both
 * buffer fields with an EditorActionListener in state 0. Toggle clicks only flip a field and
 * redraw its label; nothing is stored until save. Save validates the buffers, writes them and all
 * toggles, and may ask the callback to retry playback. Reset restores default buffers through
 * PlayerConfigHelper and reloads everything, discarding unsaved toggle changes.
 */
package app.live.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.player.PlayerConfig;
import app.player.PlayerConfigHelper;
import app.runtime.AppConfig;
import app.runtime.ToastUtils;

import com.github.tvbox.osc.R;
import com.orhanobut.hawk.Hawk;

/**
 * 直播播放器设置对话框
 *
 * 隧道模式、杜比视界直通、优先 AAC、解码选项、音量均衡、视频探测开关，
 * 以及缓冲区大小的设置、保存与恢复默认。
 */
public final class PlayerSettingsDialog extends ImmersiveDialog implements View.OnClickListener {

    /**
     * Working copies of the stored settings; between a toggle click and save they differ from
     * storage.
     */
    public boolean decoderOption;
    public boolean tunnelEnabled;
    public boolean preferAac;
    public boolean volumeNormalize;
    public boolean probeVideo;
    public boolean dolbyVisionPassthrough;

    /**
     * May be null; save checks it before calling.
     */
    public final PlayerRetryHandler callback;
    public final TextView aacLabel;
    public final TextView tunnelLabel;
    public final EditText bufferMinInput;
    public final EditText bufferMaxInput;
    public final TextView dolbyLabel;
    public final TextView decoderLabel;
    public final TextView volumeLabel;
    public final TextView probeLabel;

    public PlayerSettingsDialog(Context context, PlayerRetryHandler callback) {
        super(context);
        this.callback = callback;
        // The content view must be set before the findViewById calls below.
        setContentView(R.layout.dialog_live_player_setting_ex);
        setCanceledOnTouchOutside(true);
        tunnelLabel = (TextView) findViewById(R.id.tunnelToggleButton);
        dolbyLabel = (TextView) findViewById(R.id.dolbyToggleButton);
        aacLabel = (TextView) findViewById(R.id.aacToggleButton);
        decoderLabel = (TextView) findViewById(R.id.decodeOptionToggle);
        volumeLabel = (TextView) findViewById(R.id.volumeNormalizeToggle);
        probeLabel = (TextView) findViewById(R.id.probeVideoToggle);
        bufferMinInput = (EditText) findViewById(R.id.bufferMinInput);
        bufferMaxInput = (EditText) findViewById(R.id.bufferMaxInput);

        // Clicks go to the row containers, while the label fields only display the on/off text.
        findViewById(R.id.tunnelToggle).setOnClickListener(this);
        findViewById(R.id.dolbyToggle).setOnClickListener(this);
        findViewById(R.id.aacToggle).setOnClickListener(this);
        findViewById(R.id.decodeOption).setOnClickListener(this);
        findViewById(R.id.volumeNormalize).setOnClickListener(this);
        findViewById(R.id.probeVideo).setOnClickListener(this);
        findViewById(R.id.reset).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);

        // loadSettings writes to both buffer inputs without a null check, so the layout must
        // contain them.
        loadSettings();

        if (bufferMinInput != null) {
            bufferMinInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            bufferMinInput.setOnEditorActionListener(new EditorActionListener(this, 0));
        }
        if (bufferMaxInput != null) {
            bufferMaxInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            bufferMaxInput.setOnEditorActionListener(new EditorActionListener(this, 0));
        }

        // A DialogShowListener in state 1 is attached for when the dialog is shown.
        setOnShowListener(new DialogShowListener(this, 1));
    }

    /**
     * 从 Hawk 加载全部配置并刷新界面
     */
    public final void loadSettings() {
        AppConfig config = AppConfig.getInstance();
        // Tunnel, decoder and probe flags come from AppConfig; the others are read straight from
        // Hawk with false as default, and a null stored value also counts as false.
        tunnelEnabled = AppConfig.isTunnelMode();
        // 杜比视界直通
        Boolean useDolby = Hawk.get("EXO_dolbyVisionPassthrough", false);
        dolbyVisionPassthrough = useDolby != null && useDolby;
        // 优先 AAC
        Boolean useAac = Hawk.get("EXO_preferAac", false);
        preferAac = useAac != null && useAac;
        // 解码选项
        decoderOption = AppConfig.isDecoderOption();
        // 音量均衡
        Boolean volume = Hawk.get("DECODER_volumeNormalize", false);
        volumeNormalize = volume != null && volume;
        // 智能探测
        probeVideo = AppConfig.isBetterVideoDetectionExo();
        // 刷新各个开关的文字标签
        refreshLabels();
        // 缓冲区大小
        String minStr = String.valueOf(config.getBufferMin());
        bufferMinInput.setText(minStr);
        String maxStr = String.valueOf(config.getMaxBufferMs());
        bufferMaxInput.setText(maxStr);
    }

    /**
     * 更新各个开关的标签文字（"开"/"关"）
     */
    public final void refreshLabels() {
        // Each label reads 开 when its flag is true and 关 otherwise; only the probe label is
        // null-checked.
        String tunnelText = tunnelEnabled ? "开" : "关";
        tunnelLabel.setText(tunnelText);
        String dolbyText = dolbyVisionPassthrough ? "开" : "关";
        dolbyLabel.setText(dolbyText);
        String aacText = preferAac ? "开" : "关";
        aacLabel.setText(aacText);
        String decoderText = decoderOption ? "开" : "关";
        decoderLabel.setText(decoderText);
        String volumeText = volumeNormalize ? "开" : "关";
        volumeLabel.setText(volumeText);
        if (probeLabel != null) {
            probeLabel.setText(probeVideo ? "开" : "关");
        }
    }

    /**
     * 处理按钮点击
     */
    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tunnelToggle) {
            // ^= true flips the flag, so false becomes true and true becomes false.
            tunnelEnabled ^= true;
            refreshLabels();
        } else if (id == R.id.dolbyToggle) {
            dolbyVisionPassthrough ^= true;
            refreshLabels();
        } else if (id == R.id.aacToggle) {
            preferAac ^= true;
            refreshLabels();
        } else if (id == R.id.decodeOption) {
            decoderOption ^= true;
            refreshLabels();
        } else if (id == R.id.volumeNormalize) {
            volumeNormalize ^= true;
            refreshLabels();
        } else if (id == R.id.probeVideo) {
            probeVideo ^= true;
            refreshLabels();
        } else if (id == R.id.reset) {
            // Only the buffer defaults are reset in config; loadSettings then rereads every toggle
            // from storage.
            PlayerConfigHelper.applyDefaultBufferSettings(AppConfig.getInstance());
            loadSettings();
            ToastUtils.show(2, "已恢复默认");
        } else if (id == R.id.save) {
            EditText maxInput = bufferMaxInput;
            EditText minInput = bufferMinInput;
            AppConfig config = AppConfig.getInstance();
            try {
                // Both fields are trimmed, and a blank one shows a prompt and saves nothing.
                String minVal = minInput.getText() == null ? "" : minInput.getText().toString().trim();
                String maxVal = maxInput.getText() == null ? "" : maxInput.getText().toString().trim();
                if (TextUtils.isEmpty(minVal) || TextUtils.isEmpty(maxVal)) {
                    ToastUtils.show(2, "请填写缓冲数值");
                    return;
                }
                // parseInt throws NumberFormatException for non-digits or values beyond int range,
                // such as 3000000000. Both are parsed before either is stored, so a bad max
                // leaves the settings unchanged.
                int minInt = Integer.parseInt(minVal);
                int maxInt = Integer.parseInt(maxVal);
                config.setBufferMin(minInt);
                config.setMaxBufferMs(maxInt);
                // Toggles are written only after both buffer values have been stored.
                Hawk.put("隧道模式",                                  tunnelEnabled            );
                Hawk.put("EXO_dolbyVisionPassthrough",             dolbyVisionPassthrough);
                Hawk.put("EXO_preferAac",                          preferAac              );
                AppConfig.setDecoderOption(                          decoderOption           );
                Hawk.put("DECODER_volumeNormalize",                volumeNormalize         );
                Hawk.put("更好的视频探测_EXO",                          probeVideo              );
                // The fields are refilled from config, so they show what setBufferMin and
                // setMaxBufferMs kept rather than the raw text.
                minInput.setText(String.valueOf(config.getBufferMin()));
                maxInput.setText(String.valueOf(config.getMaxBufferMs()));
            } catch (NumberFormatException e) {
                ToastUtils.show(2, "缓冲值请输入数字");
                return;
            }
            ToastUtils.show(2, "已保存");
            // Playback is retried only after a successful save and only for cached decoder types 3
            // and 4; other types just get the toast.
            int decodeType = PlayerConfig.getCachedDecoder();
            if (decodeType == 3 || decodeType == 4) {
                PlayerRetryHandler callback2 = callback;
                if (callback2 != null) {
                    callback2.retryPlayback();
                }
            }
        }
    }
}
