/*
 * Lets the user edit player demux settings: probe time, buffer time, retry count and cache size as
 * numbers, plus a render mode cycled through three choices and an on/off probe flag. loadSettings
 * reads the values from AppConfig and Hawk into the fields and into aspectMode and probeEnabled.
 * The buttons change aspectMode and probeEnabled only in memory until save writes everything back.
 * Restoring defaults calls applyDemuxDefaults on the settings and reloads the form. After a
 * successful save, playback is retried through the handler when the cached decoder is 1 or 2.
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

import com.orhanobut.hawk.Hawk;

public final class PlayerSettingsDialog3 extends ImmersiveDialog implements View.OnClickListener {
    public final EditText bufferTimeField;
    public final EditText cacheSizeField;
    public final EditText probeTimeField;
    public final EditText retryCountField;
    public final TextView modeLabel;
    public final TextView probeLabel;

    public final PlayerRetryHandler listener;
    /**
     * Held in memory between loadSettings and save; toggling it does not store it.
     */
    public boolean probeEnabled;
    public int aspectMode;


    public PlayerSettingsDialog3(Context context, PlayerRetryHandler listener) {
        super(context);
        this.listener = listener;
        setContentView(2131623989);
        setCanceledOnTouchOutside(true);
        this.probeTimeField = findViewById(2131427735);
        this.bufferTimeField = findViewById(2131427755);
        this.retryCountField = findViewById(2131427747);
        this.cacheSizeField = findViewById(2131427739);
        this.modeLabel = findViewById(2131428539);
        this.probeLabel = findViewById(2131428595);
        findViewById(2131428011).setOnClickListener(this);
        findViewById(2131428034).setOnClickListener(this);
        findViewById(2131428031).setOnClickListener(this);
        findViewById(2131428032).setOnClickListener(this);
        loadSettings();
        configureIme(probeTimeField);
        configureIme(bufferTimeField);
        configureIme(retryCountField);
        configureIme(cacheSizeField);
        setOnShowListener(new DialogShowListener(this, 3));
    }

    public final void loadSettings() {
        AppConfig settings = AppConfig.getInstance();
        aspectMode = AppConfig.getRenderType();
        // Defaults to true when nothing is stored under this key.
        probeEnabled = Hawk.get("更好的视频探测_IJK", true);
        // The labels are refreshed from the freshly read mode and flag before the numeric fields
        // are filled.
        refreshLabels();

        probeTimeField.setText(String.valueOf(settings.getAnalyzeDuration()));
        bufferTimeField.setText(String.valueOf(settings.getCacheBufferMs()));
        // The retry field is the only one checked for null, here and in save, so the form still
        // loads when that view is absent.
        TextView probeRetryField = retryCountField;
        if (probeRetryField != null) {
            probeRetryField.setText(String.valueOf(settings.getMinFrames()));
        }
        cacheSizeField.setText(String.valueOf(settings.getProbeSize()));
    }

    public final void refreshLabels() {
        int modeIndex = 0;
        // Only the first three render types are searched; a mode that matches none shows the first
        // option's name.
        for (int index = 0; index < 3; index++) {
            if (PlayerConfigHelper.renderTypes[index] == aspectMode) {
                modeIndex = index;
                break;
            }
        }
        modeLabel.setText(PlayerConfigHelper.optionNames[modeIndex]);
        if (probeLabel != null) {
            probeLabel.setText(probeEnabled ? "开" : "关");
        }
    }

    public final void configureIme(EditText input) {
        if (input == null) {
            return;
        }
        // Each non-null field gets a Done action, handled by EditorActionListener variant 2.
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        input.setOnEditorActionListener(new EditorActionListener(this, 2));
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        
        if (id == 2131428011) {
            int selectedIndex = 0;
            for (int index = 0; index < 3; ++index) {
                if (PlayerConfigHelper.renderTypes[index] == aspectMode) {
                    selectedIndex = index;
                    break;
                }
            }
            // Steps to the next of the three render types: if aspectMode equals renderTypes[2], (2
            // + 1) % 3 picks renderTypes[0]. A mode that matches none counts as index 0 and moves
            // to renderTypes[1].
            aspectMode = PlayerConfigHelper.renderTypes[(selectedIndex + 1) % 3];
            refreshLabels();
        } else if (id == 2131428034) {
            probeEnabled = !probeEnabled;
            refreshLabels();
        } else if (id == 2131428031) {
            // Defaults are written first, then loadSettings rereads everything, which also
            // discards any unsaved mode or probe change.
            PlayerConfigHelper.applyDemuxDefaults(AppConfig.getInstance());
            loadSettings();
            ToastUtils.show(2, "已恢复默认");
        } else if (id == 2131428032) {
            EditText cacheSizeField = this.cacheSizeField;
            EditText bufferTimeField = this.bufferTimeField;
            EditText probeTimeField = this.probeTimeField;
            AppConfig settings = AppConfig.getInstance();
            try {
                String probeValue = probeTimeField.getText() == null ? "" : probeTimeField.getText().toString().trim();
                String bufferValue = bufferTimeField.getText() == null ? "" : bufferTimeField.getText().toString().trim();
                EditText retryCountField = this.retryCountField;
                String retryValue = retryCountField != null && retryCountField.getText() != null
                        ? retryCountField.getText().toString().trim() : "";
                String cacheValue = cacheSizeField.getText() == null ? "" : cacheSizeField.getText().toString().trim();
                // All four fields must be non-empty after trimming. An absent retry field counts
                // as empty, so in that case this branch never runs.
                if (!TextUtils.isEmpty(probeValue) && !TextUtils.isEmpty(bufferValue)
                        && !TextUtils.isEmpty(retryValue) && !TextUtils.isEmpty(cacheValue)) {
                    // All values are parsed before any is stored, so a NumberFormatException
                    // reaches the catch with nothing saved.
                    long probeTime = Long.parseLong(probeValue);
                    long bufferTime = Long.parseLong(bufferValue);
                    int retryCount = Integer.parseInt(retryValue);
                    long cacheSize = Long.parseLong(cacheValue);
                    settings.setAnalyzeDuration(probeTime);
                    settings.setCacheBufferMs(bufferTime);
                    settings.setMinFrames(retryCount);
                    settings.setProbeSize(cacheSize);
                    AppConfig.setRenderType(aspectMode);
                    Hawk.put("更好的视频探测_IJK", probeEnabled);
                    // The fields are rewritten from what the settings now return, so input such as
                    // "007" is shown back as "7".
                    probeTimeField.setText(String.valueOf(settings.getAnalyzeDuration()));
                    bufferTimeField.setText(String.valueOf(settings.getCacheBufferMs()));
                    if (retryCountField != null) {
                        retryCountField.setText(String.valueOf(settings.getMinFrames()));
                    }
                    cacheSizeField.setText(String.valueOf(settings.getProbeSize()));
                    ToastUtils.show(2, "已保存");
                    // Only a cached decoder of 1 or 2 makes the handler retry playback; for other
                    // values the saved settings are simply kept.
                    switch (PlayerConfig.getCachedDecoder()) {
                        case 1:
                        case 2:
                            if (listener != null) {
                                listener.retryPlayback();
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    ToastUtils.show(2, "请填写完整数值");
                }
            } catch (NumberFormatException ex) {
                ToastUtils.show(2, "请输入有效数字");
            }
        }
    }
}
