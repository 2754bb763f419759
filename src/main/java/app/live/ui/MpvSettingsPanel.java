/*
 * Builds the mpv player settings panel, where each row click cycles or toggles one option and the
 * new value appears at once, while stored settings change only when the save row is clicked.
 * loadOptions copies stored values into the index and flag fields, and refreshLabels and
 * refreshCustomConfLabel render those fields into the bound views. onClick changes the fields and
 * the matching label. Save and reset write to or read from Hawk and AppConfig. When mpv is the
 * active player, saving or clearing the conf asks changeListener to retry playback so the change
 * takes effect.
 */
package app.live.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ResultUtils;

import app.player.PlayerConfigHelper;
import app.runtime.AppConfig;
import app.runtime.ToastUtils;

import com.github.tvbox.osc.R;
import com.orhanobut.hawk.Hawk;

public final class MpvSettingsPanel extends ImmersiveDialog implements View.OnClickListener {

    /**
     * Order matters because hwdecIndex stores a position in this array, not a name; reset sets
     * index 2, which is "mediacodec-copy", the same default that loadOptions reads.
     */
    public static final String[] HWDEC_OPTIONS = new String[] {"auto-safe", "auto", "mediacodec-copy", "mediacodec", "aimagereader"};

    public static final String[] VO_OPTIONS = new String[] {"gpu", "gpu-next"};

    public static final String[] GPU_API_OPTIONS = new String[] {"opengl", "vulkan"};


    public TextView tunnelView;
    public TextView dolbyPassthroughView;
    public TextView videoProbeView;
    public TextView customConfView;
    /**
     * Notified through retryPlayback after a save or conf clear, and only when mpv is the active
     * player; may be null, in which case nothing is retried.
     */
    public PlayerRetryHandler changeListener;
    public EditText cacheSizeEdit;

    /**
     * Position in HWDEC_OPTIONS, cycled by clicks and written back by name on save; starts at 0
     * until loadOptions finds a match.
     */
    public int hwdecIndex;

    public TextView bufferValue;
    public TextView voValue;
    public TextView gpuApiValue;
    public TextView audioPassValue;
    public TextView hwdecValue;
    public LinearLayout bufferRow;
    public LinearLayout voRow;
    public LinearLayout gpuApiRow;
    public LinearLayout audioPassRow;
    public LinearLayout dolbyRow;
    public boolean dolbyPassthrough;
    public LinearLayout tunnelRow;
    public boolean useTunnel;
    public LinearLayout probeRow;
    public boolean videoProbe;
    public LinearLayout cacheRow;
    public LinearLayout clearRow;
    public LinearLayout resetRow;
    public LinearLayout hwdecRow;

    public LinearLayout saveRow;

    public int voIndex;
    /**
     * Expected to be 0..3 to index PlayerConfigHelper.keyNames; the stored value is not checked
     * when loaded, so label code clamps instead.
     */
    public int bufferModeIndex;
    public boolean audioPassthrough;

    public MpvSettingsPanel(Context context, PlayerRetryHandler changeListener) {
        super(context, R.style.LiveDialog);
        this.changeListener = changeListener;
        setContentView(R.layout.dialog_mpv_settings);
        setCanceledOnTouchOutside(true);
        hwdecRow = findViewById(R.id.mpvHwdecRow);
        voRow = findViewById(R.id.mpvVoRow);
        gpuApiRow = findViewById(R.id.mpvGpuApiRow);
        bufferRow = findViewById(R.id.mpvBufferRow);
        audioPassRow = findViewById(R.id.mpvAudioPassRow);
        dolbyRow = findViewById(R.id.mpvDolbyRow);
        tunnelRow = findViewById(R.id.mpvTunnelRow);
        probeRow = findViewById(R.id.mpvVideoProbeRow);
        cacheRow = findViewById(R.id.mpvCacheRow);
        clearRow = findViewById(R.id.mpvClearRow);
        resetRow = findViewById(R.id.mpvResetRow);
        saveRow = findViewById(R.id.mpvSaveRow);
        hwdecValue = findViewById(R.id.mpvHwdecValue);
        voValue = findViewById(R.id.mpvVoValue);
        gpuApiValue = findViewById(R.id.mpvGpuApiValue);
        bufferValue = findViewById(R.id.mpvBufferValue);
        audioPassValue = findViewById(R.id.mpvAudioPassValue);
        dolbyPassthroughView = findViewById(R.id.mpvDolbyValue);
        tunnelView = findViewById(R.id.mpvTunnelValue);
        videoProbeView = findViewById(R.id.mpvVideoProbeValue);
        customConfView = findViewById(R.id.mpvConfValue);
        cacheSizeEdit = findViewById(R.id.mpvCacheSizeEdit);
        for (LinearLayout row : new LinearLayout[] {hwdecRow, voRow, gpuApiRow, bufferRow, audioPassRow, dolbyRow, tunnelRow, probeRow, cacheRow, clearRow, resetRow, saveRow}) {
            row.setOnClickListener(this);
        }
        cacheSizeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        cacheSizeEdit.setOnEditorActionListener(new EditorActionListener(this, 3));
        loadOptions();
        refreshLabels();
        refreshCustomConfLabel();
        setOnShowListener(new DialogShowListener(this, 7));
    }

    /**
     * Each index changes only when the stored name matches an array entry, so an unknown or empty
     * stored value leaves the previous index in place rather than resetting it. Reset relies on
     * this by presetting defaults first. The cache field is filled only if it is already bound.
     */
    public final void loadOptions() {
        String savedHwdec = (String) ResultUtils.getPreference("MPV_HWDEC_OPTION", "mediacodec-copy");
        // "auto-copy" is not in HWDEC_OPTIONS, so without this mapping such a stored value would
        // match nothing and leave hwdecIndex unchanged.
        if ("auto-copy".equals(savedHwdec)) {
            savedHwdec = "auto-safe";
        }
        if (savedHwdec != null && !savedHwdec.isEmpty()) {
            for (int i = 0; i < HWDEC_OPTIONS.length; i++) {
                if (HWDEC_OPTIONS[i].equals(savedHwdec)) {
                    hwdecIndex = i;
                    break;
                }
            }
        }
        String savedVo = (String) ResultUtils.getPreference("MPV_VO_OPTION", "gpu");
        if (savedVo != null && !savedVo.isEmpty()) {
            for (int i = 0; i < VO_OPTIONS.length; i++) {
                if (VO_OPTIONS[i].equals(savedVo)) {
                    voIndex = i;
                    break;
                }
            }
        }
        String savedApi = AppConfig.getInstance().getMpvGpuApi();
        if (savedApi != null && !savedApi.isEmpty()) {
            for (int i = 0; i < GPU_API_OPTIONS.length; i++) {
                if (GPU_API_OPTIONS[i].equals(savedApi)) {
                    gpuApiIndex = i;
                    break;
                }
            }
        }
        // Taken as stored with no range check; refreshLabels and onClick handle values outside
        // 0..3.
        bufferModeIndex = AppConfig.getInstance().getMpvBufferMode();
        audioPassthrough = AppConfig.getInstance().isMpvAudioPassthrough();
        dolbyPassthrough = AppConfig.getInstance().isMpvDolbyPassthrough();
        useTunnel = AppConfig.getInstance().isUseTunnel();
        videoProbe = Hawk.get("\u66f4\u597d\u7684\u89c6\u9891\u63a2\u6d4b_MPV", Boolean.FALSE);
        if (cacheSizeEdit != null) {
            cacheSizeEdit.setText(String.valueOf(AppConfig.getInstance().getMpvCacheMb()));
        }

    }

    public int gpuApiIndex;

    /**
     * Every view here except videoProbeView is dereferenced without a check, so all of them must
     * be bound before this is called.
     */
    public final void refreshLabels() {
        hwdecValue.setText(HWDEC_OPTIONS[hwdecIndex]);
        voValue.setText(VO_OPTIONS[voIndex]);
        gpuApiValue.setText(GPU_API_OPTIONS[gpuApiIndex]);
        // Out-of-range modes show keyNames[0] without changing the field: a stored mode of 5 shows
        // the first name, while bufferModeIndex stays 5 until clicked.
        bufferValue.setText(PlayerConfigHelper.keyNames[(bufferModeIndex >= 0 && bufferModeIndex < 4) ? bufferModeIndex : 0]);
        audioPassValue.setText(audioPassthrough ? "开" : "关");
        dolbyPassthroughView.setText(dolbyPassthrough ? "开" : "关");
        tunnelView.setText(useTunnel ? "开" : "关");
        if (videoProbeView != null) videoProbeView.setText(videoProbe ? "开" : "关");


    }


    /**
     * A non-blank custom conf text always wins. Otherwise the label comes from the conf path:
     * blank gives "未设置", an http or https URL gives "远程", and anything else gives just the file
     * name.
     */
    public final void refreshCustomConfLabel() {
        final String safeText;
        final String storedRaw = (String) ResultUtils.getPreference("MPV_CUSTOM_CONF", "");
        if (!TextUtils.isEmpty(storedRaw.trim())) {
            safeText = "自定义";
        } else {
            final String settingsConf = AppConfig.getInstance().getMpvConfSource();
            if (TextUtils.isEmpty(settingsConf.trim())) {
                safeText = "未设置";
            } else if (settingsConf.startsWith("http://") || settingsConf.startsWith("https://")) {
                safeText = "远程";
            } else {
                // Takes the later of either separator so mixed paths work: "/sdcard/mpv/mpv.conf"
                // and "C:\cfg\mpv.conf" both give "mpv.conf", and a bare "mpv.conf" with no
                // separator is shown whole.
                int idx = Math.max(settingsConf.lastIndexOf('/'), settingsConf.lastIndexOf('\\'));
                safeText = idx >= 0 ? settingsConf.substring(idx + 1) : settingsConf;
            }
        }
        customConfView.setText(safeText);
    }
    @Override
    public final void onClick(View view) {
        int id = view.getId();

        // Cyclic rows advance by one and wrap, e.g. hwdecIndex 4 becomes 5, which equals the
        // length 5, so it wraps back to 0.
        if (id == R.id.mpvHwdecRow) {
            hwdecIndex += 1;
            if (hwdecIndex >= HWDEC_OPTIONS.length) {
                hwdecIndex = 0;
            }
            hwdecValue.setText(HWDEC_OPTIONS[hwdecIndex]);

        } else if (id == R.id.mpvVoRow) {
            voIndex += 1;
            if (voIndex >= VO_OPTIONS.length) {
                voIndex = 0;
            }
            voValue.setText(VO_OPTIONS[voIndex]);

        } else if (id == R.id.mpvGpuApiRow) {
            gpuApiIndex += 1;
            if (gpuApiIndex >= GPU_API_OPTIONS.length) {
                gpuApiIndex = 0;
            }
            gpuApiValue.setText(GPU_API_OPTIONS[gpuApiIndex]);

        } else if (id == R.id.mpvBufferRow) {
            bufferModeIndex += 1;
            // Uses a hard bound of 3 instead of an array length; a stored mode such as 7 also
            // becomes 8 here and wraps to 0, which brings it back into range.
            if (bufferModeIndex > 3) {
                bufferModeIndex = 0;
            }
            bufferValue.setText(PlayerConfigHelper.keyNames[(bufferModeIndex >= 0 && bufferModeIndex < 4) ? bufferModeIndex : 0]);

        } else if (id == R.id.mpvAudioPassRow) {
            audioPassthrough = !audioPassthrough;
            audioPassValue.setText(audioPassthrough ? "开" : "关");
        } else if (id == R.id.mpvDolbyRow) {
            dolbyPassthrough = !dolbyPassthrough;
            dolbyPassthroughView.setText(dolbyPassthrough ? "开" : "关");
        } else if (id == R.id.mpvTunnelRow) {
            useTunnel = !useTunnel;
            tunnelView.setText(useTunnel ? "开" : "关");
        } else if (id == R.id.mpvVideoProbeRow) {
            videoProbe = !videoProbe;
            if (videoProbeView != null) videoProbeView.setText(videoProbe ? "开" : "关");

        } else if (id == R.id.mpvCacheRow) {
            new TbsCoreDialog(getContext(), new MultiCallback(this, 8)).show();

        } else if (id == R.id.mpvClearRow) {
            // Clears both the conf path and the inline text (MPV_CUSTOM_CONF), which
            // refreshCustomConfLabel reads.
            AppConfig.getInstance().setMpvConfSource("");
            AppConfig.getInstance().setMpvCustomConfText("");
            refreshCustomConfLabel();
            ToastUtils.show(2,"conf 已清除");
            if (PlayerConfigHelper.isGpuPlayerType()) {
                if (changeListener != null) {
                    changeListener.retryPlayback();
                }
            }


        } else if (id == R.id.mpvResetRow) {
            // The indexes are set to the defaults before loadOptions because loadOptions leaves an
            // index unchanged when the stored value matches nothing. Without this step a stale
            // selection would survive the reset.
            PlayerConfigHelper.applyMpvDefaults(AppConfig.getInstance());
            hwdecIndex = 2;
            voIndex = 0;
            gpuApiIndex = 0;
            loadOptions();
            refreshLabels();
            refreshCustomConfLabel();
            ToastUtils.show(2,"已恢复默认");

        } else if (id == R.id.mpvSaveRow) {
            AppConfig settings = AppConfig.getInstance();
            try {
                // An unbound or empty field gives "", which stops the save with a prompt before
                // any setting is written.
                final String cacheSizeStr = cacheSizeEdit != null && cacheSizeEdit.getText() != null
                        ? cacheSizeEdit.getText().toString().trim()
                        : "";
                if (TextUtils.isEmpty(cacheSizeStr)) {
                    ToastUtils.show(2,"请填写缓存大小");
                    return;
                }
                // Parsing happens before every write, so non-numeric text reaches the catch with
                // nothing saved and no retry, while a valid number saves everything.
                settings.setMpvCacheMb(Integer.parseInt(cacheSizeStr));

                Hawk.put("MPV_HWDEC_OPTION", HWDEC_OPTIONS[hwdecIndex]);
                Hawk.put("MPV_VO_OPTION", VO_OPTIONS[voIndex]);
                Hawk.put("MPV_GPU_API_OPTION", GPU_API_OPTIONS[gpuApiIndex]);
                AppConfig.getInstance().setMpvBufferMode(bufferModeIndex);
                Hawk.put("MPV_audioPassthrough", audioPassthrough);
                Hawk.put("MPV_dolbyPassthrough", dolbyPassthrough);
                AppConfig.getInstance().setUseTunnel(useTunnel);
                Hawk.put("\u66f4\u597d\u7684\u89c6\u9891\u63a2\u6d4b_MPV", videoProbe);

                // Shows the value read back from settings rather than the typed text.
                if (cacheSizeEdit != null) {
                    cacheSizeEdit.setText(String.valueOf(settings.getMpvCacheMb()));
                }

            } catch (NumberFormatException e) {
                ToastUtils.show(2,"缓存请输入数字");
                return;
            }
            ToastUtils.show(2,"已保存");

            // Runs only after a full successful save; both the empty-field and parse-failure paths
            // return before this point.
            if (PlayerConfigHelper.isGpuPlayerType()) {
                if (changeListener != null) {
                    changeListener.retryPlayback();
                }
            }

        }
    }
}
