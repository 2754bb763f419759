/*
 * Manages the saved live-source address list as a dialog with one tab per source kind (normal
 * subscriptions, Xtream, Stalker, netdisk). The shared address list from AppConfig is filtered
 * into `items` for the current tab by matchesTab, shown through AddressAdapter2, and written back
 * by saveItems, which merges the edited tab with every entry of the other tabs. Field input
 * arrives as EventBus MessageEvents that fill InputWatchers' static fields, and a save event
 * builds an AddressItem whose fields depend on the current tab. setType is the single place that
 * switches tab, and it closes any open child editor first.
 */
package app.live.ui;

import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.zalrevex.TaskRunnable;
import app.live.adapter.AddressAdapter2;
import app.ui.overlay.GridSpacingItemDecoration;
import app.log.DebugState;
import app.runtime.AppConfig;
import app.runtime.AppPaths;
import app.runtime.ExtConfig;
import app.runtime.FormatChecker;
import app.runtime.PhpRuntimeUtils;
import app.runtime.ToastUtils;
import app.sort.AddressComparator;
import app.event.MessageEvent;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播源管理对话框。
 */
public final class LiveAddressDialog extends ImmersiveDialog {
    /**
     * Owning activity, shared with the adapter and child editors; it also supplies the theme color
     * read once at construction.
     */
    public final LivePlayActivity activity;

    public String type; // "" normal / "xtream" / "stalker" / "netdisk"
    public int typeCode; // 0 normal / 7 xtream / 8 stalker / 9 netdisk

    /**
     * Zero means no theme color was given, and updateTabStyle then uses a fixed fallback color.
     */
    public final int themeColor;
    /**
     * 5dp converted to pixels with the current display density, so tab corners keep the same
     * physical size on every screen.
     */
    public final float cornerRadius;

    public final TextView titleView;
    public final ImageView emptyImage;
    public final TextView emptyText;
    public final CustomRecyclerView recyclerView;

    public final TextView tabNormal;
    public final TextView tabXtream;
    public final TextView tabStalker;
    public final TextView tabNetdisk;
    public final TextView tabOther;

    /**
     * Holds only the entries of the current tab, in the order they have in the stored list. The
     * adapter reads this same list instance, so every change must be followed by a notify call.
     */
    public final ArrayList<AddressItem> items;
    public final AddressAdapter2 adapter;

    /**
     * At most one child editor is open at a time. showEditor, setType and dismiss close the old
     * one before anything replaces or hides it.
     */
    public AddressEditDialog editDialog;
    public ActionHolder netdiskDialog;

    public LiveAddressDialog(LivePlayActivity activity) {
        super(activity);
        this.activity = activity;
        this.type = "";
        this.typeCode = 0;

        // The content view must be set before any findViewById call below, or those views would
        // come back null.
        setContentView(R.layout.dialog_live_address);
        setCanceledOnTouchOutside(true);

        themeColor = activity.getThemeColor();
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, activity.getResources().getDisplayMetrics());

        titleView = findViewById(R.id.title);
        emptyImage = findViewById(R.id.empty_image);
        emptyText = findViewById(R.id.empty_text);
        recyclerView = findViewById(R.id.list_recycler);

        tabNormal = findViewById(R.id.tab_normal);
        tabXtream = findViewById(R.id.tab_xtream);
        tabStalker = findViewById(R.id.tab_stalker);
        tabNetdisk = findViewById(R.id.tab_netdisk);
        tabOther = findViewById(R.id.tab_other);

        items = new ArrayList<>();

        recyclerView.setClipChildren(true);
        recyclerView.setClipToPadding(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, 6));

        adapter = new AddressAdapter2();
        // -1 starts the adapter with no row selected.
        adapter.selectedPosition = -1;
        adapter.activity = activity;
        adapter.dialog = this;
        // The adapter gets the dialog's own list rather than a copy, so reloadItems and the add
        // and save paths change what it shows directly.
        adapter.items = items;
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

        InputWatchers.configureFocus(recyclerView, true,
                tabNormal, tabXtream, tabStalker, tabNetdisk, tabOther);

        adapter.setOnSelectListener(new CallbackHolder(this));

        tabNormal.setOnClickListener(new ClickDispatcher(this, 0));
        tabXtream.setOnClickListener(new ClickDispatcher(this, 1));
        tabStalker.setOnClickListener(new ClickDispatcher(this, 2));
        tabNetdisk.setOnClickListener(new ClickDispatcher(this, 3));
        tabOther.setOnClickListener(new ClickDispatcher(this, 4));

        tabNormal.setOnFocusChangeListener(new TabFocusListener(this, 3));
        tabXtream.setOnFocusChangeListener(new TabFocusListener(this, 4));
        tabStalker.setOnFocusChangeListener(new TabFocusListener(this, 0));
        tabNetdisk.setOnFocusChangeListener(new TabFocusListener(this, 1));
        tabOther.setOnFocusChangeListener(new TabFocusListener(this, 2));

        bindTouchListener(tabNormal);
        bindTouchListener(tabXtream);
        bindTouchListener(tabStalker);
        bindTouchListener(tabNetdisk);
        bindTouchListener(tabOther);

        // The list, the tabs and the empty view are first built for the default normal tab. The
        // later reset of type and reload gives the same state.
        reloadItems();
        updateTabs();
        updateEmptyView();

        // EventBus throws if the same subscriber is registered twice, so the check keeps a second
        // registration from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        type = "";
        typeCode = 0;
        reloadItems();
        updateTabs();
    }

    /**
     * Null views are skipped, so a layout that lacks a tab does not crash.
     */
    public final void bindTouchListener(View v) {
        if (v == null) return;
        v.setOnTouchListener(new TouchListener(this, 2));
    }

    @Override
    public final void dismiss() {
        // Child editors are closed before this dialog, so no editor is left showing over the
        // activity without its parent.
        if (editDialog != null && editDialog.isShowing()) editDialog.dismiss();
        if (netdiskDialog != null && netdiskDialog.isShowing()) netdiskDialog.dismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.dismiss();
    }

    /**
     * Runs on the main thread because it touches views and the adapter. An open netdisk or edit
     * dialog takes the event instead, and it still passes through the same DebugState.shouldHandle
     * check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageEvent event) {
        if (netdiskDialog != null && netdiskDialog.isShowing()) {
            if (!DebugState.shouldHandle(event, getTypeCode(), activity, isShowing())) return;
            netdiskDialog.refresh(event);
            return;
        }
        if (editDialog != null && editDialog.isShowing()) {
            if (!DebugState.shouldHandle(event, getTypeCode(), activity, isShowing())) return;
            editDialog.refresh(event);
            return;
        }

        // 根据直播页原始 mode 切换管理页 tab，再校验事件归属。
        if (event.mode == 0
                || event.mode == 7
                || event.mode == 8
                || event.mode == 9) {
            if (event.mode != getTypeCode()) {
                if (event.mode == 9) setType(3);
                else if (event.mode == 8) setType(2);
                else if (event.mode == 7) setType(1);
                else setType(0);
            }
        }

        // The tab switch happens before this check, so an event from another mode is checked
        // against its own tab rather than dropped.
        if (!DebugState.shouldHandle(event, getTypeCode(), activity, isShowing())) return;

        // Kinds 1, 2, 28, 29 and 30 each store one text field into InputWatchers, with null turned
        // into an empty string. Kind 22 clears them all, and kind 23 builds and saves an entry
        // from what they hold.
        if (event.type == 1) {
            String value = (String) event.payload;
            InputWatchers.pendingName = value == null ? "" : value;
        } else if (event.type == 2) {
            String value = (String) event.payload;
            InputWatchers.pendingUrl = value == null ? "" : value;
        } else if (event.type == 28) {
            String value = (String) event.payload;
            InputWatchers.pendingUser = value == null ? "" : value;
        } else if (event.type == 29) {
            String value = (String) event.payload;
            InputWatchers.pendingPass = value == null ? "" : value;
        } else if (event.type == 30) {
            String value = (String) event.payload;
            InputWatchers.pendingHeaders = value == null ? "" : value;
        } else if (event.type == 22) {
            InputWatchers.reset();
        } else if (event.type == 23) {
            String name = InputWatchers.pendingName;
            String urlStr = InputWatchers.pendingUrl;
            String userStr = InputWatchers.pendingUser;
            String passStr = InputWatchers.pendingPass;
            String headersStr = InputWatchers.pendingHeaders;

            // The address is required on every tab, so an empty one stops the save with a warning
            // toast before any item is built.
            if (TextUtils.isEmpty(urlStr)) {
                ToastUtils.show(2, "\u8BF7\u8F93\u5165\u5730\u5740\u540E\u4FDD\u5B58");
                return;
            }

            AddressItem addressItem = new AddressItem();
            // Normal tab: the address may be a JSON config or a URL. Formats that belong to the
            // Xtream, Stalker or netdisk tabs are rejected here, because matchesTab would never
            // show them on this tab.
            if (isNormalMode()) {
                parseJsonConfig(addressItem, urlStr);
                String fmt = addressItem.getFormat();
                if ("xtream".equals(fmt) || "stalker".equals(fmt) || FormatChecker.isSupportedFormat(fmt)) {
                    ToastUtils.show(2, "\u8BF7\u5230\u5BF9\u5E94\u9875\u7B7E\u6DFB\u52A0");
                    return;
                }
                if (!TextUtils.isEmpty(headersStr)) {
                    addressItem.setHeaders(headersStr);
                }
                // With no name given, the name falls back to the parsed request URL, or to the raw
                // address if parsing left none.
                if (TextUtils.isEmpty(name)) {
                    name = TextUtils.isEmpty(addressItem.getRequestUrl())
                            ? urlStr : addressItem.getRequestUrl();
                }
                addressItem.setLiveUrlName(name);
                // The id is the MD5 of "name_url", so the same name and address always give the
                // same id.
                addressItem.setItemId(PhpRuntimeUtils.hashString(name + "_" + urlStr, "MD5"));
            } else if ("xtream".equals(type)) {
                // Xtream needs both user and password. The base URL is normalized and used as both
                // the request and the live URL, and the ext always asks for type "all" with m3u8
                // output.
                if (TextUtils.isEmpty(userStr) || TextUtils.isEmpty(passStr)) {
                    ToastUtils.show(2, "\u8BF7\u586B\u5199\u8D26\u53F7\u548C\u5BC6\u7801");
                    return;
                }
                String reqUrl = PhpRuntimeUtils.normalizeBaseUrl(urlStr);
                addressItem.setRequestUrl(reqUrl);
                addressItem.setLiveUrl(reqUrl);
                addressItem.setUser(userStr);
                addressItem.setPass(passStr);
                addressItem.setFormat("xtream");
                addressItem.setHeaders("");
                try {
                    JSONObject ext = new JSONObject();
                    ext.put("type", "all");
                    ext.put("output", "m3u8");
                    addressItem.setExt(ext.toString());
                } catch (Exception ignored) {
                    addressItem.setExt("{\"type\":\"all\",\"output\":\"m3u8\"}");
                }
                if (TextUtils.isEmpty(name)) name = addressItem.getRequestUrl();
                addressItem.setLiveUrlName(name);
                addressItem.setItemId(PhpRuntimeUtils.hashString(name + "_" + addressItem.getRequestUrl() + "_" + userStr, "MD5"));
            } else if (isNetdiskMode()) {
                String fmt = "ftp", share = "", cat = "", path = "";
                int port = 21;
                String d_url = urlStr;
                String d_user = userStr;
                String d_pass = passStr;

                if (!TextUtils.isEmpty(d_url) && d_url.trim().startsWith("{")) {
                    try {
                        JSONObject dExt = new JSONObject(d_url.trim());
                        d_url = dExt.optString("url", d_url);
                        if (dExt.has("user") && TextUtils.isEmpty(d_user)) d_user = dExt.optString("user", "");
                        if (dExt.has("pass") && TextUtils.isEmpty(d_pass)) d_pass = dExt.optString("pass", "");

                        String f = dExt.optString("format", dExt.optString("type", ""));
                        if (FormatChecker.isSupportedFormat(f)) fmt = f;
                        // When the JSON has no port, the default port for the chosen format is
                        // used, so a format taken from this JSON brings its own default port.
                        port = dExt.optInt("port", ExtConfig.defaultPort(fmt));
                        share = dExt.optString("share", "");
                        cat = dExt.optString("category", "");
                        path = dExt.optString("path", "");
                    } catch (JSONException ignored) {
                    }
                }

                if (!TextUtils.isEmpty(headersStr) && headersStr.trim().startsWith("{")) {
                    try {
                        JSONObject dExt = new JSONObject(headersStr.trim());
                        String f = dExt.optString("format", dExt.optString("type", ""));
                        if (FormatChecker.isSupportedFormat(f)) fmt = f;
                        // Keys missing from the headers JSON keep the values found so far, so this
                        // object only overrides what it names.
                        if (dExt.has("port")) port = dExt.optInt("port", port);
                        if (dExt.has("share")) share = dExt.optString("share", share);
                        if (dExt.has("category")) cat = dExt.optString("category", cat);
                        if (dExt.has("path")) path = dExt.optString("path", path);
                    } catch (JSONException ignored) {
                    }
                }

                // An SMB entry needs a share name, and every netdisk entry needs a display name.
                // Clearing the format marks the item invalid, and the check after this block
                // returns.
                if ("smb".equals(fmt) && TextUtils.isEmpty(share)) {
                    ToastUtils.show(2, "\u8BF7\u586B\u5199\u5171\u4EAB\u540D\u79F0");
                    addressItem.setFormat("");
                } else if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(2, "\u8BF7\u586B\u5199\u7F51\u76D8\u540D\u79F0");
                    addressItem.setFormat("");
                } else {
                    addressItem.setRequestUrl(d_url);
                    addressItem.setLiveUrl(d_url);
                    addressItem.setUser(d_user == null ? "" : d_user);
                    addressItem.setPass(d_pass == null ? "" : d_pass);
                    addressItem.setFormat(fmt);
                    addressItem.setHeaders("");

                    ExtConfig eCfg = new ExtConfig();
                    // A port of zero or less from the JSON is replaced by the format's default
                    // port.
                    eCfg.port = port > 0 ? port : ExtConfig.defaultPort(fmt);
                    eCfg.share = share;
                    eCfg.category = cat;
                    eCfg.path = path;
                    addressItem.setExt(eCfg.toJson());

                    addressItem.setLiveUrlName(name);
                    // The format and user are part of the id, so the same host reached over FTP
                    // and over SMB gives different ids.
                    addressItem.setItemId(PhpRuntimeUtils.hashString(name + "_" + d_url + "_" + fmt + "_" + d_user, "MD5"));
                }
                if (TextUtils.isEmpty(addressItem.getFormat())) return;
            } else {
                // Only the Stalker tab is left here. Its user field holds the MAC address, which
                // is required, and the password is always empty.
                if (TextUtils.isEmpty(userStr)) {
                    ToastUtils.show(2, "\u8BF7\u586B\u5199 MAC \u5730\u5740");
                    return;
                }
                addressItem.setRequestUrl(urlStr);
                addressItem.setLiveUrl(urlStr);
                addressItem.setUser(userStr);
                addressItem.setPass("");
                addressItem.setFormat("stalker");
                addressItem.setHeaders("");
                try {
                    JSONObject ext = new JSONObject();
                    ext.put("type", "all");
                    addressItem.setExt(ext.toString());
                } catch (Exception ignored) {
                    addressItem.setExt("{\"type\":\"all\"}");
                }
                if (TextUtils.isEmpty(name)) name = addressItem.getRequestUrl();
                addressItem.setLiveUrlName(name);
                addressItem.setItemId(PhpRuntimeUtils.hashString(name + "_" + addressItem.getRequestUrl() + "_" + userStr, "MD5"));
            }

            addressItem.setSelected(false);

            // Names are checked against the whole stored list across all tabs, not only this tab,
            // and null means no entry is excluded from the check.
            if (InputWatchers.containsName(AppConfig.getInstance().getAddressList(), addressItem.getLiveUrlName(), null)) {
                ToastUtils.show(2, "\u5217\u8868\u5DF2\u5B58\u5728\u76F8\u540C\u540D\u79F0");
                return;
            }

            // The inputs are cleared only after a successful add, so a failed save keeps what the
            // user typed.
            addItem(addressItem);
            InputWatchers.reset();
            ToastUtils.show(0, "\u5DF2\u6DFB\u52A0");
        }
    }

    /**
     * Appends the item, refreshes its row, saves at once and then calls h0 with the new position.
     * The index is found again after the add because the list has just grown.
     */
    public final void addItem(AddressItem item) {
        items.add(item);
        adapter.notifyItemInserted(items.indexOf(item));
        adapter.notifyItemChanged(items.indexOf(item));
        saveItems();
        updateEmptyView();
        recyclerView.h0(items.indexOf(item));
    }

    /**
     * Replaces oldItem in place when it is found, first by identity and then by matching itemId.
     * If it is not found, or oldItem is null, newItem is added as a new entry. Returns false only
     * when the name clashes.
     */
    public final boolean saveItem(AddressItem newItem, AddressItem oldItem) {
        if (oldItem != null) {
            int idx = items.indexOf(oldItem);
            if (idx < 0) {
                for (int i = 0; i < items.size(); i++) {
                    AddressItem item = items.get(i);
                    if (item != null && oldItem.getItemId() != null && oldItem.getItemId().equals(item.getItemId())) {
                        idx = i;
                        break;
                    }
                }
            }
            if (idx >= 0) {
                // Passing oldItem lets the entry keep its own name during an edit without being
                // counted as a duplicate.
                if (InputWatchers.containsName(AppConfig.getInstance().getAddressList(), newItem.getLiveUrlName(), oldItem)) {
                    ToastUtils.show(2, "\u5217\u8868\u5DF2\u5B58\u5728\u76F8\u540C\u540D\u79F0");
                    return false;
                }
                // The selection moves to the replacement, and the adapter is told to select it
                // again so the new item becomes the active one.
                boolean wasSelected = oldItem.isSelected();
                newItem.setSelected(wasSelected);
                items.set(idx, newItem);
                adapter.notifyItemChanged(idx);
                saveItems();
                if (wasSelected) adapter.selectItem(newItem);
                return true;
            }
        }

        if (InputWatchers.containsName(AppConfig.getInstance().getAddressList(), newItem.getLiveUrlName(), null)) {
            ToastUtils.show(2, "\u5217\u8868\u5DF2\u5B58\u5728\u76F8\u540C\u540D\u79F0");
            return false;
        }

        addItem(newItem);
        return true;
    }

    /**
     * Only one editor may be open, so any existing one is closed first. The netdisk tab uses
     * ActionHolder, and the other tabs use AddressEditDialog with the scene "normal" or the type
     * string.
     */
    public final void showEditor(AddressItem editItem) {
        if (editDialog != null && editDialog.isShowing()) editDialog.dismiss();
        if (netdiskDialog != null && netdiskDialog.isShowing()) netdiskDialog.dismiss();

        if (isNetdiskMode()) {
            netdiskDialog = new ActionHolder(activity, editItem,
                    new CallbackHolder(this));
            netdiskDialog.show();
        } else {
            String scene = isNormalMode() ? "normal" : type;
            int code = getTypeCode();
            editDialog = new AddressEditDialog(activity, code, scene, editItem,
                    new CallbackHolder(this));
            editDialog.show();
        }
    }

    /**
     * An empty type and "normal" both count as the normal tab, and setType only ever writes the
     * empty string.
     */
    public final boolean isNormalMode() {
        return TextUtils.isEmpty(type) || "normal".equals(type);
    }

    public final boolean isNetdiskMode() {
        // True when either the string or the code says netdisk, so the netdisk tab is kept even if
        // only one of the two fields was set.
        return "netdisk".equals(type) || typeCode == 9;
    }

    /**
     * The code comes from the type string, except for netdisk, so the returned value and the
     * typeCode field agree only while setType keeps them in step.
     */
    public final int getTypeCode() {
        if (isNetdiskMode()) return 9;
        if ("stalker".equals(type)) return 8;
        if ("xtream".equals(type)) return 7;
        return 0;
    }

    /**
     * The list is reloaded and the inputs are reset for the current tab before the dialog appears.
     * The empty view is updated after super.show, and the DialogShowTask is posted so it runs
     * after the tabs are laid out.
     */
    @Override
    public final void show() {
        reloadItems();
        updateTabs();
        InputWatchers.setPageState(activity, getTypeCode());
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.show();
        updateEmptyView();
        if (tabOther != null) tabOther.post(new DialogShowTask(this, 1));
    }

    // code: 0 normal, 1 xtream, 2 stalker, 3 netdisk
    public final void setType(int code) {
        // An open editor belongs to the old tab, so it is closed before the type changes.
        if (editDialog != null && editDialog.isShowing()) editDialog.dismiss();
        if (netdiskDialog != null && netdiskDialog.isShowing()) netdiskDialog.dismiss();

        if (code == 3) {
            type = "netdisk";
            typeCode = 9;
        } else if (code == 2) {
            type = "stalker";
            typeCode = 8;
        } else if (code == 1) {
            type = "xtream";
            typeCode = 7;
        } else {
            type = "";
            typeCode = 0;
        }

        // The list is rebuilt from the stored list for the new tab. The input and view refresh
        // steps run only while the dialog is showing, because show() does them itself.
        reloadItems();
        updateTabs();

        if (isShowing()) {
            InputWatchers.setPageState(activity, typeCode);
            updateEmptyView();
            InputWatchers.refreshList(recyclerView, items);
        }
    }

    public final void updateTabs() {
        // Null means the views were not found, so there is nothing to style.
        if (tabNormal == null) return;
        updateTabStyle(tabNormal, isNormalMode());
        updateTabStyle(tabXtream, "xtream".equals(type));
        updateTabStyle(tabStalker, "stalker".equals(type));
        updateTabStyle(tabNetdisk, isNetdiskMode());
        updateTabStyle(tabOther, false);
    }

    /**
     * Builds a new rounded background on each call. A pressed tab, or a focused tab outside touch
     * mode, gets a solid background in the active color with white text. Any other tab gets a
     * translucent background, with text in the active color only when it is the current tab.
     */
    public final void updateTabStyle(TextView tab, boolean isActive) {
        if (tab == null) return;
        int active = themeColor == 0 ? 0xFF4CAF50 : themeColor;
        boolean isFoc = tab.isPressed() || (tab.isFocused() && !tab.isInTouchMode());
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.RECTANGLE);
        bg.setCornerRadius(cornerRadius);
        if (isFoc) {
            bg.setColor(active);
            tab.setBackground(bg);
            tab.setTextColor(0xFFFFFFFF);
        } else {
            bg.setColor(0x1AFFFFFF);
            tab.setBackground(bg);
            tab.setTextColor(isActive ? active : 0xFFFFFFFF);
        }
    }

    /**
     * Each stored item is sorted into a tab by its format. Netdisk takes the formats FormatChecker
     * supports, normal takes everything that is not xtream, stalker or a supported format, and
     * Xtream and Stalker need an exact format match.
     */
    public final boolean matchesTab(AddressItem item) {
        String fmt = item.getFormat();
        if (isNetdiskMode()) return FormatChecker.isSupportedFormat(fmt);
        if (isNormalMode()) {
            return !"xtream".equals(fmt) && !"stalker".equals(fmt) && !FormatChecker.isSupportedFormat(fmt);
        }
        return type != null && type.equals(fmt);
    }

    public final void postToView(View v) {
        if (v == null) return;
        v.post(new TaskRunnable(this, v, 12));
    }

    /**
     * Keeps every stored entry that does not belong to the current tab, then appends this tab's
     * items, so saving never drops other tabs' entries. This relies on `type` being the same as
     * when `items` was loaded.
     */
    public final void saveItems() {
        ArrayList<AddressItem> all = AppConfig.getInstance().getAddressList();
        ArrayList<AddressItem> merged = new ArrayList<>();
        for (AddressItem a : all) {
            if (a == null) continue;
            if (!matchesTab(a)) merged.add(a);
        }
        merged.addAll(items);
        String rootPath = AppPaths.rootDir;
        // The merged list is sorted with AddressComparator(2) before it is stored, so the stored
        // order does not depend on which tab was saved last.
        if (merged.size() >= 2) Collections.sort(merged, new AddressComparator(2));
        AppConfig.getInstance().saveAddressList(merged);
    }

    public final void updateEmptyView() {
        DebugState.setupEmptyState(emptyImage, emptyText, getTypeCode(), activity,
                new DialogShowTask(this, 0));
        // The placeholder (a click on it adds an address) is hidden once the tab lists one.
        if (!items.isEmpty()) {
            emptyImage.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * `items` is cleared first, and the adapter is refreshed after the new entries are added, so
     * no stale rows stay visible. The title follows the same mode tests as matchesTab.
     */
    public final void reloadItems() {
        items.clear();
        ArrayList<AddressItem> all = AppConfig.getInstance().getAddressList();
        ArrayList<AddressItem> filtered = new ArrayList<>();
        if (all != null) {
            for (AddressItem a : all) {
                if (a == null) continue;
                if (matchesTab(a)) filtered.add(a);
            }
        }
        items.addAll(filtered);
        if (adapter != null) adapter.notifyDataSetChanged();
        if (titleView != null) {
            if (isNormalMode()) titleView.setText("\u7F51\u7EDC\u8BA2\u9605");
            else if (isNetdiskMode()) titleView.setText("\u7F51\u76D8\u534F\u8BAE");
            else if ("stalker".equals(type)) titleView.setText("Stalker Portal");
            else titleView.setText("Xtream Codes");
        }
    }

    public static void parseUrlWithAuth(AddressItem item, String url) {
        if (item == null || TextUtils.isEmpty(url)) return;
        String r = url.trim();
        item.setLiveUrl(r);
        item.setRequestUrl(r);
        try {
            Uri uri = Uri.parse(r);
            String scheme = uri.getScheme();
            String ui = uri.getUserInfo();
            if (TextUtils.isEmpty(ui)) return;
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) return;

            // User info without a colon is all user name with an empty password. An empty user
            // name leaves the item unchanged apart from the two URLs.
            int col = ui.indexOf(':');
            String user = col >= 0 ? ui.substring(0, col) : ui;
            String pass = col >= 0 ? ui.substring(col + 1) : "";
            if (TextUtils.isEmpty(user)) return;

            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) return;

            // The port is added back only when the URI gave one explicitly. The encoded path,
            // query and fragment are copied as they are, so escapes are not decoded twice.
            Uri.Builder b = new Uri.Builder().scheme(scheme).encodedAuthority(uri.getPort() != -1 ? host + ":" + uri.getPort() : host);
            String path = uri.getEncodedPath();
            if (!TextUtils.isEmpty(path)) b.encodedPath(path);
            String q = uri.getEncodedQuery();
            if (!TextUtils.isEmpty(q)) b.encodedQuery(q);
            String f = uri.getEncodedFragment();
            if (!TextUtils.isEmpty(f)) b.encodedFragment(f);

            item.setRequestUrl(b.build().toString());
            item.setUser(user);
            item.setPass(pass);
            item.setFormat("scheme");
        } catch (Exception ignored) {
        }
    }

    /**
     * An empty value leaves the item untouched. Text that is not a JSON object falls back to
     * parseUrlWithAuth, so a plain URL is also accepted.
     */
    public static void parseJsonConfig(AddressItem item, String value) {
        if (TextUtils.isEmpty(value)) return;
        try {
            JSONObject conf = new JSONObject(value);
            String url = conf.has("url") ? conf.getString("url") : "";
            String user = conf.has("user") ? conf.getString("user") : "";
            String pass = conf.has("pass") ? conf.getString("pass") : "";
            String headers = conf.has("headers") ? conf.getString("headers") : "";
            String format = conf.has("format") ? conf.getString("format") : "";
            // "type" is read only when "format" is missing or empty.
            if (TextUtils.isEmpty(format) && conf.has("type")) format = conf.getString("type");

            // Only the string form "true" turns base64 decoding on. A missing key counts as
            // "false".
            boolean b64Decode = "true".equals(conf.has("b64decode") ? conf.getString("b64decode") : "false");
            String mac = conf.has("mac") ? conf.getString("mac") : "";
            String jar = conf.has("jar") ? conf.getString("jar") : "";
            String api = conf.has("api") ? conf.getString("api") : "";
            String ext = conf.has("ext") ? conf.getString("ext") : "";

            // Only Xtream configs get their base URL normalized; every other format keeps its URL
            // as given.
            String requestUrl = "xtream".equals(format) ? PhpRuntimeUtils.normalizeBaseUrl(url) : url;

            // The live URL stores the whole JSON text, so the full config can be parsed again
            // later.
            item.setLiveUrl(value);
            item.setRequestUrl(requestUrl);
            // A MAC address, when present, takes the user slot in place of "user".
            if (!TextUtils.isEmpty(mac)) item.setUser(mac);
            else item.setUser(user);
            item.setPass(pass);
            item.setHeaders(headers);
            item.setFormat(format);
            item.setB64decode(b64Decode);
            item.setJar(jar);
            item.setApi(api);
            item.setExt(ext);
            // A config with no format but with a jar gets the format "jar".
            if (TextUtils.isEmpty(format) && !TextUtils.isEmpty(jar)) item.setFormat("jar");
        } catch (JSONException e) {
            parseUrlWithAuth(item, value);
        }
    }
}
