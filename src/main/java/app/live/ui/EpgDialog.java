/*
 * Shows and edits the stored EPG address list one format at a time. The full list from AppConfig
 * is filtered by formatName (XML, DIYP or SPTV) into items, which the adapter displays. saveItems
 * writes changes back: it keeps the entries of other formats and appends items, then stores the
 * result under "live_epg_list". Form input arrives as MessageEvents on the main thread and is held
 * in the pending fields of InputWatchers until a save event builds an AddressItem from it. show
 * must run first, because it repairs stored entries, picks a format that has entries and attaches
 * the input watchers; while the edit dialog is open, it receives the events instead.
 */
package app.live.ui;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.live.adapter.EpgAdapter;
import app.log.DebugState;
import app.event.MessageEvent;
import app.runtime.AppConfig;
import app.runtime.EpgItemConfig;
import app.runtime.EpgUtils;
import app.runtime.ToastUtils;

public final class EpgDialog extends ImmersiveDialog {

    public LivePlayActivity activity;
    public CustomRecyclerView listView;
    /**
     * Holds only entries of the current format, as AddressItem values in a raw list; reloadList
     * clears and refills it.
     */
    public ArrayList items;
    public EpgAdapter adapter;

    public EpgDialog(LivePlayActivity activity) {
        super(activity, R.style.TV_DIALOG_THEME);
        this.activity = activity;
        setContentView(R.layout.dialog_live_epg);
        setCanceledOnTouchOutside(true);
        accentColor = activity.getThemeColor();
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, activity.getResources().getDisplayMetrics());
        formatName = "XML";
        headerView = findViewById(R.id.title);
        logoView = findViewById(R.id.empty_image);
        hintView = findViewById(R.id.empty_text);
        listView = findViewById(R.id.mGridView);
        items = new ArrayList();
        adapter = new EpgAdapter(items, activity);
        adapter.callback = new DelegateHolder(this);
        listView.setAdapter(adapter);
        xmlTab = findViewById(R.id.tab_xml);
        diypTab = findViewById(R.id.tab_diyp);
        sptvTab = findViewById(R.id.tab_sptv);
        footerView = findViewById(R.id.parent);
        followButton = findViewById(R.id.btn_follow);
        TextView[] tabs = {followButton, xmlTab, diypTab, sptvTab, footerView};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setOnClickListener(new EpgActionClickListener(this, i));
            tabs[i].setOnTouchListener(new ViewTouchHandler(this, i == 0 ? 0 : 1));
        }
        updateFollowButton();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public ImageView logoView;
    public TextView headerView;
    public TextView hintView;

    public TextView xmlTab;
    public TextView diypTab;
    public TextView sptvTab;
    public TextView footerView;
    /**
     * Zero means unset, and styleTab then falls back to a fixed opaque accent colour.
     */
    public int accentColor;
    public float cornerRadius;

    public String formatName;
    public EpgEditDialog editDialog;

    public TextView followButton;

    /**
     * Fills in missing item ids and formats directly on the stored entries. It writes the list
     * back only if at least one entry changed; a null or empty list and null entries are left
     * alone. A missing format is guessed from the request URL, so from then on that entry is
     * filtered under the guessed format.
     */
    public static void repairAddresses() {
        ArrayList<AddressItem> addressItems = AppConfig.getInstance().getEpgList();
        if (addressItems == null || addressItems.isEmpty()) {
            return;
        }
        boolean changed = false;
        for (AddressItem item : addressItems) {
            if (item == null) {
                continue;
            }
            if (TextUtils.isEmpty(item.getItemId())) {
                EpgItemConfig.assignId(item);
                changed = true;
            }
            if (TextUtils.isEmpty(item.getFormat())) {
                item.setFormat(EpgUtils.detectEpgType(null, item.getRequestUrl()));
                changed = true;
            }
        }
        if (changed) {
            // 先初始化配置实例
            AppConfig.getInstance();
            Hawk.put("live_epg_list", addressItems);
        }
    }

    /**
     * Closes the child edit dialog first, so it cannot stay on screen after this dialog is gone.
     */
    @Override
    public final void dismiss() {
        if (editDialog != null && editDialog.isShowing()) {
            editDialog.dismiss();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.dismiss();
    }

    /**
     * 插入一项，刷新列表、保存并滚动到该项。
     */
    public final void addItem(AddressItem item) {
        items.add(item);
        // indexOf returns the first equal element, which for a newly appended object is its last
        // position unless an earlier element is equal to it.
        adapter.notifyItemInserted(items.indexOf(item));
        adapter.notifyItemChanged(items.indexOf(item));
        // Saving after the insert makes the new entry part of items, which saveItems appends to
        // the stored list.
        saveItems();
        listView.h0(items.indexOf(item));
    }

    /**
     * 判断记录是否属于当前格式；format 为空时按地址推断。
     */
    public final boolean matchesFormat(AddressItem item) {
        String fmt = item.getFormat();
        if (TextUtils.isEmpty(fmt)) {
            fmt = EpgUtils.detectEpgType(null, item.getRequestUrl());
        }
        // A null formatName matches nothing, so filterByFormat returns an empty list until a
        // format has been chosen.
        return formatName != null && formatName.equals(fmt);
    }

    /**
     * Returns a new list of the non-null entries that match formatName, in their original order; a
     * null input gives an empty list.
     */
    public final ArrayList<AddressItem> filterByFormat(ArrayList<AddressItem> all) {
        ArrayList<AddressItem> result = new ArrayList<>();
        if (all == null) {
            return result;
        }
        for (AddressItem item : all) {
            if (item != null && matchesFormat(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Replaces any open editor with a new one for item in the current format; EpgEditCallback
     * links the editor back to this dialog. The logo and hint action passes null.
     */
    public final void openEditDialog(AddressItem item) {
        if (editDialog != null && editDialog.isShowing()) {
            editDialog.dismiss();
        }
        editDialog = new EpgEditDialog(activity, formatName, item, new DelegateHolder(this));
        editDialog.show();
    }

    /**
     * The label follows the isEpgFollowList setting, and the button is always styled as unselected,
     * so only press or focus highlights it.
     */
    public final void updateFollowButton() {
        if (followButton == null) {
            return;
        }
        boolean follow = AppConfig.getInstance().isEpgFollowList();
        followButton.setText(follow ? "跟随列表" : "跟随订阅");
        styleTab(followButton, false);
    }

    /**
     * Builds a new background on every call. A pressed tab, or a focused tab outside touch mode,
     * gets an accent fill with white text. Any other tab gets a translucent white fill, with
     * accent text only when it is selected. The state is read once here, so a change in focus or
     * press shows only after this runs again.
     */
    public final void styleTab(TextView tab, boolean selected) {
        if (tab == null) {
            return;
        }
        int accent = accentColor == 0 ? 0xFF4CAF50 : accentColor;
        // Focus counts only outside touch mode, so a tab focused by touch is not highlighted.
        boolean highlighted = tab.isPressed() || (tab.isFocused() && !tab.isInTouchMode());
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(cornerRadius);
        if (highlighted) {
            background.setColor(accent);
            tab.setBackground(background);
            tab.setTextColor(0xFFFFFFFF);
        } else {
            background.setColor(0x1AFFFFFF);
            tab.setBackground(background);
            tab.setTextColor(selected ? accent : 0xFFFFFFFF);
        }
    }

    /**
     * When formatName is a known format, exactly one of the three tabs is marked selected; the
     * footer never is.
     */
    public final void updateTabs() {
        styleTab(xmlTab, "XML".equals(formatName));
        styleTab(diypTab, "DIYP".equals(formatName));
        styleTab(sptvTab, "SPTV".equals(formatName));
        styleTab(footerView, false);
    }

    /**
     * Routes events by type. While the editor is open it receives them, except type 20, which only
     * records a non-empty format as pending. Otherwise, type 20 switches the format. Types 1, 2,
     * 30, 21, 26 and 27 store the name, URL, headers, mode, count and external-cache flag. Type 22
     * clears them all, and type 23 builds and saves a new entry from them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageEvent event) {
        if (editDialog != null && editDialog.isShowing()) {
            // The gate runs before the type-20 check, so a rejected event never changes the
            // pending format.
            if (!DebugState.shouldHandle(event, 1, activity, this.isShowing())) {
                return;
            }
            if (event.type == 20) {
                String value = (String) event.payload;
                if (value != null && !value.isEmpty()) {
                    InputWatchers.pendingFormat = value;
                }
                // Returns here so a format event is not passed on to the editor.
                return;
            }
            editDialog.refresh(event);
            return;
        }

        if (!DebugState.shouldHandle(event, 1, activity, this.isShowing())) {
            return;
        }
        if (event.type == 20) {
            String type = (String) event.payload;
            if (!TextUtils.isEmpty(type)) {
                setFormat(type);
            }
            return;
        } else if (event.type == 1) {
            String value = (String) event.payload;
            InputWatchers.pendingName = value != null ? value : "";
        } else if (event.type == 2) {
            String value = (String) event.payload;
            InputWatchers.pendingUrl = value != null ? value : "";
        } else if (event.type == 30) {
            String value = (String) event.payload;
            InputWatchers.pendingHeaders = value != null ? value : "";
        } else if (event.type == 21) {
            if (event.payload instanceof Number) {
                // A payload that is not a Number is ignored, and the previous pending value stays.
                InputWatchers.pendingMode = ((Number) event.payload).intValue();
            }
        } else if (event.type == 26) {
            if (event.payload instanceof Number) {
                InputWatchers.pendingCount = ((Number) event.payload).intValue();
            }
        } else if (event.type == 27) {
            if (event.payload instanceof Boolean) {
                InputWatchers.pendingExternalCache = (Boolean) event.payload;
            }
        } else if (event.type == 22) {
            InputWatchers.reset();
        } else if (event.type == 23) {
            // Falls back to the shown format when nothing is pending. A different pending format
            // switches the view first, so the new entry is added to the list of its own format.
            String type = InputWatchers.pendingFormat;
            if (TextUtils.isEmpty(type)) {
                type = formatName;
            }
            if (!type.equals(formatName)) {
                setFormat(type);
            }
            String liveName = InputWatchers.pendingName;
            String reqUrl = InputWatchers.pendingUrl;
            String headers = InputWatchers.pendingHeaders;
            // When the URL is empty, the save stops with a toast and the pending input is kept.
            if (TextUtils.isEmpty(reqUrl)) {
                ToastUtils.show(2, "请输入地址后保存");
            } else {
                AddressItem itemInfo = new AddressItem();
                // parseJsonConfig fills itemInfo from the raw input; the name fallback below uses
                // the request URL it set, and the raw input only when that is empty.
                LiveAddressDialog.parseJsonConfig(itemInfo, reqUrl);
                if (!TextUtils.isEmpty(headers)) {
                    itemInfo.setHeaders(headers);
                }
                itemInfo.setFormat(type);
                if (TextUtils.isEmpty(liveName)) {
                    liveName = TextUtils.isEmpty(itemInfo.getRequestUrl()) ? reqUrl : itemInfo.getRequestUrl();
                }
                itemInfo.setLiveUrlName(liveName);
                EpgItemConfig ext = EpgItemConfig.defaults();
                // A negative slot or zone index, or a null cache flag, keeps the defaults from
                // EpgItemConfig.defaults.
                if (InputWatchers.pendingMode >= 0) {
                    ext.cacheSlot = EpgItemConfig.clampCacheSlot(InputWatchers.pendingMode);
                }
                if (InputWatchers.pendingCount >= 0) {
                    ext.timeZoneIndex = Math.max(0, InputWatchers.pendingCount);
                }
                if (InputWatchers.pendingExternalCache != null) {
                    ext.externalStorage = InputWatchers.pendingExternalCache;
                }
                itemInfo.setExt(ext.toExt());
                EpgItemConfig.assignId(itemInfo);
                itemInfo.setSelected(false);
                // The cache location is a global setting, not a per-item one: a differing flag is
                // written under "EPG缓存路径" and needs a restart.
                if (ext.externalStorage != AppConfig.getInstance().isEpgCacheExternal()) {
                    // 先初始化配置实例
                    AppConfig.getInstance();
                    Hawk.put("EPG缓存路径", ext.externalStorage);
                    ToastUtils.show(0,
                            ext.externalStorage ? "重启生效，缓存设置为外部储存" : "重启生效，缓存设置为内部储存");
                }
                // Names are checked against the whole stored list, across all formats. A duplicate
                // blocks the add and keeps the pending input so it can be corrected.
                if (InputWatchers.containsName(AppConfig.getInstance().getEpgList(), itemInfo.getLiveUrlName(), null)) {
                    ToastUtils.show(2, "列表已存在相同名称");
                } else {
                    addItem(itemInfo);
                    // Pending input is cleared only after a successful add.
                    InputWatchers.reset();
                    ToastUtils.show(0, "已添加");
                }
            }
        }
    }

    /**
     * Rebuilds the stored list as every non-null entry of other formats, followed by items.
     * Example: stored [A:XML, B:DIYP, C:XML], formatName XML and items [C, A, D] saves [B, C, A,
     * D]. Any stored entry of the current format that is missing from items is removed by this
     * rewrite.
     */
    public final void saveItems() {
        ArrayList<AddressItem> full = AppConfig.getInstance().getEpgList();
        ArrayList<AddressItem> kept = new ArrayList<>();
        for (AddressItem item : full) {
            if (item != null && !matchesFormat(item)) {
                kept.add(item);
            }
        }
        kept.addAll(items);
        // 先初始化配置实例
        AppConfig.getInstance();
        Hawk.put("live_epg_list", kept);
    }

    /**
     * Repairing first gives every entry a format before filtering. The list is then loaded, the
     * pending format is seeded, the watchers are attached and the logo action is bound.
     */
    @Override
    public final void show() {
        repairAddresses();
        ArrayList<AddressItem> all = AppConfig.getInstance().getEpgList();
        // If entries exist but none match, the first of XML, DIYP and SPTV that any entry uses
        // becomes the format. For example, formatName XML with only SPTV entries switches to SPTV.
        if (all != null && !all.isEmpty() && filterByFormat(all).isEmpty()) {
            String[] order = new String[] { "XML", "DIYP", "SPTV" };
            outer:
            for (String candidate : order) {
                for (AddressItem item : all) {
                    if (item == null) {
                        continue;
                    }
                    String fmt = item.getFormat();
                    if (TextUtils.isEmpty(fmt)) {
                        fmt = EpgUtils.detectEpgType(null, item.getRequestUrl());
                    }
                    if (candidate.equals(fmt)) {
                        formatName = candidate;
                        break outer;
                    }
                }
            }
        }
        reloadList();
        updateTabs();
        // Seeds the pending format, so a save event with no format chosen uses the shown one.
        if (formatName != null && !formatName.isEmpty()) {
            InputWatchers.pendingFormat = formatName;
        }
        InputWatchers.setPageState(activity, 1);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.show();
        DebugState.bindAction(logoView, hintView, 1, activity, new Runnable() {
            @Override
            public void run() {
                openEditDialog(null);
            }
        });
        // 每次打开时重置底部按钮样式
        if (footerView != null) {
            // Posting runs the restyle after show returns, so it reads the footer's focus state at
            // that later point.
            footerView.post(new Runnable() {
                @Override
                public void run() {
                    styleTab(footerView, false);
                }
            });
        }
    }

    /**
     * Refills items in place instead of replacing the list, then redraws the whole adapter and the
     * header.
     */
    public final void reloadList() {
        items.clear();
        items.addAll(filterByFormat(AppConfig.getInstance().getEpgList()));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (headerView != null) {
            headerView.setText("EPG · " + formatName);
        }
    }

    /**
     * Turns anything other than XML, DIYP or SPTV, including empty, into XML; for example "json"
     * becomes XML. An open editor is closed because it was built for the old format. While this
     * dialog is showing, the watchers and the logo action are attached again and the list view is
     * refreshed.
     */
    public final void setFormat(String type) {
        if (TextUtils.isEmpty(type)) {
            type = "XML";
        }
        if (!"XML".equals(type) && !"DIYP".equals(type) && !"SPTV".equals(type)) {
            type = "XML";
        }
        if (editDialog != null && editDialog.isShowing()) {
            editDialog.dismiss();
        }
        formatName = type;
        if (!TextUtils.isEmpty(formatName)) {
            InputWatchers.pendingFormat = formatName;
        }
        reloadList();
        updateTabs();
        if (this.isShowing()) {
            InputWatchers.setPageState(activity, 1);
            DebugState.bindAction(logoView, hintView, 1, activity, new Runnable() {
                @Override
                public void run() {
                    openEditDialog(null);
                }
            });
            InputWatchers.refreshList(listView, items);
        }
    }
}
