/*
 * Handles fullscreen requests from the X5 engine, whether they come from a video element or from
 * page script. Each one only logs an info line under the "web" tag and does not call the proxy's
 * default handling.
 */
package app.webview;

import app.log.LiveOpLogger;

import com.tencent.smtt.export.external.extension.proxy.ProxyWebChromeClientExtension;

public final class X5WebChromeClientExtension extends ProxyWebChromeClientExtension {
    @Override // com.tencent.smtt.export.external.extension.proxy.ProxyWebChromeClientExtension
    public final void h5videoRequestFullScreen(String videoNaturalSize) {
        LiveOpLogger.logInfo("web", "X5 视频请求全屏");
    }

    @Override // com.tencent.smtt.export.external.extension.proxy.ProxyWebChromeClientExtension
    public final void jsRequestFullScreen() {
        LiveOpLogger.logInfo("web", "X5 页面请求全屏");
    }
}
