/*
 * The settings rows of the live screen's settings menu (LiveActionTarget.groupAdapter): one text
 * row per item of the open setting group, a check mark on the checked rows and the selected
 * background on selectedPosition. A click goes through ClickHandler type 3 to owner, the menu's
 * PlayerRetryHandler, and from there to LiveActionTarget.onSettingSelected.
 */
package app.live.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.live.ui.ClickHandler;
import app.runtime.ScreenSizeHelper;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;
import java.util.HashSet;

public class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList items = new ArrayList();
    public final HashSet<Integer> checked = new HashSet<>();
    public Object owner;
    public int selectedPosition = -1;
    /** ClickHandler branch of the rows' clicks. */
    protected int clickType = 3;

    public void setItems(ArrayList list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        checked.clear();
        notifyDataSetChanged();
    }

    /** Marks row index; single clears the other marks first (one choice among the rows). */
    public void setChecked(int index, boolean value, boolean single) {
        if (single) {
            checked.clear();
        }
        if (value) {
            checked.add(index);
        } else {
            checked.remove(index);
        }
        notifyDataSetChanged();
    }

    public boolean isChecked(int index) {
        return checked.contains(index);
    }

    public void setSelectedPosition(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        if (previous >= 0) {
            notifyItemChanged(previous);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void setOnItemClickListener(Object listener) {
        owner = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        row.setSingleLine(true);
        row.setPadding(24, 0, 24, 0);
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
        row.setFocusable(true);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenSizeHelper.itemHeight > 0 ? ScreenSizeHelper.itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        String text = String.valueOf(items.get(position));
        row.setText(isChecked(position) ? "√ " + text : text);
        row.setTextColor(isChecked(position) ? LivePlayActivity.selectedTextColor : Color.WHITE);
        row.setBackground(position == selectedPosition ? LivePlayActivity.getSelectedBackground() : LivePlayActivity.normalBackground);
        row.setOnClickListener(new ClickHandler(position, clickType, this));
    }
}
