/*
 * Dispatches one click to one of several actions chosen by action. owner and extra are cast to
 * types that depend on that action, so a mismatched pairing fails with ClassCastException on
 * click. The actions uninstall the PHP, Python and Node runtimes, open an item dialog, run a
 * callback and then post a TaskRunnable, show a lazily built subscription picker, add or edit a
 * user-agent entry, push torrent files, and copy text into input fields. Each uninstall refreshes
 * the owning dialog, shows a toast and then dismisses the confirmation dialog held in extra.
 */
package app.live.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.zalrevex.TaskRunnable;
import app.log.DebugState;
import app.runtime.AppConfig;
import app.runtime.EpgUtils;
import app.runtime.NodeRuntime;
import app.runtime.PhpRuntimeUtils;
import app.runtime.Python3Runtime;
import app.runtime.ToastUtils;
import app.live.adapter.UserAgentAdapter;
import app.live.adapter.FileListAdapter;
import app.live.adapter.SubscribeData;
import app.callback.ChannelSelectListener;
import app.torrent.FileEntry;
import app.torrent.IndexUrls;
import app.ui.overlay.GridSpacingItemDecoration;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the case. Value 8 runs uninstall; 12 and every value above 12 share the same
     * text-copy behaviour.
     */
    public final int action;
    public final Object owner;
    public final Object extra;

    public ActionClickListener(Object owner, Object extra, int i) {
        this.action = i;
        this.owner = owner;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                AlistConfigDialog dialog1 = (AlistConfigDialog) this.owner;
                final Context context = dialog1.getContext();
                // Stopping the runtime and deleting its alist directory both happen inside
                // processLock, so other code synchronized on that lock cannot run between the two
                // steps.
                synchronized (PhpRuntimeUtils.processLock) {
                    PhpRuntimeUtils.stop();
                    Python3Runtime.deleteRecursive(PhpRuntimeUtils.getAlistRuntimeDir(context));
                }
                // The state refresh comes after deletion so the dialog reflects the removed files.
                // The confirmation dialog in extra is dismissed last.
                dialog1.refreshState();
                ToastUtils.show(2, "已卸载");
                ((ImmersiveDialog) this.extra).dismiss();
                break;
            case 1:
                ((LiveSelectPopup) this.owner).showItemDialog((OptionItem) this.extra);
                break;
            case 2:
                EpgEditDialog epgEditDialog = (EpgEditDialog) this.owner;
                epgEditDialog.getClass();
                ((Runnable) this.extra).run();
                v.post(new TaskRunnable(epgEditDialog, v, 9));
                break;
            case 3:
                ListAdapterHolder dialog2 = (ListAdapterHolder) this.owner;
                // The picker is built only on the first click and cached in castHost.
                // Later clicks skip straight to refreshing its list.
                if (dialog2.castHost == null) {
                    LivePlayActivity activity2 = (LivePlayActivity) this.extra;
                    ScriptListDialog castHost = new ScriptListDialog(activity2, R.style.TvBoxTheme);
                    // The editText field receives the activity itself and the listAdapter field
                    // receives the hint TextView. The refresh code below reads listAdapter back as
                    // that TextView.
                    castHost.editText = activity2;
                    castHost.setContentView(R.layout.dialog_select_remote2);
                    castHost.setCanceledOnTouchOutside(true);
                    CustomRecyclerView customRecyclerView = (CustomRecyclerView) castHost.findViewById(R.id.mGridView);
                    castHost.recyclerView = customRecyclerView;
                    customRecyclerView.addItemDecoration(new GridSpacingItemDecoration(1, 6));
                    ViewUtils.setupRecyclerView(customRecyclerView, false);
                    TextView tvFastSixth = (TextView) castHost.findViewById(R.id.tvFastSixth);
                    tvFastSixth.setText("全部复制到订阅列表");
                    TextView tvFastSixth15 = (TextView) castHost.findViewById(R.id.tvFastSixthFifteen);
                    castHost.listAdapter = tvFastSixth15;
                    tvFastSixth15.setText("点击列表项添加至订阅列表");
                    // selectedIndex -1 means no row is selected at start. Stable IDs are enabled
                    // before the adapter is attached, as RecyclerView requires.
                    SubscribeData id = new SubscribeData();
                    id.selectedIndex = -1;
                    id.items = new ArrayList<>();
                    id.activity = activity2;
                    id.dialog = castHost;
                    id.setHasStableIds(true);
                    castHost.source = id;
                    customRecyclerView.setAdapter(id);
                    customRecyclerView.setOnItemListener(new MultiCallback(castHost, 13));
                    tvFastSixth.setOnClickListener(castHost);
                    // rlTab gets the 15 dp padding only when the layout contains it.
                    View findViewById = castHost.findViewById(R.id.rlTab);
                    if (findViewById != null) {
                        int i2 = ViewUtils.dpToPx(activity2, 15.0F);
                        findViewById.setPadding(i2, i2, i2, i2);
                    }
                    ViewGroup.LayoutParams params = customRecyclerView.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
                        marginLayoutParams.topMargin = ViewUtils.dpToPx(activity2, 6.0F);
                        customRecyclerView.setLayoutParams(marginLayoutParams);
                    }
                    dialog2.castHost = castHost;
                }
                // When EpgUtils.entries is null, the dialog is still shown with whatever list it
                // held before.
                ArrayList arrayList = EpgUtils.entries;
                if (arrayList != null) {
                    ScriptListDialog castHost2 = dialog2.castHost;
                    SubscribeData data = (SubscribeData) castHost2.source;
                    data.items.clear();
                    data.items.addAll(arrayList);
                    // The list contents are replaced, not appended, and the selection resets to
                    // -1. For example, 12 fetched lines produce 共获取12个线路 followed by the
                    // tap-to-add hint.
                    data.selectedIndex = -1;
                    data.notifyDataSetChanged();
                    TextView notificationSixthText = (TextView) castHost2.listAdapter;
                    StringBuilder sb2 = new StringBuilder("共获取");
                    sb2.append(data.items.size());
                    sb2.append("个线路  点击列表项添加至订阅列表");
                    notificationSixthText.setText(sb2.toString());
                    // Height is fitted for at most 5 rows, so 12 items pass 5. The last argument
                    // always evaluates to 4 × 6 + 185 = 209.
                    ViewUtils.fitListHeight(castHost2.recyclerView, Math.min(data.getItemCount(), 5), Math.max(0, 4) * 6 + 185);
                }
                dialog2.castHost.show();
                break;
            case 4:
                ActionHolder netdiskDialog = (ActionHolder) this.owner;
                netdiskDialog.getClass();
                ((Runnable) this.extra).run();
                v.post(new TaskRunnable(netdiskDialog, v, 10));
                break;
            case 5:
                UserAgentDialog dialog3 = (UserAgentDialog) this.owner;
                // Saves the name and address fields as an AddressItem. The address is required; an
                // empty name falls back to the address, so name "" with address "abc" stores both
                // as "abc".
                CustomRecyclerView eLv = dialog3.addressList;
                final EditText text = dialog3.nameInput;
                final EditText text1 = dialog3.urlInput;
                InputWatchers.releaseInputFocus(text, text1, eLv);
                String trim = text.getText().toString().trim();
                String text3 = ConcatUtils.readEditText(text1);
                AddressItem addressItem1 = new AddressItem();
                if (TextUtils.isEmpty(text3)) {
                    ToastUtils.show(2, "请输入地址后保存");
                } else {
                    if (trim.isEmpty()) {
                        trim = text3;
                    }
                    addressItem1.setLiveUrl(text3);
                    addressItem1.setLiveUrlName(trim);
                    UserAgentAdapter adapter = dialog3.userAgentAdapter;
                    ArrayList arrays = dialog3.addressItems;
                    // liveUrlIndex marks edit mode, with RevokePlus as the entry being edited. If
                    // that entry is still in the list, it is replaced in place, and the name check
                    // skips the entry itself.
                    if (adapter.liveUrlIndex) {
                        AddressItem remember = adapter.RevokePlus;
                        int indexOf = arrays.indexOf(remember);
                        if (indexOf != -1) {
                            if (InputWatchers.containsName(arrays, trim, remember)) {
                                ToastUtils.show(2, "列表已存在相同名称");
                                // This break leaves the whole switch, so a duplicate name skips
                                // the success toast and leaves edit mode on.
                                break;
                            } else {
                                arrays.set(indexOf, addressItem1);
                                adapter.notifyItemChanged(indexOf);
                                adapter.liveUrlIndex = false;
                                AppConfig.getInstance().getClass();
                                // Only this edit path persists the list, under "live_ua_list". The
                                // add paths go through addUserAgent instead.
                                AppConfig.save(arrays, "live_ua_list");
                                if (adapter.needsRefresh) {
                                    // When needsRefresh is set, the new address is applied to
                                    // the activity as header JSON, for example {"User-Agent":
                                    // "abc"}.
                                    TipDialog.applyHeaders(ConcatUtils.concat3("{\"User-Agent\": \"", text3, "\"}"), (LivePlayActivity) this.extra);
                                }
                            }
                        } else if (InputWatchers.containsName(arrays, trim, null)) {
                            ToastUtils.show(2, "列表已存在相同名称");
                            break;
                        } else {
                            dialog3.addUserAgent(addressItem1);
                        }
                        ToastUtils.show(0, "修改成功");
                    } else {
                        if (InputWatchers.containsName(arrays, trim, null)) {
                            ToastUtils.show(2, "列表已存在相同名称");
                        } else {
                            dialog3.addUserAgent(addressItem1);
                            ToastUtils.show(0, "已添加");
                        }
                    }
                }
                break;
            case 6:
                AddressEditDialog addressEditDialog = (AddressEditDialog) this.owner;
                addressEditDialog.getClass();
                ((Runnable) this.extra).run();
                v.post(new TaskRunnable(addressEditDialog, v, 13));
                break;
            case 7:
                CacheFilesDialog cacheFilesDialog = (CacheFilesDialog) this.owner;
                ChannelSelectListener pushItemListener = (ChannelSelectListener) this.extra;
                cacheFilesDialog.getClass();
                // The dialog is closed before any file is submitted.
                cacheFilesDialog.dismiss();
                int firstVisiblePosition = 0;
                ArrayList channels = pushItemListener.channels;
                Iterator iterator2 = channels.iterator();
                FileEntry fileEntry;
                while (iterator2.hasNext()) {
                    fileEntry = (FileEntry) iterator2.next();
                    LivePlayActivity activity = (LivePlayActivity) pushItemListener.activity;
                    // Each file's URL is built from its fileIndex and the activity's torrentUrl.
                    // Only results whose "ok" is true are counted, so 3 files with 2 accepted
                    // report 已添加 2 个到推送列表.
                    final String url = IndexUrls.appendIndex(fileEntry.fileIndex, activity.torrentUrl);
                    JSONObject result = DebugState.submit(fileEntry.fileName, url, false);
                    if (result.optBoolean("ok", false)) {
                        firstVisiblePosition = firstVisiblePosition + 1;
                    }
                }
                ToastUtils.show(2, "已添加 " + firstVisiblePosition + " 个到推送列表");
                break;
            case 8:
                uninstall(v);
                break;
            case 9:
                PhpSettingsDialog dialog4 = (PhpSettingsDialog) this.owner;
                final Context context3 = dialog4.getContext();
                // Unlike action 0, this clears the PHP runtime files without taking a lock.
                PhpRuntimeUtils.clearRuntimeFiles(context3);
                dialog4.refreshState();
                ToastUtils.show(2, "已卸载");
                ((ImmersiveDialog) this.extra).dismiss();
                break;
            case 10:
                RuntimeEnvDialog dialog5 = (RuntimeEnvDialog) this.owner;
                final Context context4 = dialog5.getContext();
                // Resets the Python runtime, then refreshes only the Python part of the same
                // dialog.
                Python3Runtime.resetRuntime(context4);
                dialog5.refreshPythonUi();
                ToastUtils.show(2, "已卸载");
                ((ImmersiveDialog) this.extra).dismiss();
                break;
            case 11:
                ((EditText) this.owner).setText((String) this.extra);
                break;
            case 12:
                ScriptListDialog castHost3 = (ScriptListDialog) ((FileListAdapter) this.owner).host;
                TextView textView;
                // Copies extra into the host's editText only when the host, the field and the text
                // all exist. An empty string leaves the field as it was.
                if (castHost3 != null && (textView = (EditText) castHost3.editText) != null) {
                    CharSequence text2 = (String) this.extra;
                    if (!TextUtils.isEmpty(text2)) {
                        textView.setText(text2);
                    }
                }
                break;
            default:
                ScriptListDialog castHost4 = (ScriptListDialog) ((FileListAdapter) this.owner).host;
                TextView textView2;
                if (castHost4 != null && (textView2 = (EditText) castHost4.editText) != null) {
                    CharSequence text4 = (String) this.extra;
                    if (!TextUtils.isEmpty(text4)) {
                        textView2.setText(text4);
                    }
                }
                break;
        }
    }

    /**
     * Node counterpart of action 0. stopAll and the recursive delete of runtimeDir happen together
     * under ubuntuLock; then the Node part of the dialog refreshes and extra is dismissed.
     */
    private void uninstall(View v) {
        RuntimeEnvDialog dialog = (RuntimeEnvDialog) this.owner;
        final Context context = dialog.getContext();
        synchronized (NodeRuntime.ubuntuLock) {
            NodeRuntime.stopAll();
            NodeRuntime.deleteRecursive(NodeRuntime.runtimeDir(context));
        }
        dialog.refreshNodeUi();
        ToastUtils.show(2, "已卸载");
        ((ImmersiveDialog) this.extra).dismiss();
    }
}
