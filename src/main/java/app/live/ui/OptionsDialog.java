/*
 * A column of option buttons, each running its action and closing the dialog when clicked. The
 * focused button is drawn in the selected text colour; refreshButtons redraws them whenever one
 * gains or loses focus (FocusListener kind 1).
 */
package app.live.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public final class OptionsDialog extends ImmersiveDialog {
    public final LivePlayActivity activity;
    public final TextView[] buttons;

    public OptionsDialog(LivePlayActivity activity, String[] labels, Runnable[] actions) {
        super(activity, R.style.live_msg_dialog_theme);
        this.activity = activity;
        setCanceledOnTouchOutside(true);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 24, 32, 24);
        buttons = new TextView[labels.length];
        for (int i = 0; i < labels.length; i++) {
            TextView button = new TextView(activity);
            button.setText(labels[i]);
            button.setTextSize(20);
            button.setPadding(24, 12, 24, 12);
            button.setFocusable(true);
            Runnable action = actions[i];
            button.setOnClickListener(v -> {
                action.run();
                dismiss();
            });
            button.setOnFocusChangeListener(new FocusListener(this, 1));
            root.addView(button);
            buttons[i] = button;
        }
        setContentView(root);
        refreshButtons();
    }

    public void refreshButtons() {
        for (TextView button : buttons) {
            button.setTextColor(button.hasFocus() ? activity.getSelectedTextColor() : -1);
        }
    }
}
