/*
 * Lists twelve subtitle translation languages from DebugState.languages. A row whose position
 * equals AppConfig's translation index gets a check prefix and the selected text color. The
 * focused row, stored in selectedPosition, gets the highlight background. Gaining focus updates
 * selectedPosition and posts a restyle task. A click saves the index, refreshes the subtitle
 * settings dialog, shows a toast and dismisses the menu through the TipDialog listener.
 */
package app.live.adapter;

import app.live.ui.CallbackDispatcher;
import app.live.ui.IndexedOwnerRef;
import app.live.ui.InputWatchers;
import app.live.ui.ShortcutMenuDialog;
import app.live.ui.SubtitleSettingsDialog;
import app.live.ui.TaskRunnable;
import app.log.DebugState;
import app.runtime.AppConfig;
import app.runtime.ToastUtils;
import util.ErrorMessages;

import androidx.recyclerview.widget.RecyclerView;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.github.tvbox.osc.ui.tv.CustomView.MarqueeTextView;
import com.orhanobut.hawk.Hawk;

import java.util.List;

public final class SubtitleLanguageAdapter extends RecyclerView.Adapter<MarqueeViewHolder> implements View.OnClickListener, View.OnFocusChangeListener {
    public final LivePlayActivity activity;
    public final CustomRecyclerView recyclerView;
    public TipDialog listener;
    /**
     * Focused row, or -1 before any row has gained focus. It is distinct from the saved
     * translation index.
     */
    public int selectedPosition = -1;

    public SubtitleLanguageAdapter(LivePlayActivity activity, CustomRecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.setHasStableIds(true);
    }
    @Override
    public int getItemCount() {
        // The count is fixed at 12, and bindItem indexes DebugState.languages with every position
        // below it.
        return 12;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    public void bindItem(MarqueeViewHolder marqueeViewHolder, int indexs) {
        String language = DebugState.languages[indexs];
        marqueeViewHolder.text.setTag(Integer.valueOf(indexs));

        MarqueeTextView textView = marqueeViewHolder.text;
        TextUtils.TruncateAt truncateAt = TextUtils.TruncateAt.END;
        // Ellipsizing is reset to END first, because a recycled view may still carry MARQUEE from
        // another row.
        textView.setEllipsize(truncateAt);
        if (indexs == AppConfig.getInstance().getTranslationIndex()) {
            marqueeViewHolder.text.setText("√ " + language);
            marqueeViewHolder.text.setTextColor(this.activity.getSelectedTextColor());
            marqueeViewHolder.text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            marqueeViewHolder.text.setText(language);
            marqueeViewHolder.text.setTextColor(-1);
        }

        // Focus overrides the saved-row text color with white. A row that is both saved and
        // focused keeps its check prefix and shows white text on the highlight.
        if (this.selectedPosition == indexs) {
            marqueeViewHolder.text.setTextColor(-1);
            marqueeViewHolder.text.setBackground(LivePlayActivity.getSelectedBackground());
            marqueeViewHolder.text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            // Rows without focus get the plain background resource.
            marqueeViewHolder.text.setBackgroundResource(2131231221);
        }

        marqueeViewHolder.text.setOnClickListener(this);
        marqueeViewHolder.text.setOnFocusChangeListener(this);
        // Receives the position and the fixed count of 12.
        InputWatchers.setupItemNavigation(marqueeViewHolder.text, indexs, 12, -1);
    }

    @Override
    public void onBindViewHolder(MarqueeViewHolder marqueeViewHolder, int indexs) {
        bindItem(marqueeViewHolder, indexs);
    }
    @Override
    public void onClick(View view) {
        // The tag was set in bindItem.
        Integer tag = (Integer)view.getTag();
        int index = tag;
        TipDialog tipDialog = this.listener;

        if(tipDialog != null) {
            // The listener must be a CallbackDispatcher whose target is a ShortcutMenuDialog and
            // whose payload is an IndexedOwnerRef, or these casts throw.
            CallbackDispatcher callbackDispatcher = (CallbackDispatcher)tipDialog;
            ShortcutMenuDialog shortcutMenuDialog = (ShortcutMenuDialog)callbackDispatcher.first;
            IndexedOwnerRef indexedOwnerRef = (IndexedOwnerRef)callbackDispatcher.second;
            SubtitleSettingsDialog settingsDialog = indexedOwnerRef.owner;

            AppConfig appConfig = AppConfig.getInstance();
            // Only positions 0 to 11 are stored. The translation index is set in AppConfig, the
            // boxed tag is put under the Hawk key, and then DebugState.refresh runs.
            if (index >= 0 && index < 12) {
                appConfig.translationIndex = index;
                Hawk.put("字幕翻译语言", tag);
                DebugState.refresh();
            }
            // The settings dialog is refreshed before the menu is dismissed.
            settingsDialog.refreshLanguageLabel();
            settingsDialog.applySubtitleStyle();

            ToastUtils.show(Toast.LENGTH_SHORT, "翻译为：" + DebugState.languages[index]);

            shortcutMenuDialog.dismiss();
        }
    }
    @Override
    public MarqueeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ErrorMessages.inflate(parent, 2131624084, parent, false);
        MarqueeViewHolder marqueeViewHolder = new MarqueeViewHolder(view);
        marqueeViewHolder.text = view.findViewById(2131428403);
        return marqueeViewHolder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus leaves selectedPosition unchanged, so the last focused row stays
        // highlighted.
        if (!hasFocus) {
            return;
        }

        int position = (Integer)v.getTag();
        int oldSelectedPosition = this.selectedPosition;
        if (position != oldSelectedPosition) {
            this.selectedPosition = position;
            // The previous position goes to the posted task, which runs on the list outside this
            // focus callback.
            TaskRunnable focusTask = new TaskRunnable(oldSelectedPosition, 18, this);
            InputWatchers.postFocusTask(this.recyclerView, focusTask);
        }
    }

    public void setOnSelectListener(TipDialog onItemClickListener) {
        this.listener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(MarqueeViewHolder marqueeViewHolder, int position, List payloads) {
        // When isFocusPayload reports true, only the focus styling is reapplied. Any other case
        // runs a full bindItem.
        if (InputWatchers.isFocusPayload(payloads)) {
            int layoutPosition = marqueeViewHolder.getLayoutPosition();
            boolean focused = (this.selectedPosition == layoutPosition);
            MarqueeTextView marqueeTextView = marqueeViewHolder.text;
            InputWatchers.setItemState(marqueeTextView, focused, false, null);

            // setItemState was passed false for the current state. Because of that, a saved row
            // without focus gets its selected color and marquee back here.
            if (this.selectedPosition != layoutPosition && layoutPosition >= 0
                    && layoutPosition == AppConfig.getInstance().getTranslationIndex()) {
                marqueeTextView.setTextColor(this.activity.getSelectedTextColor());
                marqueeTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }
        } else {
            bindItem(marqueeViewHolder, position);
        }
    }
}
