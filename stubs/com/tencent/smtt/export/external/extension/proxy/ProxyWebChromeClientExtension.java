/*
 * Stand-in for Tencent X5's ProxyWebChromeClientExtension: X5-only page events (full-screen
 * requests). The system core behind the stand-in web view never raises them.
 */
package com.tencent.smtt.export.external.extension.proxy;

public class ProxyWebChromeClientExtension {
    public void h5videoRequestFullScreen(String videoNaturalSize) {
    }

    public void jsRequestFullScreen() {
    }
}
