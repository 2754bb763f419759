/*
 * The shortcut picker's list (ShortcutMenuDialog): one row a catalogue shortcut
 * (ShortcutsMenuItem.menuItems), a picked one marked "√". selectedPosition is the highlighted row,
 * and refreshPosition redraws one row through TaskRunnable kind 17, which skips positions outside
 * the list. OK on a row picks or unpicks its shortcut, and the shortcut column follows
 * (ShortcutTask 2).
 */
package app.live.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.live.ui.InputWatchers;
import app.live.ui.TaskRunnable;
import app.model.ShortcutTask;
import util.ErrorMessages;

import com.github.tvbox.osc.bean.ShortcutsMenuItem;

public class ShortcutsAdapter2 extends RecyclerView.Adapter<MarqueeViewHolder> {
    public int selectedPosition;

    public void refreshPosition(int position) {
        new TaskRunnable(position, 17, this).run();
    }

    @Override
    public int getItemCount() {
        return ShortcutsMenuItem.menuItems.size();
    }

    @Override
    public MarqueeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ErrorMessages.inflate(parent, 2131624084, parent, false);
        MarqueeViewHolder holder = new MarqueeViewHolder(view);
        holder.text = view.findViewById(2131428403);
        return holder;
    }

    @Override
    public void onBindViewHolder(MarqueeViewHolder holder, int position) {
        ShortcutsMenuItem item = ShortcutsMenuItem.menuItems.get(position);
        holder.text.setText(item.isSelected() ? "√ " + item.getFunction() : item.getFunction());
        InputWatchers.setItemState(holder.text, position == selectedPosition, false, null);
        InputWatchers.setupItemNavigation(holder.text, position, getItemCount(), -1);
        holder.text.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && position != selectedPosition) {
                int previous = selectedPosition;
                selectedPosition = position;
                refreshPosition(previous);
                refreshPosition(position);
            }
        });
        holder.text.setOnClickListener(v -> {
            item.setSelected(!item.isSelected());
            new ShortcutTask(2).run();
            refreshPosition(position);
        });
    }
}
