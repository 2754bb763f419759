/*
 * Builds a form of labelled text fields inside a given LinearLayout, one inflated row at a time,
 * and keeps every visible field in fieldsByKey under its settings key. The constructor fixes the
 * rows. applyValues later parses a settings string and fills each field and the two cycling
 * selector labels from it. Selector rows wired through bindSelector keep their position in deIndex
 * and scIndex, which both their click handlers and applyValues write. The static helpers link
 * keyboard focus between fields and render the selector text.
 */
package app.live.ui;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.log.LiveConfigUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PlayerInfoPanel {
    public final LinearLayout container;
    /**
     * Insertion order follows construction: HEADERS, HOST, PBO, TSO, IJKAD, EXOBM, FCC, SCRIPT,
     * PB, and applyValues walks the fields in that order. A repeated key would replace the earlier
     * entry, leaving that field in the layout but never filled.
     */
    public final LinkedHashMap<String, EditText> fieldsByKey = new LinkedHashMap<>();

    public final EditText scriptField;
    public View.OnClickListener scriptBrowseListener;
    /**
     * -1 means nothing is chosen yet; the first click moves it to (-1 + 1) % length = 0.
     */
    public int scIndex = -1;
    public int deIndex = -1;
    public TextView deValueView;
    public TextView scValueView;
    public TextView scriptBrowseButton;

    /**
     * Links focus left and right in both directions. When second is null the outer pair is linked
     * directly, so focus skips the gap. The ids must be distinct, which bindRow ensures by giving
     * each bound field a generated id.
     */
    public static void linkFocusRight(EditText first, EditText second, EditText third) {
        if (first != null && second != null) {
            first.setNextFocusRightId(second.getId());
            second.setNextFocusLeftId(first.getId());
        }
        if (second != null && third != null) {
            second.setNextFocusRightId(third.getId());
            third.setNextFocusLeftId(second.getId());
        }
        if (first != null && third != null && second == null) {
            first.setNextFocusRightId(third.getId());
            third.setNextFocusLeftId(first.getId());
        }
    }

    /**
     * Links each non-null view to the next non-null one for up and down focus, so nulls are
     * skipped: for (a, null, c), a and c become neighbours.
     */
    public static void chainFocusDown(EditText... views) {
        View previousView = null;
        for (View currentView : views) {
            if (currentView == null) {
                continue;
            }
            if (previousView != null) {
                previousView.setNextFocusDownId(currentView.getId());
                currentView.setNextFocusUpId(previousView.getId());
            }
            previousView = currentView;
        }
    }

    /**
     * Shows the entry after index, not the one at it, and wraps to 0 when index + 1 falls outside
     * the array. With three values, index -1 shows values[0], 1 shows values[2] and 2 shows
     * values[0]. A null view is ignored; values must be non-empty.
     */
    public static void setCyclingText(TextView view, String[] values, int index) {
        if (view == null) {
            return;
        }
        int nextIndex = index + 1 >= 0 && index + 1 < values.length ? index + 1 : 0;
        view.setText(values[nextIndex]);
    }

    public PlayerInfoPanel(LinearLayout container) {
        this.container = container;
        // Clearing first means that building a second panel on the same container replaces the
        // rows instead of appending to them.
        container.removeAllViews();

        addRow("HEADERS", "HOST", "PBO");
        addRow("TSO", "IJKAD", "EXOBM");

        View scriptRow = LayoutInflater.from(container.getContext())
                .inflate(2131624058, container, false);
        // The script row uses the same key and input ids as the first two slots of a three-key
        // row, so only those two slots are bound here.
        bindRow(scriptRow, 2131427848, 2131427845, "FCC");
        bindRow(scriptRow, 2131427849, 2131427846, "SCRIPT");
        scriptField = fieldsByKey.get("SCRIPT");
        TextView scriptBrowse = scriptRow.findViewById(2131427860);
        if (scriptBrowse != null) {
            // The button gets a fresh id because the PB row's layout holds a view with this same
            // id.
            scriptBrowse.setId(View.generateViewId());
            // The listener field is read at click time, so setScriptBrowseClickListener may be
            // called after construction, and while it is null clicks do nothing.
            scriptBrowse.setOnClickListener(v -> {
                if (scriptBrowseListener != null) {
                    scriptBrowseListener.onClick(v);
                }
            });
            scriptBrowseButton = scriptBrowse;
        }
        container.addView(scriptRow, createRowParams());

        View pbRow = LayoutInflater.from(container.getContext())
                .inflate(2131624060, container, false);
        bindRow(pbRow, 2131427848, 2131427845, "PB");
        // The PB row's view with this id is set to GONE, so it takes no space.
        View placeholderSplit = pbRow.findViewById(2131427860);
        if (placeholderSplit != null) {
            placeholderSplit.setVisibility(View.GONE);
        }
        container.addView(pbRow, createRowParams());
    }

    public final void addRow(String leftKey, String middleKey, String rightKey) {
        View row = LayoutInflater.from(container.getContext())
                .inflate(2131624062, container, false);
        bindRow(row, 2131427848, 2131427845, leftKey);
        bindRow(row, 2131427849, 2131427846, middleKey);
        bindRow(row, 2131427850, 2131427847, rightKey);
        container.addView(row, createRowParams());
    }

    /**
     * A blank or null key hides both the label and the input and registers nothing; this is how a
     * row shows fewer than three fields.
     */
    public final void bindRow(View row, int keyId, int inputId, String key) {
        TextView keyView = row.findViewById(keyId);
        EditText input = row.findViewById(inputId);
        if (TextUtils.isEmpty(key)) {
            keyView.setVisibility(View.GONE);
            input.setVisibility(View.GONE);
            return;
        }
        // Rows inflated from the same layout share input ids, so each bound field gets a generated
        // id and focus links point at one view.
        input.setId(View.generateViewId());
        keyView.setText(LiveConfigUtils.getKeyLabel(key));
        input.setHint(LiveConfigUtils.getKeyExample(key));
        fieldsByKey.put(key, input);
    }

    public final void bindSelector(View row, String label, String[] values, boolean isDeSelector) {
        TextView labelView = row.findViewById(2131427855);
        TextView valueView = row.findViewById(2131427858);
        labelView.setText(label);
        // A click steps forward and a long click steps backward, both modulo values.length: with
        // four values, index 0 long-clicked becomes (0 - 1 + 4) % 4 = 3. The long-click handler
        // returns true, so the plain click does not also fire.
        if (isDeSelector) {
            deValueView = valueView;
            row.setOnClickListener(v -> {
                deIndex = (deIndex + 1) % values.length;
                setCyclingText(valueView, values, deIndex);
            });
            row.setOnLongClickListener(v -> {
                deIndex = (deIndex - 1 + values.length) % values.length;
                setCyclingText(valueView, values, deIndex);
                return true;
            });
        } else {
            scValueView = valueView;
            row.setOnClickListener(v -> {
                scIndex = (scIndex + 1) % values.length;
                setCyclingText(valueView, values, scIndex);
            });
            row.setOnLongClickListener(v -> {
                scIndex = (scIndex - 1 + values.length) % values.length;
                setCyclingText(valueView, values, scIndex);
                return true;
            });
        }
        row.setFocusable(true);
    }

    public final void applyValues(String rawSettings) {
        LinkedHashMap<String, String> values = LiveConfigUtils.parseSettings(rawSettings);
        // The indices come straight from the parsed DE and SC values, so a stored value outside
        // the array is still shown through setCyclingText's wrap-around.
        deIndex = LiveConfigUtils.parseIntOrDefault(values.get("DE"));
        scIndex = LiveConfigUtils.parseIntOrDefault(values.get("SC"));

        setCyclingText(deValueView, LiveConfigUtils.DECODE_MODE_NAMES, deIndex);
        setCyclingText(scValueView, LiveConfigUtils.ASPECT_RATIO_NAMES, scIndex);

        // Every registered field is overwritten, so a key missing from the settings clears its
        // field to an empty string rather than keeping old text.
        for (Map.Entry<String, EditText> entry : fieldsByKey.entrySet()) {
            // SCRIPT is not read by its own key; it comes from findScriptSource, which receives
            // the whole parsed map.
            String value = "SCRIPT".equals(entry.getKey())
                    ? LiveConfigUtils.findScriptSource(values)
                    : values.get(entry.getKey());
            entry.getValue().setText(value == null ? "" : value);
        }
    }

    public final LinearLayout.LayoutParams createRowParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Converts 10 dp to pixels for the current screen and truncates: at density 1.5 this gives
        // 15, and at 2.75 it gives 27.
        int marginBottom = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                10,
                container.getResources().getDisplayMetrics()
        );
        params.bottomMargin = marginBottom;
        return params;
    }

    public void setScriptBrowseClickListener(View.OnClickListener listener) {
        scriptBrowseListener = listener;
    }
}
