/*
 * A form for adding or editing one JSON-style address entry, with name, address and request
 * headers, in the list held by a LiveAddressDialog. The constructor labels the reused form rows,
 * hides the ones this entry does not use, prefills from an existing item and registers with
 * EventBus. The refresh handler fills or clears fields from posted MessageEvents and can trigger
 * save. save builds a new AddressItem from the fields, then either replaces the edited entry in
 * place and persists the list, or adds the item through the dialog. dismiss detaches the watchers
 * and unregisters from EventBus.
 */
package app.live.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.event.MessageEvent;
import app.log.DebugState;
import app.runtime.PhpRuntimeUtils;
import app.runtime.ToastUtils;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubscribeEditDialog extends ImmersiveDialog {

    public final LivePlayActivity activity;
    /**
     * The item being edited, or null when adding; save uses it to find the entry to replace.
     */
    public final AddressItem item;
    /**
     * Supplies the target LiveAddressDialog through its target field; with a null host, save only
     * shows a toast and dismisses.
     */
    public final MultiCallback listHost;
    public final EditText nameInput;
    public final EditText urlInput;
    /**
     * Set only when the layout has a headers row, so every use checks it for null.
     */
    public EditText headersInput;

    public SubscribeEditDialog(LivePlayActivity act, AddressItem existing, MultiCallback host) {
        super(act, R.style.RoundCornerDialog);
        this.activity = act;
        this.item = existing;
        this.listHost = host;
        setContentView(R.layout.dialog_add_address_json);
        setCanceledOnTouchOutside(true);
        TextView tvTitle = findViewById(R.id.tv_form_title);
        tvTitle.setText(existing == null ? "添加 JSON 解析" : "编辑 JSON 解析");
        nameInput = bindInput(R.id.row_name, "订阅名称", "名称(选填)");
        urlInput = bindInput(R.id.row_json, "订阅地址", "JSON 地址 / 脚本路径");
        hideRow(R.id.row_epg);
        hideRow(R.id.row_key);
        hideRow(R.id.row_default_epg);
        hideRow(R.id.row_live);
        hideRow(R.id.row_def_id);
        hideRow(R.id.row_def_platform);
        hideRow(R.id.row_def_group);
        View rowHeaders = findViewById(R.id.row_sub);
        if (rowHeaders != null) {
            rowHeaders.setVisibility(View.VISIBLE);
            headersInput = bindInput(R.id.row_sub, "请求头部", "{\"User-Agent\":\"Player\"}");
            InputWatchers.attachCounter(headersInput, rowHeaders.findViewById(R.id.tvCharCount));
        }
        View btnClear = findViewById(R.id.btn_clear_form);
        if (btnClear != null) {
            btnClear.setVisibility(View.VISIBLE);
            btnClear.setOnClickListener(new EditDialogClickListener(this, 0));
        }
        findViewById(R.id.btn_auto_fill).setOnClickListener(new EditDialogClickListener(this, 1));
        findViewById(R.id.iv_qr_import).setOnClickListener(new EditDialogClickListener(this, 2));
        findViewById(R.id.btn_submit).setOnClickListener(new EditDialogClickListener(this, 3));
        // An address holding a JSON object supplies the shown URL from its url key, falling back
        // to the request URL. Its headers key is used only when the item has no headers of its
        // own. A non-JSON or unparsable address shows the request URL, or the raw address when the
        // request URL is empty.
        if (existing != null) {
            String existingName = existing.getLiveUrlName();
            nameInput.setText(existingName == null ? "" : existingName);
            String addr = existing.getLiveUrl();
            String headers = existing.getHeaders();
            if (headers == null) headers = "";
            if (!TextUtils.isEmpty(addr) && addr.trim().startsWith("{")) {
                try {
                    JSONObject json = new JSONObject(addr.trim());
                    urlInput.setText(json.optString("url", existing.getRequestUrl()));
                    if (TextUtils.isEmpty(headers) && json.has("headers")) {
                        Object val = json.opt("headers");
                        // A headers value that is not a string, such as a nested object, is shown
                        // as its JSON text.
                        headers = val == null ? "" : (val instanceof String ? (String) val : String.valueOf(val));
                    }
                } catch (JSONException e) {
                    String reqUrl = existing.getRequestUrl();
                    urlInput.setText(!TextUtils.isEmpty(reqUrl) ? reqUrl : addr);
                }
            } else {
                String reqUrl = existing.getRequestUrl();
                urlInput.setText(!TextUtils.isEmpty(reqUrl) ? reqUrl : addr);
            }
            if (headersInput != null) headersInput.setText(headers);
        }
        InputWatchers.attachWatchers(nameInput, urlInput, null);
        if (headersInput != null) InputWatchers.attachWatchers(headersInput, null, null);
        // Registration is guarded so the same dialog is never registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public static String textOf(EditText e) {
        // Returns an empty string for a null field or null text.
        return e != null && e.getText() != null ? ConcatUtils.readEditText(e) : "";
    }

    @Override
    public final void dismiss() {
        InputWatchers.detachWatchers(nameInput, urlInput, null);
        if (headersInput != null) InputWatchers.detachWatchers(headersInput, null, null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.dismiss();
    }

    public final void save() {
        String name = textOf(nameInput);
        String url = textOf(urlInput);
        AddressItem newItem;
        // An empty URL ends the save after a toast, and nothing is changed.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(2, "请输入地址后保存");
            newItem = null;
        } else {
            newItem = new AddressItem();
            // parseJsonConfig fills the new item from the URL text, and the headers field, when
            // present, then overrides its headers.
            LiveAddressDialog.parseJsonConfig(newItem, url);
            if (headersInput != null) {
                newItem.setHeaders(textOf(headersInput));
            }
            // An empty name defaults to the parsed request URL, or to the raw URL text when that
            // is empty.
            if (name.isEmpty()) {
                name = TextUtils.isEmpty(newItem.getRequestUrl()) ? url : newItem.getRequestUrl();
            }
            newItem.setLiveUrlName(name);
            // The id is the MD5 hash of name + "_" + URL, so name A with URL u hashes A_u, and the
            // same name and URL always give the same id.
            newItem.setItemId(PhpRuntimeUtils.hashString(name + "_" + url, "MD5"));
            newItem.setSelected(false);
        }
        if (newItem == null) return;
        AddressItem editing = item;
        if (listHost != null) {
            LiveAddressDialog dialog = (LiveAddressDialog) listHost.target;
            ArrayList<AddressItem> list = dialog.items;
            int idx = -1;
            // The edited entry is found by equality first and then by matching item id, so a
            // different instance with the same id is still replaced.
            if (editing != null) {
                idx = list.indexOf(editing);
                if (idx < 0) {
                    for (int i = 0; i < list.size(); i++) {
                        AddressItem it = list.get(i);
                        if (it != null && editing.getItemId() != null && editing.getItemId().equals(it.getItemId())) {
                            idx = i;
                            break;
                        }
                    }
                }
            }
            if (idx >= 0) {
                // The duplicate-name check leaves out the entry being replaced, so keeping the
                // same name passes.
                if (InputWatchers.containsName(list, newItem.getLiveUrlName(), editing)) {
                    ToastUtils.show(2, "列表已存在相同名称");
                    return;
                }
                list.set(idx, newItem);
                dialog.adapter.notifyItemChanged(idx);
                // Saved merged with the other tabs' entries under the live_json_list key.
                dialog.saveItems();
                ToastUtils.show(0, editing == null ? "已添加" : "修改成功");
                dismiss();
                return;
            }
            // A new entry must not share its name with any existing entry.
            if (InputWatchers.containsName(list, newItem.getLiveUrlName(), null)) {
                ToastUtils.show(2, "列表已存在相同名称");
                return;
            }
            dialog.addItem(newItem);
        }
        ToastUtils.show(0, editing == null ? "已添加" : "修改成功");
        dismiss();
    }

    public final EditText bindInput(int rowId, String label, String hint) {
        View row = findViewById(rowId);
        TextView tvLabel = row.findViewById(R.id.tvName);
        EditText edit = row.findViewById(R.id.etContent);
        tvLabel.setText(label);
        edit.setHint(hint);
        return edit;
    }

    public final void hideRow(int rowId) {
        View v = findViewById(rowId);
        if (v != null) v.setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread; DebugState.shouldHandle decides whether the event applies to this
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageEvent event) {
        if (!DebugState.shouldHandle(event, 6, activity, isShowing())) return;
        EditText nameEdit = nameInput;
        EditText addrEdit = urlInput;
        EditText headerEdit = headersInput;
        // Type 1 sets the name, 2 the address, 30 the headers, 22 clears every field and 23 saves.
        if (event.type == 1) {
            nameEdit.setText((String) event.payload);
        }
        if (event.type == 2) {
            String jsonStr = (String) event.payload;
            if (TextUtils.isEmpty(jsonStr)) {
                addrEdit.setText("");
            } else {
                String trimJson = jsonStr.trim();
                // A JSON object payload sets the address from url and, when present, the headers;
                // invalid JSON falls through to the trimmed text, and an empty payload clears the
                // address.
                if (trimJson.startsWith("{")) {
                    try {
                        JSONObject json = new JSONObject(trimJson);
                        addrEdit.setText(json.optString("url", ""));
                        if (headerEdit != null && json.has("headers")) {
                            Object hdrs = json.opt("headers");
                            headerEdit.setText(hdrs == null ? "" : (hdrs instanceof String ? (String) hdrs : String.valueOf(hdrs)));
                        }
                        return;
                    } catch (JSONException ignored) {}
                }
                addrEdit.setText(trimJson);
            }
        }
        if (event.type == 30 && headerEdit != null) {
            headerEdit.setText((String) event.payload);
        }
        if (event.type == 22) {
            nameEdit.setText("");
            addrEdit.setText("");
            if (headerEdit != null) headerEdit.setText("");
        }
        if (event.type == 23) {
            // Saves with whatever the fields hold at this moment, including values set earlier in
            // this same event.
            save();
        }
    }
}
