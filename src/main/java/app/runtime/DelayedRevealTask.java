/*
 * Runs a delayed check against a SimpleWebView, using the view's released, waitingForSize,
 * loadingHidden and navigationId fields. It acts only if the navigation it was created for is
 * still current. The token is captured when the task is built, so a later navigation turns an
 * already posted task into a no-op.
 */
package app.runtime;

import android.util.Log;

import app.log.LiveOpLogger;
import app.log.WebViewDiag;
import app.media3.WebEngine;

/**
 * SimpleWebView 内部延迟任务（仅当 token 仍与当前导航一致时生效）:
 *   mode 0 = 应用视口
 *   mode 1 = 软兜底露出
 *   mode 2 = 系统内核未出画时回落 X5 重试
 *   其他   = softReset 后记录内核诊断
 */
public final class DelayedRevealTask implements Runnable {
    public final int mode;
    public final SimpleWebView view;
    public final int token;

    public DelayedRevealTask(SimpleWebView view, int token, int mode) {
        this.mode = mode;
        this.view = view;
        this.token = token;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                SimpleWebView v = view;
                // The viewport is applied only while the view still waits for its size.
                if (!v.released && v.waitingForSize && token == v.navigationId) {
                    v.applyViewport();
                }
                return;
            }
            case 1: {
                SimpleWebView v = view;
                // The task bails out if the view is released, has navigated elsewhere or is no
                // longer waiting. It also stops if the loading cover is already hidden; otherwise
                // it logs the elapsed time and hides the cover.
                if (v.released || token != v.navigationId || !v.waitingForSize)
                    return;
                if (v.loadingHidden) return;
                Log.e("SimpleWebView", "reveal soft fallback (style1)");
                LiveOpLogger.logWarning("web",
                        "\u52A0\u8F7D\u8FC7\u4E45\uFF0C\u5F3A\u5236\u51FA\u753B\uFF08" + v.getLoadElapsedMs() + "ms\uFF09");
                v.hideLoading();
                return;
            }
            case 2: {
                SimpleWebView v = view;
                if (v.released || token != v.navigationId || !v.waitingForSize)
                    return;
                if (v.loadingHidden) return;
                // The fallback applies only when the current engine is the system one; an X5
                // engine is left alone.
                if (v.engine == null || !v.engine.isAvailable())
                    return;
                if (!WebEngine.isX5Installed()) {
                    LiveOpLogger.logWarning("web",
                            "\u7CFB\u7EDF\u5185\u6838\u672A\u51FA\u753B\uFF0C\u4E14\u672A\u5B89\u88C5 X5 \u5185\u6838\uFF0C\u65E0\u6CD5\u81EA\u52A8\u56DE\u843D");
                    // The static installHintShown flag makes the install toast appear only while
                    // the flag is still unset, however many views reach this path.
                    if (!WebEngine.installHintShown) {
                        WebEngine.installHintShown = true;
                        ToastUtils.show(2,
                                "\u7CFB\u7EDF\u5185\u6838\u653E\u4E0D\u4E86\uFF0C\u4E14\u672A\u5B89\u88C5 X5 \u5185\u6838\uFF1B\u8BF7\u5230 \u6D4F\u89C8\u5185\u6838\u2192Tbs\u8C03\u8BD5 \u5B89\u88C5");
                    }
                } else {
                    // forceX5 is set before the web view is destroyed, so it is already in effect
                    // when the posted TrimTask runs.
                    WebEngine.forceX5 = true;
                    LiveOpLogger.logWarning("web",
                            "\u7CFB\u7EDF\u5185\u6838\u672A\u51FA\u753B\uFF0C\u81EA\u52A8\u56DE\u843D X5 \u91CD\u8BD5");
                    v.destroyWebView();
                    v.mainHandler.post(new TrimTask(v, 1));
                }
                return;
            }
            default: {
                SimpleWebView v = view;
                // This mode runs only after size waiting has ended, and unlike the others it does
                // not check released.
                if (v.waitingForSize || token != v.navigationId)
                    return;
                if (v.engine != null) {
                    try {
                        v.engine.onResume();
                    } catch (Throwable t) {
                    }
                    WebViewDiag.logEngine(v.getContentView(), "softReset-after");
                }
                return;
            }
        }
    }
}
