/*
 * Builds a form dialog for adding or editing a live source in one of three modes chosen from
 * portalType: a plain subscription (null, empty or "normal"), a Stalker portal, or an Xtream-style
 * portal when neither flag is set. The constructor decides which rows and tab groups are shown,
 * binds labels and handlers, then pre-fills the inputs from an existing AddressItem, unpacking a
 * JSON liveUrl when there is one. Tab choices live in contentType and streamFormat and are redrawn
 * by refreshTabs. While open, the dialog is registered on the event bus so refresh can fill
 * fields, reset the form or trigger save; dismiss undoes the watchers and the registration.
 */
package app.live.ui;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.event.MessageEvent;
import app.log.DebugState;
import app.runtime.DownloadOptions;
import app.runtime.FormatChecker;
import app.runtime.PhpRuntimeUtils;
import app.runtime.ToastUtils;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public final class AddressEditDialog extends ImmersiveDialog {
    public final EditText nameInput;
    public final EditText urlInput;
    public final EditText accountInput;
    public final EditText passwordInput;
    public final TextView liveTab;
    public final TextView vodTab;
    public final TextView allTab;
    public final View streamTypeGroup;
    public final LivePlayActivity activity;
    public final int dialogType;
    public final AddressItem addressItem;
    /**
     * May be null; save then treats the entry as accepted without handing it to any panel.
     */
    public final CallbackHolder addressHost;
    /**
     * isStalker and isNormal are fixed at construction; when both are false the dialog runs in the
     * Xtream-style mode with account, password and stream-type tabs.
     */
    public final boolean isStalker;
    public final boolean isNormal;
    public final String portalType;
    public final int accentColor;
    public final float cornerRadius;
    /**
     * Assigned only in the Xtream-style mode; in the other modes they stay null, and refreshTabs
     * uses noneTab being null to skip the stream-format group.
     */
    public TextView noneTab;
    public TextView m3u8Tab;
    public TextView tsTab;
    /**
     * Set only in normal mode when the layout has a headers row, so every use checks it for null
     * first.
     */
    public EditText headersInput;
    /**
     * Written through setContentType and setStreamType and copied into the ext JSON by save for
     * portal entries; the defaults match what a new entry gets.
     */
    public String contentType = "all";
    public String streamFormat = "m3u8";

    public AddressEditDialog(
            LivePlayActivity activity,
            int dialogType,
            String portalType,
            AddressItem addressItem,
            CallbackHolder addressHost
    ) {
        super(activity, R.style.TV_DIALOG_THEME);
        this.activity = activity;
        this.dialogType = dialogType;
        this.portalType = portalType;
        this.addressItem = addressItem;
        this.addressHost = addressHost;

        // A null portalType gives false here and true for normal, so a missing type always opens
        // the plain subscription form.
        boolean stalker = "stalker".equals(portalType);
        this.isStalker = stalker;

        boolean normal = TextUtils.isEmpty(portalType) || "normal".equals(portalType);
        this.isNormal = normal;

        setContentView(R.layout.dialog_live_portal_edit);
        setCanceledOnTouchOutside(true);

        int panelAccentColor = activity.getThemeColor();
        this.accentColor = panelAccentColor;

        // The 5dp radius is converted to pixels once and reused by every tab background that
        // styleTab builds.
        this.cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                5f,
                activity.getResources().getDisplayMetrics()
        );

        TextView title = findViewById(R.id.cardTitle);
        // The title depends on the mode and on whether an existing item was passed: null means
        // add, non-null means edit.
        if (normal) {
            title.setText(addressItem == null ? "添加网络订阅" : "编辑网络订阅");
        } else {
            title.setText(
                    addressItem == null
                            ? stalker ? "添加 Stalker Portal" : "添加 Xtream Codes"
                            : stalker ? "编辑 Stalker Portal" : "编辑 Xtream Codes"
            );
        }

        nameInput = bindField(R.id.rowName, "订阅名称", "名称(选填)");
        urlInput = bindField(R.id.rowUrl, "订阅地址", "地址");

        accountInput = bindField(
                R.id.rowAccount,
                stalker ? "设备MAC" : "用户账号",
                stalker ? "输入 MAC" : "输入账号"
        );

        passwordInput = bindField(R.id.rowPassword, "登录密码", "输入密码");

        // Stalker logins use only a MAC address in the account row, so the password row is hidden
        // in that mode.
        View passwordRow = findViewById(R.id.rowPassword);
        if (passwordRow != null) {
            passwordRow.setVisibility(stalker ? View.GONE : View.VISIBLE);
        }

        View accountRow = findViewById(R.id.rowAccount);
        View headersRow = findViewById(R.id.rowHeaders);

        // Plain subscriptions have no login; they hide account and password and show the headers
        // row, whose status text is tied to the headers input through InputWatchers.attachCounter.
        if (normal) {
            if (accountRow != null) {
                accountRow.setVisibility(View.GONE);
            }
            if (passwordRow != null) {
                passwordRow.setVisibility(View.GONE);
            }
            if (headersRow != null) {
                headersRow.setVisibility(View.VISIBLE);
                headersInput = bindField(
                        R.id.rowHeaders,
                        "请求头部",
                        "{\"User-Agent\":\"Player\"}"
                );
                InputWatchers.attachCounter(headersInput, (TextView) headersRow.findViewById(R.id.ruleTip));
            }
        } else {
            if (headersRow != null) {
                headersRow.setVisibility(View.GONE);
            }
        }

        // In normal mode the content-type row is hidden but its tabs are still bound below, so
        // liveTab, vodTab and allTab are never left unassigned when the row exists.
        View typeRow = findViewById(R.id.rowContentRule);
        if (normal && typeRow != null) {
            typeRow.setVisibility(View.GONE);
        }
        ((TextView) typeRow.findViewById(R.id.ruleLabel)).setText("内容类型");
        liveTab = typeRow.findViewById(R.id.ruleA);
        vodTab = typeRow.findViewById(R.id.ruleB);
        allTab = typeRow.findViewById(R.id.ruleC);
        bindTab(liveTab, "直播", new CategoryRunnable(this, 0));
        bindTab(vodTab, "点播", new CategoryRunnable(this, 1));
        bindTab(allTab, "全部", new CategoryRunnable(this, 2));

        streamTypeGroup = findViewById(R.id.streamTypeGroup);
        // Only the Xtream-style mode shows the stream-format group; the none, m3u8 and ts tabs are
        // bound only there.
        if (stalker || normal) {
            streamTypeGroup.setVisibility(View.GONE);
        } else {
            streamTypeGroup.setVisibility(View.VISIBLE);
            ((TextView) streamTypeGroup.findViewById(R.id.ruleLabel)).setText("直播类型");
            noneTab = streamTypeGroup.findViewById(R.id.ruleA);
            m3u8Tab = streamTypeGroup.findViewById(R.id.ruleB);
            tsTab = streamTypeGroup.findViewById(R.id.ruleC);
            bindTab(noneTab, "无", new CategoryRunnable(this, 3));
            bindTab(m3u8Tab, "m3u8", new CategoryRunnable(this, 4));
            bindTab(tsTab, "ts", new CategoryRunnable(this, 5));
        }

        TextView copyButton = findViewById(R.id.copyBtn);
        TextView pasteButton = findViewById(R.id.pasteBtn);
        TextView clearButton = findViewById(R.id.clearBtn);
        TextView cloneButton = findViewById(R.id.cloneBtn);

        // The clone button is offered only for plain subscriptions and hidden for portals.
        if (cloneButton != null) {
            if (normal) {
                cloneButton.setVisibility(View.VISIBLE);
                cloneButton.setOnClickListener(new SourceClickListener(this, 0));
            } else {
                cloneButton.setVisibility(View.GONE);
            }
        }

        copyButton.setOnClickListener(new SourceClickListener(this, 1));
        pasteButton.setOnClickListener(new SourceClickListener(this, 2));
        clearButton.setOnClickListener(new SourceClickListener(this, 3));

        // An existing entry is unpacked into the inputs; with no item the else branch below
        // applies the defaults of a new entry.
        if (addressItem != null) {
            String liveUrlName = addressItem.getLiveUrlName();
            nameInput.setText(liveUrlName == null ? "" : liveUrlName);

            if (normal) {
                String json = addressItem.getLiveUrl();
                String normalHeaders = addressItem.getHeaders();
                if (normalHeaders == null) {
                    normalHeaders = "";
                }

                if (!TextUtils.isEmpty(json) && json.trim().startsWith("{")) {
                    try {
                        JSONObject o = new JSONObject(json.trim());
                        urlInput.setText(o.optString("url", addressItem.getRequestUrl()));

                        if (TextUtils.isEmpty(normalHeaders) && o.has("headers")) {
                            Object h = o.opt("headers");
                            if (h != null) {
                                normalHeaders = h instanceof String ? (String) h : String.valueOf(h);
                            }
                        }
                    } catch (JSONException ignore) {
                        urlInput.setText(TextUtils.isEmpty(addressItem.getRequestUrl())
                                ? json
                                : addressItem.getRequestUrl());
                    }
                } else {
                    urlInput.setText(TextUtils.isEmpty(addressItem.getRequestUrl())
                            ? json
                            : addressItem.getRequestUrl());
                }

                if (headersInput != null) {
                    headersInput.setText(normalHeaders);
                }
            } else {
                String json = addressItem.getLiveUrl();
                // For portals the JSON "mac" key takes priority over "user" for the account field,
                // and any missing key falls back to the matching AddressItem getter.
                if (!TextUtils.isEmpty(json) && json.trim().startsWith("{")) {
                    try {
                        JSONObject o = new JSONObject(json.trim());
                        urlInput.setText(o.optString("url", addressItem.getRequestUrl()));
                        if (o.has("mac")) {
                            accountInput.setText(o.optString("mac", addressItem.getUser()));
                        } else {
                            accountInput.setText(o.optString("user", addressItem.getUser()));
                        }
                        passwordInput.setText(o.optString("pass", addressItem.getPass()));
                    } catch (JSONException ignore) {
                        urlInput.setText(TextUtils.isEmpty(addressItem.getRequestUrl()) ? json : addressItem.getRequestUrl());
                        String user = addressItem.getUser();
                        accountInput.setText(user == null ? "" : user);
                        String pass = addressItem.getPass();
                        passwordInput.setText(pass == null ? "" : pass);
                    }
                } else {
                    urlInput.setText(TextUtils.isEmpty(addressItem.getRequestUrl()) ? json : addressItem.getRequestUrl());
                    String user = addressItem.getUser();
                    accountInput.setText(user == null ? "" : user);
                    String pass = addressItem.getPass();
                    passwordInput.setText(pass == null ? "" : pass);
                }

                // Content type and output format come from DownloadOptions.fromItem; the output is
                // applied only outside Stalker mode, and setStreamType maps a null output to m3u8.
                DownloadOptions o = DownloadOptions.fromItem(addressItem);
                String type = o.type;
                setContentType(type);

                if (!isStalker) {
                    setStreamType(o.output);
                }
            }
        } else {
            // A new entry starts with all content types, plus m3u8 output in the Xtream-style
            // mode.
            setContentType("all");
            if (!stalker && !normal) {
                setStreamType("m3u8");
            }
        }

        // Watchers are attached in the same pairs that dismiss detaches, so the two lists must
        // change together.
        InputWatchers.attachWatchers(nameInput, urlInput, null);
        InputWatchers.attachWatchers(accountInput, passwordInput, null);
        if (headersInput != null) {
            InputWatchers.attachWatchers(headersInput, null, null);
        }

        // The isRegistered guard keeps the dialog from being registered twice on the default bus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Null EditTexts and null text both read as an empty string, so save can read fields that are
     * absent in the current mode.
     */
    public static String textOf(EditText e) {
        return e == null || e.getText() == null ? "" : ConcatUtils.readEditText(e);
    }

    /**
     * Undoes the watchers and the bus registration made by the constructor before closing; save
     * calls this after a successful store.
     */
    @Override
    public final void dismiss() {
        InputWatchers.detachWatchers(nameInput, urlInput, null);
        InputWatchers.detachWatchers(accountInput, passwordInput, null);
        if (headersInput != null) {
            InputWatchers.detachWatchers(headersInput, null, null);
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.dismiss();
    }

    /**
     * Every row layout reuses the ruleLabel and ruleEdit ids, so the lookup is scoped to the row;
     * a row id missing from the layout makes this throw.
     */
    public final EditText bindField(int rowId, String label, String hint) {
        View row = findViewById(rowId);

        TextView labelView = row.findViewById(R.id.ruleLabel);
        EditText editText = row.findViewById(R.id.ruleEdit);

        labelView.setText(label);
        editText.setHint(hint);
        return editText;
    }

    /**
     * Builds a fresh rounded drawable on every call. A pressed tab, or one focused by D-pad, is
     * filled with the accent and shows white text; otherwise the fill is faint and only the
     * selected tab's text takes the accent. Example: the selected "vod" tab without focus shows
     * accent text on the faint fill, and moving D-pad focus onto it turns it into a filled block
     * with white text. An accentColor of 0 uses a fixed fallback colour.
     */
    public final void styleTab(TextView view, boolean selected) {
        if (view == null) {
            return;
        }

        int activeColor = accentColor == 0 ? 0xff4caf50 : accentColor;
        // Filled highlight while pressed or focused by D-pad (not in touch mode)
        boolean focusedActive = view.isPressed() || (view.isFocused() && !view.isInTouchMode());

        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);

        if (focusedActive) {
            drawable.setColor(activeColor);
            view.setBackground(drawable);
            view.setTextColor(0xffffffff);
        } else {
            drawable.setColor(0x1affffff);
            view.setBackground(drawable);
            view.setTextColor(selected ? activeColor : 0xffffffff);
        }
    }

    /**
     * Validates the inputs for the current mode, builds a new AddressItem and passes it with the
     * original item to the host panel; every failure shows a toast and leaves the dialog open.
     */
    public final void save() {
        String name = textOf(nameInput);
        String url = textOf(urlInput);
        String account = textOf(accountInput);
        String password = textOf(passwordInput);
        AddressItem item = null;

        // An empty URL shows a toast and leaves item null, which ends the method at the null check
        // below.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(2, "请输入面板地址");
        } else {
            item = new AddressItem();
            if (isNormal) {
                // The URL text is parsed into the item; if the detected format belongs to a
                // portal, the entry is refused and the user is sent to the matching tab.
                LiveAddressDialog.parseJsonConfig(item, url);
                String fmt = item.getFormat();
                if ("xtream".equals(fmt) || "stalker".equals(fmt) || FormatChecker.isSupportedFormat(fmt)) {
                    item = null;
                    ToastUtils.show(2, "请到对应页签添加");
                } else {
                    if (headersInput != null) {
                        item.setHeaders(textOf(headersInput));
                    }
                    // An empty name falls back to the parsed requestUrl, or to the raw URL text
                    // when none was parsed.
                    if (name.isEmpty()) {
                        name = TextUtils.isEmpty(item.getRequestUrl()) ? url : item.getRequestUrl();
                    }
                    item.setLiveUrlName(name);
                    // The id is an MD5 hash of "name_url", so changing either the name or the URL
                    // text produces a new id.
                    item.setItemId(PhpRuntimeUtils.hashString(name + "_" + url, "MD5"));
                    item.setSelected(false);
                }
            } else {
                // Xtream-style entries need both account and password; the URL is normalized once
                // and stored as both requestUrl and liveUrl.
                if ("xtream".equals(portalType)) {
                    if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                        ToastUtils.show(2, "请填写账号和密码");
                        return;
                    } else {
                        String normalized = PhpRuntimeUtils.normalizeBaseUrl(url);
                        item.setRequestUrl(normalized);
                        item.setLiveUrl(normalized);
                        item.setUser(account);
                        item.setPass(password);
                        item.setFormat("xtream");
                    }
                } else if (TextUtils.isEmpty(account)) {
                    ToastUtils.show(2, "请填写 MAC 地址");
                    return;
                } else {
                    item.setRequestUrl(url);
                    item.setLiveUrl(url);
                    item.setUser(account);
                    item.setPass("");
                    item.setFormat("stalker");
                }
                // The ext JSON records the content type and, except in Stalker mode, the stream
                // format, for example {"type":"live","output":"ts"}; if building it fails, only
                // type "all" is stored.
                try {
                    JSONObject o = new JSONObject();
                    o.put("type", contentType);
                    if (!isStalker) {
                        o.put("output", streamFormat);
                    }
                    item.setExt(o.toString());
                } catch (Exception ignore) {
                    item.setExt("{\"type\":\"all\"}");
                }
                // Portal entries never carry request headers.
                item.setHeaders("");
                if (name.isEmpty()) {
                    name = item.getRequestUrl();
                }
                item.setLiveUrlName(name);
                // The account is part of the hashed id, so one portal URL saved with two different
                // accounts gives two distinct ids.
                item.setItemId(PhpRuntimeUtils.hashString(name + "_" + item.getRequestUrl() + "_" + account, "MD5"));
                item.setSelected(false);
            }
        }

        if (item == null) {
            return;
        }

        // Editing the currently selected entry keeps the replacement selected.
        AddressItem old = addressItem;
        if (old != null && old.isSelected()) {
            item.setSelected(true);
        }

        boolean ok = true;
        // With no host the save counts as successful; if the host's saveItem returns false the
        // dialog stays open with the entered values.
        if (addressHost != null) {
            ok = addressHost.panel.saveItem(item, old);
        }
        if (!ok) {
            return;
        }

        ToastUtils.show(0, old == null ? "已添加" : "修改成功");
        dismiss();
    }

    /**
     * Restyles every tab from the current state; the stream-format tabs are handled only in the
     * Xtream-style mode, where the "none" tab matches an empty streamFormat.
     */
    public final void refreshTabs() {
        styleTab(liveTab, "live".equals(contentType));
        styleTab(vodTab, "vod".equals(contentType));
        styleTab(allTab, "all".equals(contentType));

        if (noneTab != null) {
            styleTab(noneTab, "".equals(streamFormat));
            styleTab(m3u8Tab, "m3u8".equals(streamFormat));
            styleTab(tsTab, "ts".equals(streamFormat));
        }
    }

    /**
     * Stores the value as given without checking it against the three tab values, then redraws the
     * tabs.
     */
    public final void setContentType(String type) {
        contentType = type;
        refreshTabs();
    }

    public final void setStreamType(String type) {
        streamFormat = type == null ? "m3u8" : type;
        refreshTabs();
    }

    /**
     * Tabs can take D-pad focus but not focus in touch mode, so a tap clicks them directly; the
     * click listener wraps the given action, and focus-change and touch listeners are attached
     * next to it. A null view is ignored.
     */
    public final void bindTab(TextView view, String text, Runnable action) {
        if (view == null) {
            return;
        }

        view.setText(text);
        view.setFocusable(true);
        view.setFocusableInTouchMode(false);
        view.setClickable(true);
        view.setOnClickListener(new ActionClickListener(this, action, 6));
        view.setOnFocusChangeListener(new FocusListener(this, 3));
        view.setOnTouchListener(new TouchListener(this, 3));
    }

    /**
     * Delivered on the main thread. DebugState.shouldHandle decides from the dialog type, activity
     * and showing state whether this instance acts on the event. Type 1 sets the name, 2 the URL,
     * 28 the account, 29 the password, 30 the headers, 22 resets the form and 23 saves.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(MessageEvent event) {
        boolean shown = isShowing();
        if (!DebugState.shouldHandle(event, dialogType, activity, shown)) {
            return;
        }

        int type = event.type;
        Object value = event.payload;

        if (type == 1) {
            nameInput.setText((String) value);
        }

        EditText urlField = urlInput;
        EditText passField = passwordInput;
        EditText accountField = accountInput;

        if (type == 2) {
            String text = (String) value;
            if (TextUtils.isEmpty(text)) {
                urlField.setText("");
            } else {
                String trimmed = text.trim();
                if (trimmed.startsWith("{")) {
                    try {
                        JSONObject o = new JSONObject(trimmed);
                        urlField.setText(o.optString("url", ""));
                        if (o.has("mac")) {
                            accountField.setText(o.optString("mac", ""));
                        } else if (o.has("user")) {
                            accountField.setText(o.optString("user", ""));
                        }
                        if (o.has("pass")) {
                            passField.setText(o.optString("pass", ""));
                        }
                    } catch (JSONException ignore) {
                        urlField.setText(trimmed);
                    }
                } else {
                    urlField.setText(trimmed);
                }
            }
        }

        if (type == 28) {
            accountField.setText((String) value);
        }

        if (type == 29) {
            passField.setText((String) value);
        }

        // Ignored when the current mode has no headers field.
        if (type == 30) {
            EditText head = headersInput;
            if (head != null) {
                head.setText((String) value);
            }
        }

        // Restores the same defaults a new entry gets in the constructor.
        if (type == 22) {
            nameInput.setText("");
            urlField.setText("");
            accountField.setText("");
            passField.setText("");
            if (headersInput != null) {
                headersInput.setText("");
            }
            setContentType("all");
            if (!isStalker && !isNormal) {
                setStreamType("m3u8");
            }
        }

        if (type == 23) {
            save();
        }
    }
}
