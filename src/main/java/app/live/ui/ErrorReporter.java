/*
 * Posts a failure toast chosen by kind, built from the stored Throwable. error must be non-null
 * because every branch dereferences it.
 */
package app.live.ui;

import app.asr.RealtimeAsrController;
import app.runtime.AppConfig;
import app.runtime.ToastUtils;

// 按 kind 分派的错误提示 Runnable
public final class ErrorReporter implements Runnable {
    public final int kind;
    public final Throwable error;

    public ErrorReporter(int kind, Throwable error) { this.kind = kind; this.error = error; }

    @Override
    public final void run() {
        switch (kind) {
            // String concatenation prints "null" when the message is null.
            case 0 -> ToastUtils.show(1, "测试失败：" + error.getMessage());
            case 1 -> ToastUtils.show(1, "启动失败：" + error.getMessage());
            case 2 -> ToastUtils.show(1, "测试失败：" + error.getMessage());
            case 3 -> ToastUtils.show(1, "测试失败：" + error.getMessage());
            // Uses a fixed port-unavailable text when there is no message, so the toast is never
            // "null".
            case 4 -> ToastUtils.show(1, error.getMessage() == null ? "端口不可用" : error.getMessage());
            case 5 -> ToastUtils.show(1, "启动失败：" + error.getMessage());
            case 6 -> ToastUtils.show(1, "测试失败：" + error.getMessage());
            case 7 -> ToastUtils.show(1, "TenVad 下载失败：" + error.getMessage());
            case 8 -> {
                // Turns subtitles off before reporting. Any failure while doing so is swallowed so
                // the toast still appears.
                try { AppConfig.getInstance().setAsrEnabled(false); } catch (Throwable ignored) {}
                ToastUtils.show(1, "实时字幕启动失败：" + RealtimeAsrController.describeError(error));
            }
            // Falls back to the exception's simple class name when the message is null.
            default -> ToastUtils.show(1, "模型下载失败：" + (error.getMessage() == null ? error.getClass().getSimpleName() : error.getMessage()));
        }
    }
}
