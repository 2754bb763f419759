/*
 * Adds a subscription dialog's items to the saved subscription list: kind 0 does the merge, and
 * kind 1 shows a toast and closes the dialog. The merge goes to the live address dialog's adapter
 * when one can be reached through LivePlayActivity.actionTarget. Otherwise it goes to the URL
 * list stored by AppConfig.
 */
package app.live.ui;

import android.app.Dialog;

import app.live.adapter.AddressAdapter2;
import app.live.adapter.SubscribeData;
import app.runtime.AppConfig;
import app.runtime.ToastUtils;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public final class SubscribeRunnable implements Runnable {
    public final int kind;
    public final ScriptListDialog host;

    public SubscribeRunnable(ScriptListDialog host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ScriptListDialog host = this.host;
                host.getClass();
                AddressAdapter2 adapter = null;
                LiveActionTarget lkh = LivePlayActivity.actionTarget;
                if (lkh != null) {
                    LiveAddressDialog dc = lkh.addressDialog;
                    if (dc != null) adapter = dc.adapter;
                }
                SubscribeData data = (SubscribeData) host.source;
                if (adapter != null) {
                    // A LinkedHashSet removes duplicates and keeps existing entries first, in
                    // their order, so entries [a, b] plus items [b, c] give [a, b, c].
                    LinkedHashSet merged = new LinkedHashSet(adapter.items);
                    merged.addAll(data.items);
                    // The merged set is handed to a SwitchTask posted on the adapter owner's
                    // handler rather than being applied here.
                    adapter.activity.handler.post(new SwitchTask(host, merged, adapter, 4));
                } else {
                    AppConfig.getInstance().getClass();
                    // Without an adapter, the merged list is written straight back to the stored
                    // subscription URLs.
                    ArrayList saved = AppConfig.getSubscribeUrls();
                    LinkedHashSet merged = new LinkedHashSet(saved);
                    merged.addAll(data.items);
                    ArrayList result = new ArrayList(merged);
                    AppConfig.getInstance().getClass();
                    AppConfig.setSubscribeUrls(result);
                    // Kind 1 is run through runOnUiThread because it shows a toast and dismisses
                    // the dialog.
                    SubscribeRunnable task = new SubscribeRunnable(host, 1);
                    // The picker keeps its activity in editText (ActionClickListener 3); the
                    // dialog's own context is a theme wrapper.
                    ((LivePlayActivity) host.editText).runOnUiThread(task);
                }
                return;
            }
            default: {
                Dialog dialog = this.host;
                dialog.getClass();
                ToastUtils.show(0, "已全部添加至订阅列表");
                // The toast is shown before the dialog closes, using the host's own dismiss.
                dialog.dismiss();
                return;
            }
        }
    }
}
