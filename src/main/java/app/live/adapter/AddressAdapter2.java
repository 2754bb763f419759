/*
 * Rows of LiveAddressDialog's current tab: each shows an AddressItem's name with copy, delete and
 * move-to-top icons. Tapping the name turns the address on or off (an address turned on is parsed
 * in the background), a long press opens the dialog's editor, and every change is written back
 * through the dialog's saveItems. items is the dialog's own list. selectedPosition is the address
 * turned on last and focusedPosition the focused row; both only style the rows.
 */
package app.live.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.live.ui.ImmersiveDialog;
import app.live.ui.InputWatchers;
import app.live.ui.LiveAddressDialog;
import app.live.ui.TaskRunnable;
import app.runtime.ToastUtils;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;
import java.util.List;

import util.ErrorMessages;

public final class AddressAdapter2 extends RecyclerView.Adapter<LiveAddressViewHolder>
        implements View.OnClickListener, View.OnLongClickListener, View.OnFocusChangeListener {
    /**
     * The dialog's own list, so the adds, removes and reorders below are what saveItems writes
     * back.
     */
    public ArrayList<AddressItem> items;
    /**
     * Index of the row shown as selected. It starts at 0, not -1, and drops to -1 only when that
     * row is deleted.
     */
    public int selectedPosition;
    public int focusedPosition = -1;
    public LivePlayActivity activity;
    public LiveAddressDialog dialog;
    /**
     * Stored by setOnSelectListener; nothing in this class calls it.
     */
    public Callback onSelectListener;
    /** The delete confirmation, created on first use. */
    public ImmersiveDialog confirmDialog;

    public void setOnSelectListener(Callback listener) {
        this.onSelectListener = listener;
    }

    /** Turns item on, makes it the selected row, saves the tab and starts parsing it. */
    public void selectItem(AddressItem item) {
        // The row selected before. It is refreshed only when it is a valid index other than the
        // new one, so a single-row change redraws just that row.
        int last = selectedPosition;
        selectedPosition = items.indexOf(item);
        item.setSelected(true);
        if (last >= 0 && last != selectedPosition && last < items.size()) {
            notifyItemChanged(last);
        }
        notifyItemChanged(selectedPosition);
        dialog.saveItems();
        kotlin.collections.BackgroundExecutors.queueSerial(new androidx.lifecycle.KindTask(item, 27));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an address gets a new id whenever it moves up or a row above it is
        // deleted.
        return position;
    }

    @Override
    public LiveAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ErrorMessages.inflate(parent, 2131624087, parent, false);
        LiveAddressViewHolder holder = new LiveAddressViewHolder(view);
        holder.urlText = view.findViewById(2131428620);
        holder.deleteIcon = view.findViewById(2131428618);
        holder.copyIcon = view.findViewById(2131428617);
        holder.topIcon = view.findViewById(2131428478);
        return holder;
    }

    @Override
    public void onBindViewHolder(LiveAddressViewHolder holder, int position) {
        // Every clickable view carries its row index as its tag. onClick, onLongClick and
        // onFocusChange read the row back from the tag, which is why each rebind resets it.
        Integer tag = position;
        holder.urlText.setTag(tag);
        holder.copyIcon.setTag(tag);
        holder.deleteIcon.setTag(tag);
        holder.topIcon.setTag(tag);
        holder.urlText.setText(items.get(position).getLiveUrlName());
        setState(holder, position);
        holder.urlText.setOnClickListener(this);
        holder.urlText.setOnLongClickListener(this);
        holder.urlText.setOnFocusChangeListener(this);
        holder.copyIcon.setOnClickListener(this);
        holder.deleteIcon.setOnClickListener(this);
        holder.topIcon.setOnClickListener(this);
        InputWatchers.setupItemNavigation(holder.itemView, position, getItemCount(), 2131427427);
    }

    @Override
    public void onBindViewHolder(LiveAddressViewHolder holder, int position, List payloads) {
        // A focus payload only restyles the row; any other payload falls back to the full bind,
        // which also resets text, tags and listeners.
        if (InputWatchers.isFocusPayload(payloads)) {
            setState(holder, position);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    private void setState(LiveAddressViewHolder holder, int position) {
        InputWatchers.setItemState(holder.urlText, focusedPosition == position, items.get(position).isSelected(), activity);
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        int id = v.getId();
        // The cancel button of the delete confirmation is handled before the bounds check, so it
        // always closes the box.
        if (id == 2131427610) {
            confirmDialog.dismiss();
            return;
        }
        // A tag can point past the end after rows were removed and not yet rebound; such taps are
        // ignored.
        if (position >= items.size()) {
            return;
        }
        AddressItem item = items.get(position);
        if (id == 2131428620) {
            if (item.isSelected()) {
                item.setSelected(false);
                notifyItemChanged(position);
                dialog.saveItems();
            } else {
                selectItem(item);
                ToastUtils.show(0, "正在解析，解析结果点击JSON按钮刷新查看");
            }
        } else if (id == 2131428617) {
            ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("text", item.getLiveUrl()));
            ToastUtils.show(0, "已复制");
        } else if (id == 2131428478) {
            // Moving to the top shifts every row above it down by one. With items A,B,C,D,
            // selectedPosition 1 and a tap on row 3, the list becomes D,A,B,C and selectedPosition
            // becomes 2. Rows 0 to position are rebound so their tags match again; rows after it
            // keep their places.
            if (position > 0) {
                items.add(0, items.remove(position));
                if (selectedPosition == position) {
                    selectedPosition = 0;
                } else if (selectedPosition >= 0 && selectedPosition < position) {
                    selectedPosition++;
                }
                notifyItemRangeChanged(0, position + 1);
                dialog.saveItems();
            }
        } else if (id == 2131428618) {
            showDeleteConfirm(position, item);
        } else if (id == 2131428146) {
            // The confirm button's tag is the row captured when the box opened. Deleting row 1
            // while row 3 is selected leaves selectedPosition 2; deleting the selected row clears
            // it to -1.
            confirmDialog.dismiss();
            items.remove(position);
            if (selectedPosition == position) {
                selectedPosition = -1;
            } else if (selectedPosition > position) {
                selectedPosition--;
            }
            notifyItemRemoved(position);
            // Rebinds the rows that shifted up, so their tags drop by one.
            notifyItemRangeChanged(position, items.size());
            dialog.saveItems();
            dialog.updateEmptyView();
        }
    }

    // Same confirm box as LiveAddressAdapter; both buttons carry the row and come back to onClick.
    private void showDeleteConfirm(int position, AddressItem item) {
        // One dialog is kept and reused, but its content is set again on every call. Both buttons
        // get this adapter as listener and this row as tag.
        if (confirmDialog == null) {
            confirmDialog = new ImmersiveDialog(activity, 2131951783);
        }
        confirmDialog.setContentView(2131623980);
        confirmDialog.setCanceledOnTouchOutside(true);
        ((TextView) confirmDialog.findViewById(2131428471)).setText("删除提示 !");
        ((TextView) confirmDialog.findViewById(2131428113)).setText("是否删除 " + item.getLiveUrlName() + " ?");
        TextView confirm = confirmDialog.findViewById(2131428146);
        TextView cancel = confirmDialog.findViewById(2131427610);
        confirm.setText("确定");
        cancel.setText("取消");
        confirm.setTag(position);
        cancel.setTag(position);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        confirmDialog.show();
        // Focus starts on cancel, so pressing select straight away keeps the address.
        cancel.requestFocus();
    }

    @Override
    public boolean onLongClick(View v) {
        int position = (Integer) v.getTag();
        if (position < items.size()) {
            dialog.showEditor(items.get(position));
        }
        // Returning true consumes the long press, so no click on the name follows and the address
        // is not turned on or off as well.
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus sets -1, so at most one row is styled as focused. The previous row goes to
        // a TaskRunnable posted through the dialog's list, after focusedPosition has already
        // changed.
        int position = hasFocus ? (Integer) v.getTag() : -1;
        int old = focusedPosition;
        if (old != position) {
            focusedPosition = position;
            InputWatchers.postFocusTask(dialog.recyclerView, new TaskRunnable(old, 16, this));
        }
    }
}
