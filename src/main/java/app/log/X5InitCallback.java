/*
 * Listener for the X5 SDK's pre-init. It logs when the core has loaded, and whether the view ended
 * up as X5 or the system WebView, each with the manager's current TBS version.
 */
package app.log;

import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

public final class X5InitCallback implements QbSdk.PreInitCallback {
    public final X5WebViewManager manager;

    public X5InitCallback(X5WebViewManager m) { this.manager = m; }

    @Override
    public void onCoreInitFinished() {
        Log.d("WebViewUtil", "X5内核加载完成 ver=" + manager.getX5Version());
    }

    @Override
    public void onViewInitFinished(boolean result) {
        Log.d("WebViewUtil", "WebView类型: " + (result ? "X5" : "系统") + " ver=" + manager.getX5Version());
    }
}
