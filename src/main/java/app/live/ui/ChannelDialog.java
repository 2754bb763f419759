/*
 * Track dialog: three tabs (video, audio, subtitles) over a list of the current player's tracks of
 * the chosen type. mode is the track type shown (2 video, 1 audio, 3 text). A click on a tab sets
 * the mode (ClickHandler type 1), a click on a row applies that track (ClickHandler's list branch).
 * While focusLocked is set after a row click, focus stays in the list until ChannelScrollTask has
 * moved it to the clicked row. focused tells whether a tab, rather than the list, has focus.
 */
package app.live.ui;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.util.List;

import adapter.LiveChannelAdapter;
import app.model.PlayerSettings;

public final class ChannelDialog extends ImmersiveDialog {
    public final LivePlayActivity activity;
    public final CustomRecyclerView list;
    public final LiveChannelAdapter adapter;
    /**
     * The video, audio and subtitle tabs.
     */
    public final TextView focusViewA;
    public final TextView focusViewB;
    public final TextView focusViewC;
    public int mode = 2;
    public boolean focusLocked;
    public boolean focused;

    public ChannelDialog(LivePlayActivity activity) {
        super(activity, R.style.live_msg_dialog_theme);
        this.activity = activity;
        setCanceledOnTouchOutside(true);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 24, 32, 24);
        LinearLayout tabs = new LinearLayout(activity);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        focusViewA = addTab(tabs, "视频", 2);
        focusViewB = addTab(tabs, "音频", 1);
        focusViewC = addTab(tabs, "字幕", 3);
        root.addView(tabs);
        list = new CustomRecyclerView(activity);
        ViewUtils.setupRecyclerView(list, false);
        adapter = new LiveChannelAdapter(activity);
        adapter.listener = new ScrollStateListener(this);
        list.setAdapter(adapter);
        list.setOnFocusChangeListener(new FocusListener(this, 6));
        root.addView(list, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
        refreshRows();
        adapter.setMode(mode);
        notifyChanged();
    }

    private TextView addTab(LinearLayout tabs, String label, int type) {
        TextView tab = new TextView(getContext());
        tab.setText(label);
        tab.setTextSize(20);
        tab.setPadding(24, 12, 24, 12);
        tab.setFocusable(true);
        tab.setOnClickListener(new ClickHandler(type, 1, this));
        tab.setOnFocusChangeListener(new FocusChangeHandler(this, type));
        tabs.addView(tab);
        return tab;
    }

    /**
     * Reloads the track list from the player now playing; only PlayerSettings entries are tracks
     * this dialog can apply.
     */
    public void refreshRows() {
        adapter.settings.clear();
        List tracks = activity.getVideoView().mTrackList;
        if (tracks != null) {
            for (Object track : tracks) {
                if (track instanceof PlayerSettings) {
                    adapter.settings.add(track);
                }
            }
        }
    }

    /**
     * Marks the tab of the current mode.
     */
    public void notifyChanged() {
        markTab(focusViewA, 2);
        markTab(focusViewB, 1);
        markTab(focusViewC, 3);
    }

    private void markTab(TextView tab, int type) {
        tab.setSelected(type == mode);
        tab.setTextColor(type == mode ? activity.getSelectedTextColor() : -1);
    }
}
