/*
 * Shows the saved live source addresses in a RecyclerView and handles every tap, long press and
 * focus change on its rows itself, dispatching on the clicked view's id. Each clickable child
 * carries its adapter position as an Integer tag, and onClick, onLongClick and onFocusChange read
 * that tag to find the AddressItem. currentIndex marks the chosen address and focusIndex the
 * focused row, and both decide row styling on every bind. Deleting goes through a confirmation
 * dialog whose buttons are routed back into this same onClick. Deletions and move-to-top edits are
 * written back under the "live_json_list" key.
 */
package app.live.adapter;

import app.live.ui.LiveAddressDialog;
import app.live.ui.ImmersiveDialog;
import app.live.ui.InputWatchers;
import app.live.ui.TaskRunnable;
import app.runtime.AppConfig;
import app.runtime.ToastUtils;
import util.ErrorMessages;

import androidx.recyclerview.widget.RecyclerView;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public final class LiveAddressAdapter extends RecyclerView.Adapter<LiveAddressViewHolder> implements View.OnClickListener, View.OnLongClickListener, View.OnFocusChangeListener {
    public LivePlayActivity activity;
    /**
     * Holds AddressItem entries. This same list object is written to storage after a delete or a
     * move-to-top, so any edit made here is what gets persisted.
     */
    public ArrayList addresses;
    /**
     * Position of the chosen address, or -1 when none is chosen. It is shifted whenever rows
     * before it are removed or moved, so it keeps pointing at the same item.
     */
    public int currentIndex;
    /**
     * Confirmation dialog, created on the first delete request and reused for every later one.
     */
    public ImmersiveDialog dialog;
    /**
     * Position of the row holding focus, or -1 after focus has left. It only affects highlighting.
     */
    public int focusIndex;
    public LiveAddressDialog listener;

    /**
     * Full bind, shared by both onBindViewHolder overloads. The position tag goes on every
     * clickable child so the shared listeners can resolve the row, and this adapter is registered
     * as their listener.
     */
    public void bindAddress(LiveAddressViewHolder liveAddressViewHolder) {
        int layoutPosition = liveAddressViewHolder.getLayoutPosition();
        Integer integer = Integer.valueOf(layoutPosition);
        liveAddressViewHolder.urlText.setTag(integer);
        Integer integer2 = Integer.valueOf(layoutPosition);
        liveAddressViewHolder.copyIcon.setTag(integer2);
        Integer integer3 = Integer.valueOf(layoutPosition);
        liveAddressViewHolder.deleteIcon.setTag(integer3);
        Integer integer4 = Integer.valueOf(layoutPosition);
        liveAddressViewHolder.topIcon.setTag(integer4);
        liveAddressViewHolder.urlText.setText(((AddressItem)this.addresses.get(layoutPosition)).getLiveUrlName());
        // Focused and current state are computed from the adapter fields on each bind instead of
        // being kept in the holder, so a recycled view always shows the right state.
        InputWatchers.setItemState(liveAddressViewHolder.urlText, InputWatchers.isFocusedItem(liveAddressViewHolder.urlText, this.focusIndex, layoutPosition), layoutPosition == this.currentIndex, this.activity);
        liveAddressViewHolder.urlText.setOnLongClickListener(this);
        liveAddressViewHolder.urlText.setOnClickListener(this);
        liveAddressViewHolder.urlText.setOnFocusChangeListener(this);
        liveAddressViewHolder.deleteIcon.setOnClickListener(this);
        liveAddressViewHolder.copyIcon.setOnClickListener(this);
        liveAddressViewHolder.topIcon.setOnClickListener(this);
        InputWatchers.setupItemNavigation(liveAddressViewHolder.itemView, layoutPosition, this.getItemCount(), 2131427427);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be shown before addresses is assigned.
        int i = 0;
        if(this.addresses != null) {
            i = this.addresses.size();
        }
        return i;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so after a delete or a move an id names a slot, not an
        // address.
        return position;
    }

    @Override
    public void onBindViewHolder(LiveAddressViewHolder liveAddressViewHolder, int index) {
        bindAddress(liveAddressViewHolder);
    }

    @Override
    public void onClick(View v) {
        String liveUrl;
        int id = v.getId();
        // Every view routed here, including the dialog's confirm and cancel buttons, must carry an
        // Integer tag, or the unboxing on the next line throws.
        Integer index = (Integer)v.getTag();
        int itemIndex = index;
        switch(id) {
            // The cancel button only closes the dialog.
            case 2131427610: {
                if(this.dialog != null) {
                    this.dialog.dismiss();
                }
                return;
            }
            // The confirm button deletes the row whose position was copied onto it when the dialog
            // was opened.
            case 2131428146: {
                if(itemIndex >= this.addresses.size()) {
                    return;
                }

                this.addresses.remove(itemIndex);
                // Keeps the selection on the same item. For example, with currentIndex 3, deleting
                // row 1 gives 2, and deleting row 3 gives -1.
                if(this.currentIndex == itemIndex) {
                    this.currentIndex = -1;
                }
                else if(this.currentIndex > itemIndex) {
                    this.currentIndex--;
                }

                this.notifyItemRemoved(itemIndex);
                // Rebinds every row from the removed slot onward, so the shifted rows get fresh
                // position tags. Without this, a stale tag would point a later click at the wrong
                // item.
                this.notifyItemRangeChanged(itemIndex, this.addresses.size());
                AppConfig.getInstance().save(this.addresses, "live_json_list");
                if(this.dialog == null) {
                    return;
                }

                this.dialog.dismiss();
                return;
            }
            // The move-to-top icon.
            case 2131428478: {
                if(itemIndex >= this.addresses.size()) {
                    return;
                }

                // The item at position 0 is already first, so nothing changes and nothing is
                // saved.
                if(itemIndex > 0) {
                    // Removing the item and reinserting it at 0 shifts rows 0 to itemIndex-1 down
                    // by one. For example, moving row 4 while currentIndex is 2 makes currentIndex
                    // 3, and a currentIndex of 6 stays unchanged.
                    this.addresses.add(0, (AddressItem)this.addresses.remove(itemIndex));
                    if(this.currentIndex == itemIndex) {
                        this.currentIndex = 0;
                    }
                    else if(this.currentIndex >= 0 && this.currentIndex < itemIndex) {
                        this.currentIndex++;
                    }

                    // Only rows 0 to itemIndex move, which makes itemIndex+1 rows to rebind.
                    this.notifyItemRangeChanged(0, itemIndex + 1);
                    AppConfig.getInstance();
                    Hawk.put("live_json_list", this.addresses);
                }

                return;
            }
            // Copies the row's URL to the system clipboard. Any exception is handed to the a_2.z
            // helper together with a prefix message.
            case 2131428617: {
                try {
                    liveUrl = ((AddressItem)this.addresses.get(itemIndex)).getLiveUrl();
                    ((ClipboardManager)v.getContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("text", liveUrl));
                    ToastUtils.show(Toast.LENGTH_SHORT, "已复制");
                }
                catch(Exception e) {
                    androidx.activity.result.ResultUtils.appendMessageAndShow(e, new StringBuilder("复制失败，请重新复制或重新打开界面再复制，错误信息："), 1);
                }
                return;
            }
            // The delete icon only asks for confirmation; the removal happens in the
            // confirm-button case.
            case 2131428618: {
                liveUrl = ((AddressItem)this.addresses.get(itemIndex)).getLiveUrl();
                if(this.dialog == null) {
                    this.dialog = new ImmersiveDialog(this.activity, 2131951783);
                }

                // The content view is set again on every request, so the views looked up below are
                // the ones currently shown.
                this.dialog.setContentView(2131623980);
                this.dialog.setCanceledOnTouchOutside(true);
                TextView textView = dialog.findViewById(2131428471);
                TextView messageView = dialog.findViewById(2131428113);
                messageView.setText("是否删除 " + liveUrl + " ?");
                TextView confirmButton = dialog.findViewById(2131428146);
                TextView cancelButton = dialog.findViewById(2131427610);
                // Focus starts on cancel, so pressing select at once dismisses the dialog instead
                // of deleting.
                cancelButton.requestFocus();
                textView.setText("删除提示 !");
                confirmButton.setText("确定");
                cancelButton.setText("取消");
                this.dialog.show();
                // Both buttons get the row's tag so the confirm branch knows which item to remove.
                confirmButton.setTag(index);
                cancelButton.setTag(index);
                confirmButton.setOnClickListener(this);
                cancelButton.setOnClickListener(this);
                return;
            }
            // Tapping the address text makes that row the current address.
            case 2131428620: {
                int lastIndex = this.currentIndex;
                this.currentIndex = itemIndex;
                // The previous row is rebound only when one was chosen and it differs from the
                // tapped row. The newly chosen row is always rebound.
                if (lastIndex >= 0 && lastIndex != itemIndex) {
                    this.notifyItemChanged(lastIndex);
                }

                this.notifyItemChanged(this.currentIndex);
                AddressItem addressItem = (AddressItem)this.addresses.get(itemIndex);
                // start parsing the selected address
                synchronized (this) {
                    kotlin.collections.BackgroundExecutors.queueSerial(new androidx.lifecycle.KindTask(addressItem, 27));
                }
                ToastUtils.show(Toast.LENGTH_SHORT, "正在解析，解析结果点击JSON按钮刷新查看");
                return;
            }
            default: {

            }
        }

    }

    @Override
    public LiveAddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = ErrorMessages.inflate(parent, 2131624087, parent, false);
        LiveAddressViewHolder addressViewHolder = new LiveAddressViewHolder(inflatedView);
        addressViewHolder.urlText = inflatedView.findViewById(2131428620);
        addressViewHolder.deleteIcon = inflatedView.findViewById(2131428618);
        addressViewHolder.copyIcon = inflatedView.findViewById(2131428617);
        addressViewHolder.topIcon = inflatedView.findViewById(2131428478);
        return addressViewHolder;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The tag set in bindAddress gives the row position.
        int position = (Integer)v.getTag();
        // Focus gained on a view that InputWatchers does not report as interactive is ignored.
        if(hasFocus && !InputWatchers.isInteractive(v)) {
            return;
        }

        // losing focus clears the focused position
        if(!hasFocus) {
            position = -1;
        }

        CustomRecyclerView customRecyclerView = null;
        LiveAddressDialog addressDialog = this.listener;
        CustomRecyclerView recyclerView = addressDialog == null ? null : addressDialog.recyclerView;
        // A focus loss is always recorded. A focus gain is recorded only when there is no dialog
        // list, or when that list is interactive.
        if(position < 0 || (recyclerView == null || InputWatchers.isInteractive(recyclerView))) {
            int oldIndex = this.focusIndex;
            if(oldIndex != position) {
                this.focusIndex = position;
                if(addressDialog != null) {
                    customRecyclerView = addressDialog.recyclerView;
                }

                // The previous focus index is handed to the posted TaskRunnable. The list is null
                // when there is no dialog.
                InputWatchers.postFocusTask(customRecyclerView, new TaskRunnable(oldIndex, 13, this));
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        // The item is looked up before the id is checked, so the tag must name a valid position
        // for any view using this listener.
        int position = (Integer)v.getTag();
        AddressItem addressItem = (AddressItem)this.addresses.get(position);
        switch(id) {
            case 2131428620: {
                LiveAddressDialog addressDialog = this.listener;
                if(addressDialog != null) {
                    addressDialog.showEditor(addressItem);
                }

                break;
            }
            default: {

            }
        }

        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void onBindViewHolder(LiveAddressViewHolder liveAddressViewHolder, int index, List payloads) {
        // When isFocusPayload reports true, only the focused and current styling is reapplied. Any
        // other case runs the full bindAddress.
        if(InputWatchers.isFocusPayload(payloads)) {
            int layoutPosition = liveAddressViewHolder.getLayoutPosition();
            boolean isCurrent = layoutPosition == this.currentIndex;
            boolean isFocused = this.focusIndex == layoutPosition;
            InputWatchers.setItemState(liveAddressViewHolder.urlText, isFocused, isCurrent, this.activity);
        }
        else {
            this.bindAddress(liveAddressViewHolder);
        }
    }

}
