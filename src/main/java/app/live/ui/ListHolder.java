/*
 * The channel search panel of the live screen: a popup with a keyword field and the result area.
 * LivePlayTask action 0 creates it on first use, shows it and writes the keyword; updatingText is
 * set while the keyword is written from code so the text watchers can tell it from typing.
 */
package app.live.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public class ListHolder {

    public final LivePlayActivity activity;
    public final PopupWindow popupWindow;
    public final EditText editText;
    public final TextView emptyView;
    public boolean updatingText;

    public ListHolder(LivePlayActivity activity) {
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xCC000000);
        editText = new EditText(activity);
        editText.setSingleLine(true);
        editText.setTextColor(LivePlayActivity.normalTextColor);
        content.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyView = new TextView(activity);
        emptyView.setTextColor(LivePlayActivity.secondaryTextColor);
        emptyView.setVisibility(View.GONE);
        content.addView(emptyView);
        popupWindow = new PopupWindow(content, panelWidth(), ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    private int panelWidth() {
        return activity.getResources().getDisplayMetrics().widthPixels / 3;
    }

    public void show() {
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.START | Gravity.TOP, 0, 0);
        editText.requestFocus();
    }

    /** Applies a changed panel width while the panel is showing. */
    public void refresh() {
        if (popupWindow.isShowing()) {
            popupWindow.update(panelWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
