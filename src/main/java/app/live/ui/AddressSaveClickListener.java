/*
 * One click listener class serves three LiveSourceDialog buttons, picked by kind. Kind 0 toggles
 * push auto-play. Kind 1 saves the name and URL inputs, either as a new address or as an edit of
 * the adapter's editingItem. Any other kind clears the inputs and leaves edit mode. Saving first
 * changes the dialog's addressItems list, then persists it with AppConfig.saveAddressList, then
 * refreshes the adapter and hands follow-up work to the activity's runOnUi.
 */
package app.live.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.orhanobut.hawk.Hawk;

import app.live.adapter.SourceAddressAdapter;
import app.runtime.AppConfig;
import app.runtime.PhpRuntimeUtils;
import app.runtime.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class AddressSaveClickListener implements View.OnClickListener {
    public final int kind;
    public final LiveSourceDialog holder;

    public AddressSaveClickListener(LiveSourceDialog liveSourceDialog, int i) {
        this.kind = i;
        this.holder = liveSourceDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                LiveSourceDialog liveSourceDialog = this.holder;
                // Stores the inverse of the current setting, then lets the dialog redraw its
                // button from the new value.
                boolean autoPlay = !AppConfig.getInstance().isPushAutoPlay();
                Hawk.put("推送自动播放", autoPlay);
                liveSourceDialog.updateAutoPlayButton();
                return;
            case 1:
                LiveSourceDialog liveSourceDialog2 = this.holder;
                EditText editText = liveSourceDialog2.nameInput;
                EditText editText2 = liveSourceDialog2.urlInput;
                CustomRecyclerView customRecyclerView = liveSourceDialog2.addressList;
                // Focus is released before the inputs are read and again after a successful save.
                InputWatchers.releaseInputFocus(editText, editText2, customRecyclerView);
                String obj = editText.getText().toString().trim();
                String readEditText = ConcatUtils.readEditText(editText2);
                if (TextUtils.isEmpty(readEditText)) {
                    ToastUtils.show(2, "请输入地址后保存");
                    return;
                }
                AddressItem addressItem = new AddressItem();
                // An empty name falls back to the URL, so every saved item has a display name.
                if (obj.isEmpty()) {
                    obj = readEditText;
                }
                addressItem.setLiveUrl(readEditText);
                addressItem.setLiveUrlName(obj);
                addressItem.setRequestUrl(readEditText);
                // The id hashes name, URL and the current time, so adding the same pair twice
                // would give different ids.
                addressItem.setItemId(PhpRuntimeUtils.hashString(obj + "_" + readEditText + "_" + System.currentTimeMillis(), "MD5"));
                SourceAddressAdapter sourceAddressAdapter = liveSourceDialog2.sourceAdapter;
                ArrayList arrayList = liveSourceDialog2.addressItems;
                boolean z = sourceAddressAdapter.editMode;
                LivePlayActivity livePlayActivity = liveSourceDialog2.activity;
                int i = 2;
                // In add mode, an exact name and URL match is rejected. A match on the name alone
                // is allowed and only changes the toast wording, which says same-named entries
                // merge into multiple lines in the channel list.
                if (!z) {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        AddressItem addressItem2 = (AddressItem) it.next();
                        if (addressItem2 != null && obj.equals(addressItem2.getLiveUrlName()) && readEditText.equals(addressItem2.getLiveUrl())) {
                            ToastUtils.show(2, "已存在相同线路");
                            return;
                        }
                    }
                }
                if (!z) {
                    Iterator it2 = arrayList.iterator();
                    boolean z2 = false;
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        }
                        AddressItem addressItem3 = (AddressItem) it2.next();
                        if (addressItem3 != null && obj.equals(addressItem3.getLiveUrlName())) {
                            z2 = true;
                            break;
                        }
                    }
                    // The new item is appended and saved, then looked up in the adapter's items to
                    // scroll to. If it is not found, the last row is used, or 0 when the adapter
                    // is empty.
                    arrayList.add(addressItem);
                    sourceAddressAdapter.editMode = false;
                    AppConfig.getInstance().saveAddressList(arrayList);
                    sourceAddressAdapter.notifyDataSetChanged();
                    ArrayList arrayList2 = sourceAddressAdapter.items;
                    int indexOf = arrayList2 == null ? -1 : arrayList2.indexOf(addressItem);
                    if (indexOf < 0) {
                        indexOf = Math.max(0, sourceAddressAdapter.getItemCount() - 1);
                    }
                    customRecyclerView.h0(indexOf);
                    // The auto-play flag is read once, so the UiTask and the toast agree on
                    // whether playback starts.
                    boolean l1 = AppConfig.getInstance().isPushAutoPlay();
                    livePlayActivity.runOnUi(new UiTask(i, liveSourceDialog2, addressItem, l1));
                    InputWatchers.releaseInputFocus(editText, editText2, customRecyclerView);
                    customRecyclerView.setSelection(indexOf);
                    ToastUtils.show(0, l1 ? z2 ? "已添加（同名多线路）并播放" : "已添加并播放" : z2 ? "已添加（频道列表同名合并为多线路）" : "已添加");
                    return;
                }
                // Edit mode needs editingItem to still be in the list by identity; otherwise the
                // save fails with a toast. The duplicate check skips the item itself, so saving
                // unchanged values succeeds.
                AddressItem addressItem4 = sourceAddressAdapter.editingItem;
                if (addressItem4 != null) {
                    Iterator it3 = arrayList.iterator();
                    while (it3.hasNext()) {
                        if (((AddressItem) it3.next()) == addressItem4) {
                            Iterator it4 = arrayList.iterator();
                            while (it4.hasNext()) {
                                AddressItem addressItem5 = (AddressItem) it4.next();
                                if (addressItem5 != addressItem4 && addressItem5 != null && obj.equals(addressItem5.getLiveUrlName()) && readEditText.equals(addressItem5.getLiveUrl())) {
                                    ToastUtils.show(2, "已存在相同线路");
                                    return;
                                }
                            }
                            addressItem4.setLiveUrlName(obj);
                            addressItem4.setLiveUrl(readEditText);
                            addressItem4.setRequestUrl(readEditText);
                            sourceAddressAdapter.editMode = false;
                            AppConfig.getInstance().saveAddressList(arrayList);
                            sourceAddressAdapter.notifyDataSetChanged();
                            livePlayActivity.runOnUi(new LogRefreshTask(liveSourceDialog2, i));
                            InputWatchers.releaseInputFocus(editText, editText2, customRecyclerView);
                            ToastUtils.show(0, "修改成功");
                            return;
                        }
                    }
                }
                ToastUtils.show(1, "修改失败，该频道项不存在");
                return;
            default:
                // Clears both inputs and turns off the adapter's edit mode.
                LiveSourceDialog liveSourceDialog3 = this.holder;
                liveSourceDialog3.nameInput.setText("");
                liveSourceDialog3.urlInput.setText("");
                liveSourceDialog3.sourceAdapter.editMode = false;
                return;
        }
    }
}
