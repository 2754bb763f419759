/*
 * Runs one of three follow-up actions on a SimpleWebView, chosen by kind. Kind 0 suppresses images
 * on the current page, kind 1 reloads the current URL with the stored headers unless the view has
 * been released, and any other kind calls hideLoadingWhenReady.
 */
package app.runtime;

import app.log.WebViewDiag;
import app.media3.WebEngine;

public final class TrimTask implements Runnable {
    public final int kind;
    public final SimpleWebView owner;

    public TrimTask(SimpleWebView owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Does nothing if the engine has not been created or is already gone.
                WebEngine webEngine = this.owner.engine;
                if (webEngine == null) {
                    return;
                }
                WebViewDiag.logEngine(webEngine.getView(), "video-trim-safe");
                try {
                    AppConfig.getInstance().getClass();
                    // Network image loading is turned off only when the images setting is
                    // disabled. Errors are swallowed so the page script below still runs.
                    if (!AppConfig.isWebImageLoadEnabled()) {
                        webEngine.blockNetworkImages();
                        webEngine.disableImageLoading();
                    }
                } catch (Throwable ignored) {
                }
                // Strip and hide all images on the page; falls back to a javascript: URL.
                try {
                    webEngine.evaluateJavascript("(function(){try{var i,n,els=document.querySelectorAll('img,picture');for(i=0;i<els.length;i++){n=els[i];try{n.removeAttribute('src');n.removeAttribute('srcset');n.style&&(n.style.display='none');}catch(e){}}}catch(e){}})();", null);
                    return;
                } catch (Throwable ignored) {
                    try {
                        webEngine.loadUrl("javascript:(function(){try{var i,n,els=document.querySelectorAll('img,picture');for(i=0;i<els.length;i++){n=els[i];try{n.removeAttribute('src');n.removeAttribute('srcset');n.style&&(n.style.display='none');}catch(e){}}}catch(e){}})();");
                        return;
                    } catch (Throwable fallbackError) {
                        return;
                    }
                }
            case 1:
                SimpleWebView simpleWebView = this.owner;
                if (!simpleWebView.released) {
                    // Reuses currentUrl and requestHeaders, so the reload sends the same headers
                    // as the original request; a released view is never reloaded.
                    simpleWebView.loadUrl(simpleWebView.currentUrl, simpleWebView.requestHeaders);
                    return;
                }
                return;
            default:
                this.owner.hideLoadingWhenReady();
                return;
        }
    }
}
