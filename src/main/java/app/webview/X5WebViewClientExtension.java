/*
 * An empty subclass that leaves all ProxyWebViewClientExtension behavior unchanged.
 */
package app.webview;

import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;

public final class X5WebViewClientExtension extends ProxyWebViewClientExtension {
}
