/*
 * Runs a dialog that adds or edits one EPG subscription entry: name, URL, request headers, a cache
 * time slot, a time-zone offset and a cache storage choice. The constructor fills the fields from
 * an existing AddressItem, whose liveUrl may be a JSON object carrying url and headers. It then
 * sets up D-pad focus links between every row and registers the dialog on the event bus. Option
 * state lives in epgSettings, and every change to it goes through updateOptionLabels and
 * publishSettings, which mirrors it into static fields of InputWatchers. MessageEvents handled in
 * refresh set fields, change options, reset or save. Saving writes into the owning EpgDialog's
 * list, and dismiss undoes the watchers and the bus registration.
 */
package app.live.ui;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.event.MessageEvent;
import app.zalrevex.DelayedAction;
import app.zalrevex.TaskRunnable;
import app.log.DebugState;
import app.runtime.AppConfig;
import app.runtime.EpgItemConfig;
import app.runtime.ToastUtils;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public final class EpgEditDialog extends ImmersiveDialog {

    /**
     * Labels for the cache slots. Index 0 turns caching off, and indexes 1 to 11 name a daily hour
     * from 2 to 22 in steps of two. updateOptionLabels indexes this list with clampCacheSlot's
     * result, so that clamp must keep the slot between 0 and 11.
     */
    public static final ArrayList<String> cacheOptions = new ArrayList<>(Arrays.asList("关闭缓存", "每天2点", "每天4点", "每天6点", "每天8点", "每天10点", "每天12点", "每天14点", "每天16点", "每天18点", "每天20点", "每天22点"));

    public final EditText nameEdit;

    public final EditText urlEdit;

    public final EditText headersEdit;

    public final EditText cacheTimeEdit;

    public final EditText timeOffsetEdit;

    public final TextView internalButton;

    public final TextView externalButton;

    /**
     * Subscription format, shown in the title and stored on every saved item. A null or empty
     * argument becomes XML, so this is never empty.
     */
    public final String format;

    public final AddressItem item;

    /**
     * Holds the EpgDialog whose list save updates. When it is null, save still shows the success
     * toast and closes, but stores nothing.
     */
    public final DelegateHolder callback;

    public final LivePlayActivity activity;

    /**
     * Working copy of the option state. It starts from defaults and is only ever overwritten field
     * by field, so it stays the same object for the dialog's lifetime.
     */
    public final EpgItemConfig epgSettings = EpgItemConfig.defaults();

    public final int accentColor;

    /**
     * Corner radius for the storage option backgrounds: 5 dp converted to pixels for the current
     * display.
     */
    public final float cornerRadius;

    public EpgEditDialog(LivePlayActivity livePlayActivity, String str, AddressItem addressItem, DelegateHolder delegateHolder) {
        super(livePlayActivity, 2131951783);
        this.activity = livePlayActivity;
        if (TextUtils.isEmpty(str)) {
            str = "XML";
        }
        this.format = str;
        this.item = addressItem;
        this.callback = delegateHolder;
        setContentView(2131624006);
        setCanceledOnTouchOutside(true);
        this.accentColor = livePlayActivity.getThemeColor();
        this.cornerRadius = TypedValue.applyDimension(1, 5.0f, livePlayActivity.getResources().getDisplayMetrics());
        TextView textView = (TextView) findViewById(2131428471);
        textView.setText(androidx.activity.result.ResultUtils.concatStrings(addressItem == null ? "添加 EPG · " : "编辑 EPG · ", str));
        this.nameEdit = setupInput(2131428250, "订阅名称", "名称(选填)");
        this.urlEdit = setupInput(2131428256, "订阅地址", "地址");
        // These optional rows are hidden. The null checks let the layout leave
        // any of them out.
        View hiddenView = findViewById(2131428257);
        if (hiddenView != null) {
            hiddenView.setVisibility(View.GONE);
        }
        View hiddenView2 = findViewById(2131428252);
        if (hiddenView2 != null) {
            hiddenView2.setVisibility(View.GONE);
        }
        View hiddenView3 = findViewById(2131428255);
        if (hiddenView3 != null) {
            hiddenView3.setVisibility(View.GONE);
        }
        View hiddenView4 = findViewById(2131428251);
        if (hiddenView4 != null) {
            hiddenView4.setVisibility(View.GONE);
        }
        View headerRow = findViewById(2131428249);
        // The header row is made visible before setupInput fills it.
        headerRow.setVisibility(View.VISIBLE);
        this.headersEdit = setupInput(2131428249, "请求头部", "{\"User-Agent\":\"Player\"}");
        TextView headerButton = (TextView) headerRow.findViewById(2131428199);
        if (headerButton != null) {
            // Every row inflates the same child ids, so each control gets a generated id before it
            // is used as a focus target. Without this, focus links would point at the wrong view.
            headerButton.setId(View.generateViewId());
        }
        InputWatchers.bindHeaderButton(this.headersEdit, headerButton);
        findViewById(2131428244).setVisibility(View.VISIBLE);
        // Cache slot and time offset are read-only selectors. Each LivePlayAction runs when its
        // field is clicked or gets a key press.
        this.cacheTimeEdit = setupSelector(2131428244, new LivePlayAction(this, 0), "缓存时段");
        findViewById(2131428246).setVisibility(View.VISIBLE);
        this.timeOffsetEdit = setupSelector(2131428246, new LivePlayAction(this, 1), "时间偏移");
        View storageRow = findViewById(2131428245);
        storageRow.setVisibility(View.VISIBLE);
        ((TextView) storageRow.findViewById(2131428202)).setText("缓存位置");
        this.internalButton = (TextView) storageRow.findViewById(2131428196);
        this.externalButton = (TextView) storageRow.findViewById(2131428197);
        // The storage row has a third option slot, which is hidden, so only the internal and
        // external options are offered.
        TextView spareOption = (TextView) storageRow.findViewById(2131428198);
        if (this.internalButton != null) {
            this.internalButton.setId(View.generateViewId());
        }
        if (this.externalButton != null) {
            this.externalButton.setId(View.generateViewId());
        }
        if (spareOption != null) {
            spareOption.setVisibility(View.GONE);
        }
        setupOption(this.internalButton, "内置", new LivePlayAction(this, 2));
        setupOption(this.externalButton, "外置", new LivePlayAction(this, 3));
        TextView leftButton = (TextView) findViewById(2131428237);
        TextView middleButton = (TextView) findViewById(2131427633);
        TextView rightButton = (TextView) findViewById(2131428147);
        TextView extraButton = (TextView) findViewById(2131427823);
        if (extraButton != null) {
            // The extra button is forced visible when the layout has it. That makes it the first
            // button of the bottom row for focus.
            extraButton.setVisibility(View.VISIBLE);
            extraButton.setOnClickListener(new DialogClickListener(this, 0));
        }
        leftButton.setOnClickListener(new DialogClickListener(this, 1));
        middleButton.setOnClickListener(new DialogClickListener(this, 2));
        rightButton.setOnClickListener(new DialogClickListener(this, 3));
        if (addressItem != null) {
            String liveUrlName = addressItem.getLiveUrlName();
            if (liveUrlName == null) {
                liveUrlName = "";
            }
            this.nameEdit.setText(liveUrlName);
            String liveUrl = addressItem.getLiveUrl();
            // A liveUrl that does not start with { is a plain URL. The field then shows requestUrl
            // when that is set, or the raw liveUrl otherwise. A liveUrl starting with { is parsed
            // as a JSON object holding url and headers.
            if (TextUtils.isEmpty(liveUrl) || !liveUrl.trim().startsWith("{")) {
                this.urlEdit.setText(TextUtils.isEmpty(addressItem.getRequestUrl()) ? liveUrl : addressItem.getRequestUrl());
                String headers = addressItem.getHeaders();
                this.headersEdit.setText(headers != null ? headers : "");
            } else {
                try {
                    JSONObject jSONObject = new JSONObject(liveUrl.trim());
                    // Falls back to the item's requestUrl when the JSON has no url key.
                    this.urlEdit.setText(jSONObject.optString("url", addressItem.getRequestUrl()));
                    if (jSONObject.has("headers")) {
                        Object objOpt = jSONObject.opt("headers");
                        // Object or array headers are shown as their JSON text. Any other value is
                        // read as a string, with the item's own headers as the fallback.
                        if ((objOpt instanceof JSONObject) || (objOpt instanceof JSONArray)) {
                            this.headersEdit.setText(objOpt.toString());
                        } else {
                            String headers2 = addressItem.getHeaders();
                            if (headers2 == null) {
                                headers2 = "";
                            }
                            this.headersEdit.setText(jSONObject.optString("headers", headers2));
                        }
                    } else {
                        String headers3 = addressItem.getHeaders();
                        this.headersEdit.setText(headers3 != null ? headers3 : "");
                    }
                } catch (Exception unused) {
                    // Malformed JSON falls back to the same choices as the plain-URL branch:
                    // requestUrl if set, otherwise the raw liveUrl.
                    this.urlEdit.setText(!TextUtils.isEmpty(addressItem.getRequestUrl()) ? addressItem.getRequestUrl() : liveUrl);
                    String headers4 = addressItem.getHeaders();
                    this.headersEdit.setText(headers4 != null ? headers4 : "");
                }
            }
            EpgItemConfig itemConfig = EpgItemConfig.fromItem(addressItem);
            // Only the three option fields are copied, so epgSettings stays the same object.
            this.epgSettings.cacheSlot = itemConfig.cacheSlot;
            this.epgSettings.timeZoneIndex = itemConfig.timeZoneIndex;
            this.epgSettings.externalStorage = itemConfig.externalStorage;
            // Both branches render and publish at once, so the labels and the shared InputWatchers
            // mirror match the dialog from the start.
            updateOptionLabels();
            publishSettings();
        } else {
            updateOptionLabels();
            publishSettings();
        }
        // dismiss removes these watchers again with the same arguments.
        InputWatchers.attachWatchers(this.nameEdit, this.urlEdit, null);
        InputWatchers.attachWatchers(this.headersEdit, null, null);
        linkVertical(this.nameEdit, this.urlEdit);
        linkVertical(this.urlEdit, this.headersEdit);
        // A visible header button sits to the right of the headers field. Down from either the
        // field or the button then goes to the cache selector, and Up from the button goes to the
        // URL field.
        if (headerButton == null || headerButton.getVisibility() != View.VISIBLE) {
            linkVertical(this.headersEdit, this.cacheTimeEdit);
        } else {
            this.headersEdit.setNextFocusRightId(headerButton.getId());
            headerButton.setNextFocusLeftId(this.headersEdit.getId());
            headerButton.setNextFocusDownId(this.cacheTimeEdit.getId());
            headerButton.setNextFocusUpId(this.urlEdit.getId());
            this.headersEdit.setNextFocusDownId(this.cacheTimeEdit.getId());
        }
        linkVertical(this.cacheTimeEdit, this.timeOffsetEdit);
        linkVertical(this.timeOffsetEdit, this.internalButton);
        if (this.internalButton != null && this.externalButton != null) {
            this.internalButton.setNextFocusRightId(this.externalButton.getId());
            this.externalButton.setNextFocusLeftId(this.internalButton.getId());
            this.internalButton.setNextFocusUpId(this.timeOffsetEdit.getId());
            this.externalButton.setNextFocusUpId(this.timeOffsetEdit.getId());
        }
        // The row below the storage options starts at the extra button when it is shown
        TextView bottomEntry;
        if (extraButton != null && extraButton.getVisibility() == View.VISIBLE) {
            bottomEntry = extraButton;
        } else {
            bottomEntry = leftButton;
        }
        if (this.internalButton != null) {
            this.internalButton.setNextFocusDownId(bottomEntry.getId());
        }
        if (this.externalButton != null) {
            this.externalButton.setNextFocusDownId(bottomEntry.getId());
        }
        // Up from the bottom row goes to the internal option, or to the time-offset field when
        // that option is missing.
        bottomEntry.setNextFocusUpId(this.internalButton != null ? this.internalButton.getId() : this.timeOffsetEdit.getId());
        if (extraButton != null && extraButton.getVisibility() == View.VISIBLE) {
            extraButton.setNextFocusRightId(leftButton.getId());
            leftButton.setNextFocusLeftId(extraButton.getId());
        }
        leftButton.setNextFocusRightId(middleButton.getId());
        middleButton.setNextFocusLeftId(leftButton.getId());
        middleButton.setNextFocusRightId(rightButton.getId());
        rightButton.setNextFocusLeftId(middleButton.getId());
        // All three action buttons share the bottom entry's Up target, so Up from any of them
        // reaches the storage row. When the bottom entry is leftButton itself, the first call
        // changes nothing.
        leftButton.setNextFocusUpId(bottomEntry.getNextFocusUpId());
        middleButton.setNextFocusUpId(bottomEntry.getNextFocusUpId());
        rightButton.setNextFocusUpId(bottomEntry.getNextFocusUpId());
        // The guard makes the dialog register at most once. dismiss unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Finds the label and the edit text inside the row, gives the edit text a generated id, and
     * sets the label text and hint. The row must contain both children, or the setText calls throw
     * a NullPointerException.
     */
    public final EditText setupInput(int i4, String str, String str2) {
        View row = findViewById(i4);
        TextView textView = (TextView) row.findViewById(2131428202);
        EditText editText = (EditText) row.findViewById(2131428201);
        editText.setId(View.generateViewId());
        textView.setText(str);
        editText.setHint(str2);
        return editText;
    }

    @Override
    public final void dismiss() {
        // Watchers and the event bus subscription are released before the window closes, so no
        // further events reach a dismissed dialog.
        InputWatchers.detachWatchers(this.nameEdit, this.urlEdit, null);
        InputWatchers.detachWatchers(this.headersEdit, null, null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.dismiss();
    }

    // Builds a read-only field that runs the given action on click or key press
    public final EditText setupSelector(int i4, Runnable runnable, String str) {
        View row = findViewById(i4);
        TextView textView = (TextView) row.findViewById(2131428202);
        EditText editText = (EditText) row.findViewById(2131428201);
        textView.setText(str);
        editText.setId(View.generateViewId());
        // The field can take D-pad focus but not focus in touch mode. With input type 0, no cursor
        // and no soft keyboard, it cannot be typed into and acts only as a button.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(false);
        editText.setClickable(true);
        editText.setCursorVisible(false);
        editText.setLongClickable(false);
        editText.setInputType(0);
        editText.setMovementMethod(null);
        editText.setShowSoftInputOnFocus(false);
        editText.setOnClickListener(new ClickDispatcher2(runnable, 1));
        editText.setOnKeyListener(new KeyDispatcher(runnable, 1));
        // The row itself is made unfocusable, so focus lands directly on the field.
        row.setFocusable(false);
        row.setClickable(false);
        return editText;
    }

    /**
     * Renders epgSettings into the two selector fields and then repaints the storage buttons. Each
     * view is skipped when it is null.
     */
    public final void updateOptionLabels() {
        int slot = EpgItemConfig.clampCacheSlot(this.epgSettings.cacheSlot);
        EditText editText = this.cacheTimeEdit;
        if (editText != null) {
            editText.setText(cacheOptions.get(slot));
        }
        EditText offsetText = this.timeOffsetEdit;
        if (offsetText != null) {
            int zoneIndex = this.epgSettings.timeZoneIndex;
            ArrayList<?> zones = TimeZoneDialog.timeZones;
            String str = "默认时区";
            // With no time-zone list loaded, only a positive index gets an offset label. An index
            // of 0 keeps the default-zone text.
            if (zones == null || zones.isEmpty()) {
                if (zoneIndex > 0) {
                    str = androidx.activity.result.ResultUtils.appendInt(zoneIndex, "偏移 ");
                }
            } else {
                // The index is clamped into the list. With 5 zones, index 9 shows entry 4 and
                // index -2 shows entry 0. An entry with a null name keeps the default text.
                AddressItem addressItem = (AddressItem) zones.get(Math.max(0, Math.min(zoneIndex, zones.size() - 1)));
                if (addressItem != null && addressItem.getLiveUrlName() != null) {
                    str = addressItem.getLiveUrlName();
                }
            }
            offsetText.setText(str);
        }
        updateStorageButtons();
    }

    /**
     * Links down from the first view and up from the second. If either view is null, neither link
     * is set.
     */
    public static void linkVertical(View view, View view2) {
        if (view == null || view2 == null) {
            return;
        }
        view.setNextFocusDownId(view2.getId());
        view2.setNextFocusUpId(view.getId());
    }

    public static String textOf(EditText editText) {
        // Returns an empty string for a null field or null text, so callers never see null.
        return (editText == null || editText.getText() == null) ? "" : ConcatUtils.readEditText(editText);
    }

    /**
     * Opens the zone picker at the current index, with a MultiCallback receiving the result.
     * When the picker has a window, a DelayedAction is posted to its decor view. Otherwise the
     * selected position is focused directly on the recycler view.
     */
    public final void showTimeZoneDialog() {
        int zoneIndex = this.epgSettings.timeZoneIndex;
        MultiCallback selectionCallback = new MultiCallback(this, 2);
        TimeZoneDialog timeZoneDialog = new TimeZoneDialog(this.activity, zoneIndex, selectionCallback);
        timeZoneDialog.show();
        View decorView;
        if (timeZoneDialog.getWindow() != null) {
            decorView = timeZoneDialog.getWindow().getDecorView();
        } else {
            decorView = null;
        }
        if (decorView != null) {
            decorView.post(new DelayedAction(timeZoneDialog, 7));
        } else {
            CustomRecyclerView recyclerView = timeZoneDialog.recyclerView;
            if (recyclerView != null) {
                recyclerView.setSelection(timeZoneDialog.selectedIndex);
            }
        }
    }

    public final void publishSettings() {
        String str = this.format;
        // Only a non-empty format overwrites the shared value, so an earlier format is kept
        // otherwise.
        if (str != null && !str.isEmpty()) {
            InputWatchers.lastFormat = str;
        }
        InputWatchers.lastCacheSlot = this.epgSettings.cacheSlot;
        InputWatchers.lastTimeZoneIndex = this.epgSettings.timeZoneIndex;
        InputWatchers.lastExternalStorage = this.epgSettings.externalStorage;
    }

    /**
     * A view counts as active when it is pressed, or focused outside touch mode. Active views get
     * an accent fill and text color -1. Inactive views get a fixed fill, with accent text when
     * highlighted. An accent color of 0 is replaced by a fixed default before use.
     */
    public final void styleOption(TextView textView, boolean highlight) {
        if (textView == null) {
            return;
        }
        int color = this.accentColor;
        if (color == 0) {
            color = -11751600;
        }
        boolean active = textView.isPressed() || (textView.isFocused() && !textView.isInTouchMode());
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE, which the corner radius turns into a rounded box.
        gradientDrawable.setShape(0);
        gradientDrawable.setCornerRadius(this.cornerRadius);
        if (active) {
            gradientDrawable.setColor(color);
            textView.setBackground(gradientDrawable);
            textView.setTextColor(-1);
        } else {
            gradientDrawable.setColor(452984831);
            textView.setBackground(gradientDrawable);
            textView.setTextColor(highlight ? color : -1);
        }
    }

    /**
     * Builds a new AddressItem from the fields instead of changing the original. An empty URL
     * shows a toast and returns, leaving everything unchanged and the dialog open.
     */
    public final void save() {
        String name = textOf(this.nameEdit);
        String url = textOf(this.urlEdit);
        String headers = textOf(this.headersEdit);
        EpgItemConfig config = this.epgSettings;
        AddressItem original = this.item;
        AddressItem newItem;
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(2, "请输入地址后保存");
            newItem = null;
        } else {
            newItem = new AddressItem();
            LiveAddressDialog.parseJsonConfig(newItem, url);
            // Typed headers replace any headers already on newItem only when the field is
            // non-empty.
            if (!TextUtils.isEmpty(headers)) {
                newItem.setHeaders(headers);
            }
            newItem.setFormat(this.format);
            // An empty name falls back to requestUrl, or to the raw URL text when requestUrl is
            // empty, so every saved item has a name.
            if (name.isEmpty()) {
                if (TextUtils.isEmpty(newItem.getRequestUrl())) {
                    name = url;
                } else {
                    name = newItem.getRequestUrl();
                }
            }
            newItem.setLiveUrlName(name);
            // Keeps the original itemId, so the edited entry can still be matched by id.
            if (original != null && !TextUtils.isEmpty(original.getItemId())) {
                newItem.setItemId(original.getItemId());
            }
            EpgItemConfig.assignId(newItem);
            newItem.setExt(config.toExt());
            // Selection is cleared here and restored below from the original, so new entries start
            // unselected.
            newItem.setSelected(false);
        }
        if (newItem == null) {
            return;
        }
        if (original != null && original.isSelected()) {
            newItem.setSelected(true);
        }
        // The storage choice is also a global setting. When it differs from AppConfig, it is
        // written to Hawk, and a toast says it takes effect after a restart.
        if (config.externalStorage != AppConfig.getInstance().isEpgCacheExternal()) {
            AppConfig.getInstance();
            Hawk.put("EPG缓存路径", Boolean.valueOf(config.externalStorage));
            ToastUtils.show(0, config.externalStorage ? "重启生效，缓存设置为外部储存" : "重启生效，缓存设置为内部储存");
        }
        DelegateHolder delegateHolder = this.callback;
        if (delegateHolder != null) {
            EpgDialog epgDialog = delegateHolder.delegate;
            if (original != null) {
                // Looks up the original by equals first, then by itemId, because the list may hold
                // a different instance of the same entry.
                int iIndexOf = epgDialog.items.indexOf(original);
                if (iIndexOf < 0) {
                    for (int i5 = 0; i5 < epgDialog.items.size(); i5++) {
                        AddressItem listItem = (AddressItem) epgDialog.items.get(i5);
                        if (listItem != null && original.getItemId() != null && original.getItemId().equals(listItem.getItemId())) {
                            iIndexOf = i5;
                            break;
                        }
                    }
                }
                if (iIndexOf >= 0) {
                    AppConfig.getInstance();
                    // The edit path passes the original to containsName, while the add path passes
                    // null. On a match, either path shows a toast and returns with the dialog
                    // still open.
                    if (InputWatchers.containsName(AppConfig.getEpgList(), newItem.getLiveUrlName(), original)) {
                        ToastUtils.show(2, "列表已存在相同名称");
                        return;
                    }
                    boolean selected = original.isSelected();
                    newItem.setSelected(selected);
                    // Replaces the entry in place, updates that adapter row and persists the list.
                    epgDialog.items.set(iIndexOf, newItem);
                    epgDialog.adapter.notifyItemChanged(iIndexOf);
                    epgDialog.saveItems();
                    // A TaskRunnable is queued only for a selected XML entry that has a request
                    // URL, after the list is saved.
                    if (selected && "XML".equals(newItem.getFormat()) && !TextUtils.isEmpty(newItem.getRequestUrl())) {
                        kotlin.collections.BackgroundExecutors.queueSerial(new TaskRunnable(epgDialog, newItem, 8));
                    }
                    ToastUtils.show(0, original == null ? "已添加" : "修改成功");
                    dismiss();
                    return;
                }
            }
            // Reached when adding, and also when editing an original that is no longer in the
            // list, in which case the edit is added as a new entry.
            AppConfig.getInstance();
            if (InputWatchers.containsName(AppConfig.getEpgList(), newItem.getLiveUrlName(), null)) {
                ToastUtils.show(2, "列表已存在相同名称");
                return;
            }
            epgDialog.addItem(newItem);
        }
        // Also reached when there is no callback, in which case nothing was stored.
        ToastUtils.show(0, original == null ? "已添加" : "修改成功");
        dismiss();
    }

    /**
     * Null views are skipped. The option is focusable for the D-pad only and is wired with click,
     * focus and touch listeners.
     */
    public final void setupOption(TextView textView, String str, Runnable runnable) {
        if (textView == null) {
            return;
        }
        textView.setText(str);
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(false);
        textView.setClickable(true);
        textView.setOnClickListener(new ActionClickListener(this, runnable, 2));
        textView.setOnFocusChangeListener(new FocusListener(this, 0));
        textView.setOnTouchListener(new TouchListener(this, 0));
    }

    /**
     * Exactly one option is highlighted: internal when externalStorage is false, external
     * otherwise.
     */
    public final void updateStorageButtons() {
        boolean internalSelected = !this.epgSettings.externalStorage;
        styleOption(this.internalButton, internalSelected);
        styleOption(this.externalButton, this.epgSettings.externalStorage);
    }

    /**
     * Clears the three text fields and restores the option defaults in place, then refreshes the
     * labels and the shared mirror.
     */
    public final void reset() {
        this.nameEdit.setText("");
        this.urlEdit.setText("");
        this.headersEdit.setText("");
        EpgItemConfig defaults = EpgItemConfig.defaults();
        this.epgSettings.cacheSlot = defaults.cacheSlot;
        this.epgSettings.timeZoneIndex = defaults.timeZoneIndex;
        this.epgSettings.externalStorage = defaults.externalStorage;
        updateOptionLabels();
        publishSettings();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageEvent messageEvent) {
        // DebugState.shouldHandle decides whether this dialog handles the event at all. The type
        // then picks the field or action. The checks are separate ifs, but each event carries one
        // type.
        if (DebugState.shouldHandle(messageEvent, 1, this.activity, isShowing())) {
            int type = messageEvent.type;
            Object obj = messageEvent.payload;
            if (type == 1) {
                // Types 1, 2 and 30 expect String data for the name, URL and headers fields.
                this.nameEdit.setText((String) obj);
            }
            EditText urlText = this.urlEdit;
            if (messageEvent.type == 2) {
                urlText.setText((String) obj);
            }
            if (messageEvent.type == 30) {
                this.headersEdit.setText((String) obj);
            }
            if (messageEvent.type == 21 && (obj instanceof Number)) {
                // The slot is clamped before storing, so the label lookup stays inside
                // cacheOptions.
                this.epgSettings.cacheSlot = EpgItemConfig.clampCacheSlot(((Number) obj).intValue());
                updateOptionLabels();
                publishSettings();
            }
            if (messageEvent.type == 26 && (obj instanceof Number)) {
                // Negative indexes become 0. The upper bound is handled only when the label is
                // drawn.
                this.epgSettings.timeZoneIndex = Math.max(0, ((Number) obj).intValue());
                updateOptionLabels();
                publishSettings();
            }
            if (messageEvent.type == 27 && (obj instanceof Boolean)) {
                this.epgSettings.externalStorage = ((Boolean) obj).booleanValue();
                // Only the buttons are repainted, since neither selector label depends on the
                // storage choice.
                updateStorageButtons();
                publishSettings();
            }
            // Type 25 carries a menu choice: 0 opens the zone picker, 1 flips the storage option,
            // and any other value does nothing.
            if (messageEvent.type == 25 && (obj instanceof Number)) {
                int choice = ((Number) obj).intValue();
                if (choice == 0) {
                    showTimeZoneDialog();
                } else if (choice == 1) {
                    this.epgSettings.externalStorage = !this.epgSettings.externalStorage;
                    updateStorageButtons();
                    publishSettings();
                }
            }
            if (messageEvent.type == 22) {
                reset();
            }
            if (messageEvent.type == 23) {
                save();
            }
            if (messageEvent.type == 24) {
                // Type 24 carries a template key. Known keys fill the URL field from
                // InputWatchers.urlTemplates indexes 0 to 3, "headers" uses an inline JSON
                // example, and unknown or null keys are ignored.
                String str = (String) obj;
                if (urlText != null && str != null) {
                    String[] templates = InputWatchers.urlTemplates;
                    switch (str) {
                        case "xtream":
                            urlText.setText(templates[1]);
                            break;
                        case "headers":
                            urlText.setText("{\"url\":\"http://xxx\",\"headers\":{\"User-Agent\":\"Player\"}}");
                            break;
                        case "scheme":
                            urlText.setText(templates[3]);
                            break;
                        case "normal":
                            urlText.setText(templates[0]);
                            break;
                        case "stalker":
                            urlText.setText(templates[2]);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
