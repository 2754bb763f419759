/*
 * Stand-in for Tencent X5's IX5WebChromeClient: here only its CustomViewCallback, which ends a
 * page's full-screen view.
 */
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
