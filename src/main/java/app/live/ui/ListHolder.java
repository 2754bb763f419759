/*
 * The channel search panel of the live screen: a popup with a keyword field and the result area.
 * LivePlayTask action 0 creates it on first use, shows it and writes the keyword; updatingText is
 * set while the keyword is written from code so the text watchers can tell it from typing. A
 * keyword given before the panel existed (InputWatchers.pendingKeyword) is filled in at creation.
 * Every change of the keyword searches the channel names (ChannelSearch.matchChannel: substring,
 * pinyin or initials; hidden groups left out) on a worker thread and hands the matches to
 * zalrevex TaskRunnable kind 21, which shows them as ChannelAdapter5 rows in recyclerView; a
 * newer keyword drops the results of an older one. scrollTask closes the panel after a row was
 * chosen.
 */
package app.live.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.activity.ChannelSearch;
import app.data.ChannelRepository;
import app.live.adapter.ChannelAdapter5;
import app.model.ChannelGroup;
import app.model.ChannelItem;
import app.model.LiveChannel;
import app.zalrevex.TaskRunnable;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.util.ArrayList;

public class ListHolder {

    public final LivePlayActivity activity;
    public final PopupWindow popupWindow;
    public final EditText editText;
    public final TextView emptyView;
    public final CustomRecyclerView recyclerView;
    public final ChannelAdapter5 adapter;
    public final Runnable scrollTask;
    public boolean updatingText;
    private volatile int searchSerial;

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
        recyclerView = new CustomRecyclerView(activity);
        adapter = new ChannelAdapter5(activity);
        recyclerView.setAdapter(adapter);
        content.addView(recyclerView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
        editText.setText(InputWatchers.pendingKeyword);
        popupWindow = new PopupWindow(content, panelWidth(), ViewGroup.LayoutParams.MATCH_PARENT, true);
        scrollTask = () -> {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        };
    }

    /** Looks the keyword up in the channel lists; the matches replace the shown results. */
    public void search(String keyword) {
        InputWatchers.pendingKeyword = keyword;
        int serial = ++searchSerial;
        String key = keyword.trim();
        new Thread(() -> {
            ArrayList<ChannelItem> results = new ArrayList<>();
            if (!key.isEmpty()) {
                for (ChannelGroup large : new ArrayList<>(ChannelRepository.getInstance().groups)) {
                    for (LiveChannel group : large.items) {
                        if (group.hidden) {
                            continue;
                        }
                        for (ChannelItem item : group.sources) {
                            if (ChannelSearch.matchChannel(item.itemId, key) >= 0) {
                                results.add(item);
                            }
                        }
                    }
                }
            }
            if (serial == searchSerial) {
                recyclerView.post(new TaskRunnable(this, results, 21));
            }
        }, "live-search").start();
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
