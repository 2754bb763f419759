/*
 * Background work of the web-player settings dialog (InfoDialog). Kind 0 clears the web data
 * (cookies, web storage and the WebView cache) and then reports it in a toast.
 */
package app.live.ui;

import android.content.Context;

import app.runtime.PhpRuntimeUtils;
import app.runtime.ToastUtils;

public final class DialogCallback implements Runnable {
    public final InfoDialog dialog;
    public final Context context;
    public final int kind;

    public DialogCallback(InfoDialog dialog, Context context, int kind) {
        this.dialog = dialog;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PhpRuntimeUtils.clearAllWebData(context);
        ToastUtils.show(0, "网页数据已清理");
    }
}
