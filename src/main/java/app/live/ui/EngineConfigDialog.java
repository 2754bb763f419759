/*
 * Picks one of four engine options and keeps the choice in Hawk under the key it was given.
 * defaultView is option 0, viewA to viewC options 1 to 3. A click (ClickHandler type 0) records the
 * index in position and posts FocusRestoreTask, which calls refreshSelection and moves focus to the
 * chosen option.
 */
package app.live.ui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.tvbox.osc.R;
import com.orhanobut.hawk.Hawk;

public final class EngineConfigDialog extends ImmersiveDialog {
    public final String key;
    public final TextView defaultView;
    public final TextView viewA;
    public final TextView viewB;
    public final TextView viewC;
    public int position;

    /**
     * labels name options 0 to 3 in order.
     */
    public EngineConfigDialog(Context context, String key, String[] labels) {
        super(context, R.style.live_msg_dialog_theme);
        this.key = key;
        this.position = Hawk.get(key, 0);
        setCanceledOnTouchOutside(true);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 24, 32, 24);
        defaultView = addOption(root, labels[0], 0);
        viewA = addOption(root, labels[1], 1);
        viewB = addOption(root, labels[2], 2);
        viewC = addOption(root, labels[3], 3);
        setContentView(root);
        markSelected();
    }

    private TextView addOption(LinearLayout root, String label, int index) {
        TextView option = new TextView(getContext());
        option.setText(label);
        option.setTextSize(20);
        option.setPadding(24, 12, 24, 12);
        option.setFocusable(true);
        option.setOnClickListener(new ClickHandler(index, 0, this));
        root.addView(option);
        return option;
    }

    private void markSelected() {
        TextView[] options = {defaultView, viewA, viewB, viewC};
        for (int i = 0; i < options.length; i++) {
            options[i].setSelected(i == position);
        }
    }

    /**
     * Stores the chosen option and marks it.
     */
    public void refreshSelection() {
        Hawk.put(key, position);
        markSelected();
    }

    /**
     * Focus has left the options for good: the dialog closes.
     */
    public void onFocusDismissed() {
        dismiss();
    }
}
