/*
 * Edits per-channel player settings for a LiveChannel using a PlayerInfoPanel form of text fields and
 * two selectors, with a D-pad focus map across them. The constructor fills the form from the given
 * value, or from the channel's stored config when that value is null. It wires the reset, save and
 * script-browse buttons through FilePickClickListener. saveSettings gathers the selectors and
 * non-empty fields, normalizes them, round-trips them through the serialized form and stores them
 * for the channel. It then runs onDone and closes the dialog.
 */
package app.live.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chaquo.python.Python;
import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import app.model.LiveChannel;
import app.runtime.ToastUtils;
import app.state.AppState;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PlayerSettingsDialog2 extends ImmersiveDialog {
    public final PlayerInfoPanel form;

    public final LivePlayActivity activity;
    public final LiveChannel source;
    /**
     * Runs after a successful save and before dismissal; it may be null.
     */
    public final Runnable onDone;

    public PlayerSettingsDialog2(final com.github.tvbox.osc.ui.activity.LivePlayActivity activity, final LiveChannel source, final String value, final Runnable saveRunnable) {
        super(activity, R.style.TvBoxTheme);
        this.activity = activity;
        this.source = source;
        this.onDone = saveRunnable;
        setContentView(R.layout.dialog_player_settings_vlc2);
        setCanceledOnTouchOutside(true);
        LinearLayout body = findViewById(R.id.ll_body);
        int mode = AppState.currentMode;
        try {
            int pythonState = Python.a;
        } catch (Throwable ignored) {
        }

        form = new PlayerInfoPanel(body);
        // Browse action 0 sends picker results to the activity under request code 1007.
        form.setScriptBrowseClickListener(new FilePickClickListener(this, 0));

        final View deRow = findViewById(R.id.row_de);
        final View scRow = findViewById(R.id.row_sc);
        form.bindSelector(deRow, "DE（ 解码方式）", app.log.LiveConfigUtils.DECODE_MODE_NAMES, true);
        form.bindSelector(scRow, "SC（ 画面比例）", app.log.LiveConfigUtils.ASPECT_RATIO_NAMES, false);
        PlayerInfoPanel.setCyclingText(form.deValueView, app.log.LiveConfigUtils.DECODE_MODE_NAMES, form.deIndex);
        PlayerInfoPanel.setCyclingText(form.scValueView, app.log.LiveConfigUtils.ASPECT_RATIO_NAMES, form.scIndex);

        // A non-null value wins even when it is empty, so passing "" loads an empty config instead
        // of the stored one.
        final String customConf = value != null ? value : app.log.LiveConfigUtils.resolveCustomConfig(source);
        form.applyValues(customConf);

        final TextView btnReset = findViewById(R.id.btn_reset);
        final TextView btnSave = findViewById(R.id.btn_save);

        // Copies the field map into an array and attaches the keyboard helper to each EditText.
        for(EditText edit : this.form.fieldsByKey.values().toArray(new EditText[0])) {
            ViewUtils.attachKeyboard(edit,null);
        }

        PlayerInfoPanel form = this.form;
        // Any of these keys may be absent, so the focus wiring below treats each field as possibly
        // null.
        EditText headers = form.fieldsByKey.get("HEADERS");
        EditText host = form.fieldsByKey.get("HOST");
        EditText scriptSource = form.fieldsByKey.get("PBO");
        EditText streamTs = form.fieldsByKey.get("TSO");
        EditText streamIjkadList = form.fieldsByKey.get("IJKAD");
        EditText streamExoBm = form.fieldsByKey.get("EXOBM");
        EditText pushAuto = form.fieldsByKey.get("FCC");
        EditText pushManual = form.fieldsByKey.get("SCRIPT");
        EditText scriptField = form.fieldsByKey.get("PB");

        // The browse button joins the focus map only while it is visible. Otherwise rowDeChild is
        // null and SCRIPT gets no right target here.
        View rowDeChild = form.scriptBrowseButton;
        if (rowDeChild != null && rowDeChild.getVisibility() != View.VISIBLE) {
            rowDeChild = null;
        }

        {
            // HEADERS ↔ HOST ↔ PBO
            PlayerInfoPanel.linkFocusRight(headers, host, scriptSource);
// TSO ↔ IJKAD ↔ EXOBM
            PlayerInfoPanel.linkFocusRight(streamTs, streamIjkadList, streamExoBm);
// FCC ↔ SCRIPT
            if (pushAuto != null && pushManual != null) {
                pushAuto.setNextFocusRightId(pushManual.getId());
                pushManual.setNextFocusLeftId(pushAuto.getId());
            }


// 三列向下都指向 PB
            PlayerInfoPanel.chainFocusDown(headers, streamTs,pushAuto,scriptField);
            PlayerInfoPanel.chainFocusDown(host, streamIjkadList,pushManual,scriptField);
            PlayerInfoPanel.chainFocusDown(scriptSource, streamExoBm,pushManual,scriptField);

// PBO/EXOBM 向右停在自身
            if (scriptSource != null) scriptSource.setNextFocusRightId(scriptSource.getId());
            if (streamExoBm != null) streamExoBm.setNextFocusRightId(streamExoBm.getId());

// SCRIPT 向右到脚本浏览按钮
            if (pushManual != null && rowDeChild != null) {
                pushManual.setNextFocusRightId(rowDeChild.getId());
                // 脚本浏览按钮向左回到 SCRIPT
                rowDeChild.setNextFocusLeftId(pushManual.getId());
                // 脚本浏览向上：EXOBM → 若没有则 PBO
                rowDeChild.setNextFocusUpId(streamExoBm != null ? streamExoBm.getId()
                        : (scriptSource != null ? scriptSource.getId() : View.NO_ID));
                // Down from the browse button goes to PB, or straight to row_de when PB is
                // missing.
                if (scriptField != null)rowDeChild.setNextFocusDownId(scriptField.getId());
                else rowDeChild.setNextFocusDownId(deRow.getId());

                // Right from the browse button stays on it, which ends the row.
                rowDeChild.setNextFocusRightId(rowDeChild.getId());
            }
        }
        {
            // The field directly above row_de is the first one that exists among PB, the visible
            // browse button, SCRIPT and FCC. With no PB and no browse button, SCRIPT is chosen.
            View lastCol = scriptField != null ? scriptField :
                    (rowDeChild != null ? rowDeChild : (pushManual != null ? pushManual : pushAuto));
            if (lastCol != null) {
                lastCol.setNextFocusDownId(deRow.getId());
                deRow.setNextFocusUpId(lastCol.getId());
            }

// row_de ↔ row_sc
            deRow.setNextFocusRightId(scRow.getId());
            scRow.setNextFocusLeftId(deRow.getId());

// row_sc → RESET → SAVE
            scRow.setNextFocusRightId(btnReset.getId());
            btnReset.setNextFocusLeftId(scRow.getId());

            btnReset.setNextFocusRightId(btnSave.getId());
            btnSave.setNextFocusLeftId(btnReset.getId());
        }
        // row_sc、RESET、SAVE 向上与 row_de 相同
        int up = deRow.getNextFocusUpId();
        if (up != View.NO_ID) {
            scRow.setNextFocusUpId(up);    // row_sc → 上
            btnReset.setNextFocusUpId(up); // RESET → 上
            btnSave.setNextFocusUpId(up);  // SAVE → 上
        }


        // RESET (action 1) reapplies an empty config and saves; SAVE (action 2) saves the form as
        // it is.
        btnReset.setOnClickListener(new FilePickClickListener(this, 1));
        btnSave.setOnClickListener(new FilePickClickListener(this, 2));
    }


    public final void saveSettings() {
        PlayerInfoPanel form = this.form;
        form.getClass();
        // Insertion order puts DE and SC first, followed by the fields in the map's iteration
        // order.
        LinkedHashMap<String, String> settings = new LinkedHashMap<>();
        int decoderIndex = form.deIndex;
        // A negative index leaves its key out of the map.
        if (decoderIndex >= 0) {
            settings.put("DE", String.valueOf(decoderIndex));
        }
        int scaleIndex = form.scIndex;
        if (scaleIndex >= 0) {
            settings.put("SC", String.valueOf(scaleIndex));
        }
        for (Object item : form.fieldsByKey.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            String text = ConcatUtils.readEditText((EditText) entry.getValue());
            // Empty fields are skipped, so clearing a field drops its key. For example,
            // decoderIndex 1, scaleIndex -1 and only HOST filled give {DE=1, HOST=…} before
            // normalizing.
            if (!TextUtils.isEmpty(text)) {
                settings.put((String) entry.getKey(), text);
            }
        }
        LinkedHashMap<String, String> normalized = app.log.LiveConfigUtils.normalizeScriptFields(settings);
        String customConf = app.log.LiveConfigUtils.serializeSettings(normalized);
        // The normalized map is serialized and parsed back, so the stored map is exactly what the
        // serialized text yields.
        normalized = app.log.LiveConfigUtils.parseSettings(customConf);
        app.log.LiveConfigUtils.saveSettings(source, normalized);
        ToastUtils.show(0, "修改成功");
        if (onDone != null) {
            onDone.run();
        }
        // Dismissal comes after onDone has run.
        dismiss();
    }
}
