/*
 * Does work for the script debug dialog in one of two modes. Mode 0 sets the info bar text and
 * colour, then syncs the dialog's state. Any other mode reuses text as the script URL and color as
 * the new content: it resolves the local cache path, checks that the path may be written, writes
 * the content and logs the outcome.
 */
package app.live.ui;

import android.graphics.Color;

import app.runtime.ZalreVexRunner;

/** 脚本调试弹窗任务：模式 0 更新信息栏文字与颜色，其余把内容写回本地脚本。 */
public final class WriteBackTask implements Runnable {
    public final int mode;
    public final ScriptDebugDialog owner;
    public final String text;
    public final String color;

    public WriteBackTask(ScriptDebugDialog owner, String text, String color, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.text = text;
        this.color = color;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ScriptDebugDialog owner = this.owner;
                owner.infoView.setText(this.text);
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // and this mode does not catch it.
                owner.infoView.setTextColor(Color.parseColor(this.color));
                owner.syncState();
                break;
            }
            default: {
                String url = this.text;
                String content = this.color;
                ScriptDebugDialog owner = this.owner;
                try {
                    // At least two paths are needed because index 1 is taken as the local cache
                    // file; a null or shorter array is logged as a failure.
                    String[] paths = ZalreVexRunner.resolveScriptPaths(url);
                    if (paths == null || paths.length < 2) {
                        owner.appendLog("系统", "❌ 无法解析写回路径");
                    } else {
                        String localCache = paths[1];
                        // Writing goes ahead only when isScriptSource accepts this URL and cache
                        // pair; otherwise the dialog logs a warning and nothing is written.
                        if (!ScriptDebugDialog.isScriptSource(url, localCache)) {
                            owner.appendLog("系统", "⚠️ 该路径不可写回");
                        } else {
                            boolean ok = ScriptDebugDialog.writeFileContent(localCache, content);
                            if (ok) {
                                owner.appendLog("系统", "✅ 已写回本地: " + localCache);
                            } else {
                                owner.appendLog("系统", "❌ 写回失败");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any Exception from resolving or writing ends up as one error line in the
                    // log, so a failure does not reach the caller.
                    owner.appendLog("错误", "写回异常: " + e.getMessage());
                }
                break;
            }
        }
    }
}
