/*
 * Form dialog for adding or editing a netdisk source (the netdisk tab of LiveAddressDialog): the
 * protocol (FTP, SMB or WebDAV, picked by three tabs through ServerStarter), address, port, user,
 * password, SMB share name, start path and category. The port, share, path and category go into
 * the entry's ext as ExtConfig JSON, the rest into the AddressItem itself, the same way the
 * address dialog's own netdisk save builds an entry. The buttons save, cancel and restore the
 * fields (ServerDialogClickListener); remote input arrives from LiveAddressDialog through
 * refresh(MessageEvent).
 */
package app.live.ui;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.event.MessageEvent;
import app.runtime.ExtConfig;
import app.runtime.FormatChecker;
import app.runtime.PhpRuntimeUtils;
import app.runtime.ToastUtils;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionHolder extends ImmersiveDialog {
    public final LivePlayActivity activity;
    /**
     * The entry being edited, or null when a new one is added.
     */
    public final AddressItem addressItem;
    public final CallbackHolder addressHost;
    public final int accentColor;
    public final float cornerRadius;
    public final EditText nameInput;
    public final EditText urlInput;
    public final EditText portInput;
    public final EditText userInput;
    public final EditText passwordInput;
    public final EditText shareInput;
    public final EditText pathInput;
    public final EditText categoryInput;
    public final View shareRow;
    public final TextView ftpTab;
    public final TextView smbTab;
    public final TextView webdavTab;
    /**
     * "ftp", "smb" or "webdav".
     */
    public String format = "ftp";

    public ActionHolder(LivePlayActivity activity, AddressItem addressItem, CallbackHolder addressHost) {
        super(activity, R.style.TV_DIALOG_THEME);
        this.activity = activity;
        this.addressItem = addressItem;
        this.addressHost = addressHost;

        setContentView(R.layout.dialog_netdisk);
        setCanceledOnTouchOutside(true);

        accentColor = activity.getThemeColor();
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f,
                activity.getResources().getDisplayMetrics());

        TextView title = findViewById(R.id.cardTitle);
        title.setText(addressItem == null ? "添加网盘" : "编辑网盘");

        nameInput = bindField(R.id.rowName, "网盘名称", "名称");
        urlInput = bindField(R.id.rowUrl, "服务地址", "主机或地址");
        portInput = bindField(R.id.rowPort, "端口", "默认端口");
        userInput = bindField(R.id.rowAccount, "用户账号", "匿名可留空");
        passwordInput = bindField(R.id.rowPassword, "登录密码", "输入密码");
        shareInput = bindField(R.id.rowShare, "共享名称", "SMB 共享名");
        pathInput = bindField(R.id.rowPath, "起始路径", "/");
        categoryInput = bindField(R.id.rowCategory, "分类名称", "选填");
        shareRow = findViewById(R.id.rowShare);

        View protocolRow = findViewById(R.id.rowProtocol);
        ftpTab = protocolRow.findViewById(R.id.ruleA);
        smbTab = protocolRow.findViewById(R.id.ruleB);
        webdavTab = protocolRow.findViewById(R.id.ruleC);
        bindTab(ftpTab, "FTP", new ServerStarter(this, 0));
        bindTab(smbTab, "SMB", new ServerStarter(this, 1));
        bindTab(webdavTab, "WebDAV", new ServerStarter(this, 2));

        findViewById(R.id.btn_save).setOnClickListener(new ServerDialogClickListener(this, 0));
        findViewById(R.id.btn_cancel).setOnClickListener(new ServerDialogClickListener(this, 1));
        findViewById(R.id.btn_reset).setOnClickListener(new ServerDialogClickListener(this, 2));

        fill(addressItem);

        InputWatchers.attachWatchers(nameInput, urlInput, portInput);
        InputWatchers.attachWatchers(userInput, passwordInput, shareInput);
        InputWatchers.attachWatchers(pathInput, categoryInput, null);
    }

    @Override
    public final void dismiss() {
        InputWatchers.detachWatchers(nameInput, urlInput, portInput);
        InputWatchers.detachWatchers(userInput, passwordInput, shareInput);
        InputWatchers.detachWatchers(pathInput, categoryInput, null);
        super.dismiss();
    }

    /**
     * Rows share the ruleLabel and ruleEdit ids, so the lookup is scoped to the row.
     */
    public final EditText bindField(int rowId, String label, String hint) {
        View row = findViewById(rowId);
        ((TextView) row.findViewById(R.id.ruleLabel)).setText(label);
        EditText editText = row.findViewById(R.id.ruleEdit);
        editText.setHint(hint);
        return editText;
    }

    /**
     * A click runs the tab's ServerStarter and then restyles the tabs (ActionClickListener 4,
     * TaskRunnable 10).
     */
    public final void bindTab(TextView view, String text, Runnable action) {
        view.setText(text);
        view.setFocusable(true);
        view.setFocusableInTouchMode(false);
        view.setClickable(true);
        view.setOnClickListener(new ActionClickListener(this, action, 4));
    }

    /**
     * Picks the protocol of the entry. A port left empty or at the old protocol's default port
     * moves to the new protocol's default, so FTP's 21 becomes 445 for SMB while a port the user
     * typed stays. Only SMB shows the share row.
     */
    public final void startServer(String type) {
        String port = ConcatUtils.readEditText(portInput);
        if (port.isEmpty() || port.equals(String.valueOf(ExtConfig.defaultPort(format)))) {
            portInput.setText(String.valueOf(ExtConfig.defaultPort(type)));
        }
        format = type;
        shareRow.setVisibility("smb".equals(type) ? View.VISIBLE : View.GONE);
        refreshList();
    }

    /**
     * Restyles the protocol tabs: a pressed or D-pad focused tab is filled with the accent, the
     * selected one otherwise shows accent text.
     */
    public final void refreshList() {
        styleTab(ftpTab, "ftp".equals(format));
        styleTab(smbTab, "smb".equals(format));
        styleTab(webdavTab, "webdav".equals(format));
    }

    public final void styleTab(TextView view, boolean selected) {
        int activeColor = accentColor == 0 ? 0xff4caf50 : accentColor;
        boolean focusedActive = view.isPressed() || (view.isFocused() && !view.isInTouchMode());
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        if (focusedActive) {
            drawable.setColor(activeColor);
            view.setTextColor(0xffffffff);
        } else {
            drawable.setColor(0x1affffff);
            view.setTextColor(selected ? activeColor : 0xffffffff);
        }
        view.setBackground(drawable);
    }

    /**
     * Puts the fields back to what the edited entry holds, or to an empty FTP entry when adding.
     */
    public final void refresh() {
        fill(addressItem);
    }

    public final void fill(AddressItem item) {
        String name = item == null ? null : item.getLiveUrlName();
        nameInput.setText(name == null ? "" : name);
        String url = item == null ? "" : TextUtils.isEmpty(item.getRequestUrl()) ? item.getLiveUrl() : item.getRequestUrl();
        urlInput.setText(url == null ? "" : url);
        String user = item == null ? null : item.getUser();
        userInput.setText(user == null ? "" : user);
        String pass = item == null ? null : item.getPass();
        passwordInput.setText(pass == null ? "" : pass);
        format = item != null && FormatChecker.isSupportedFormat(item.getFormat()) ? item.getFormat() : "ftp";
        portInput.setText(String.valueOf(ExtConfig.defaultPort(format)));
        shareInput.setText("");
        pathInput.setText("");
        categoryInput.setText("");
        String ext = item == null ? null : item.getExt();
        if (!TextUtils.isEmpty(ext) && ext.trim().startsWith("{")) {
            try {
                applyJson(new JSONObject(ext.trim()));
            } catch (JSONException ignored) {
            }
        }
        startServer(format);
    }

    /**
     * Fills the fields that the JSON names (url, user, pass, format or type, port, share, path,
     * category) and leaves the others as they are.
     */
    public final void applyJson(JSONObject o) {
        if (o.has("url")) urlInput.setText(o.optString("url", ""));
        if (o.has("user")) userInput.setText(o.optString("user", ""));
        if (o.has("pass")) passwordInput.setText(o.optString("pass", ""));
        String f = o.optString("format", o.optString("type", ""));
        if (FormatChecker.isSupportedFormat(f)) startServer(f);
        if (o.has("port")) portInput.setText(String.valueOf(o.optInt("port", ExtConfig.defaultPort(format))));
        if (o.has("share")) shareInput.setText(o.optString("share", ""));
        if (o.has("path")) pathInput.setText(o.optString("path", ""));
        if (o.has("category")) categoryInput.setText(o.optString("category", ""));
    }

    /**
     * Builds the entry from the fields and hands it with the edited one to the address dialog;
     * a missing address, SMB share or name, or a name already in the list, keeps the dialog open.
     */
    public final void confirm() {
        String name = ConcatUtils.readEditText(nameInput);
        String url = ConcatUtils.readEditText(urlInput);
        String user = ConcatUtils.readEditText(userInput);
        String pass = ConcatUtils.readEditText(passwordInput);
        String share = ConcatUtils.readEditText(shareInput);
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(2, "请输入地址后保存");
            return;
        }
        if ("smb".equals(format) && TextUtils.isEmpty(share)) {
            ToastUtils.show(2, "请填写共享名称");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(2, "请填写网盘名称");
            return;
        }
        int port = 0;
        try {
            port = Integer.parseInt(ConcatUtils.readEditText(portInput));
        } catch (NumberFormatException ignored) {
        }

        AddressItem item = new AddressItem();
        item.setRequestUrl(url);
        item.setLiveUrl(url);
        item.setUser(user);
        item.setPass(pass);
        item.setFormat(format);
        item.setHeaders("");
        ExtConfig config = new ExtConfig();
        // An empty, unreadable or non-positive port stores the protocol's default port.
        config.port = port > 0 ? port : ExtConfig.defaultPort(format);
        config.share = share;
        config.category = ConcatUtils.readEditText(categoryInput);
        config.path = ConcatUtils.readEditText(pathInput);
        item.setExt(config.toJson());
        item.setLiveUrlName(name);
        item.setItemId(PhpRuntimeUtils.hashString(name + "_" + url + "_" + format + "_" + user, "MD5"));
        AddressItem old = addressItem;
        item.setSelected(old != null && old.isSelected());

        if (addressHost != null && !addressHost.panel.saveItem(item, old)) {
            return;
        }
        ToastUtils.show(0, old == null ? "已添加" : "修改成功");
        dismiss();
    }

    /**
     * Remote input forwarded by LiveAddressDialog: 1 name, 2 address (a JSON object fills every
     * field it names), 28 user, 29 password, 30 a JSON object of protocol, port, share, path and
     * category, 22 clears the form, 23 saves.
     */
    public final void refresh(MessageEvent event) {
        Object value = event.payload;
        switch (event.type) {
            case 1 -> nameInput.setText((String) value);
            case 2, 30 -> {
                String text = value == null ? "" : ((String) value).trim();
                if (text.startsWith("{")) {
                    try {
                        applyJson(new JSONObject(text));
                    } catch (JSONException ignored) {
                        if (event.type == 2) urlInput.setText(text);
                    }
                } else if (event.type == 2) {
                    urlInput.setText(text);
                }
            }
            case 28 -> userInput.setText((String) value);
            case 29 -> passwordInput.setText((String) value);
            case 22 -> fill(null);
            case 23 -> confirm();
            default -> {
            }
        }
    }
}
