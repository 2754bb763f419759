/*
 * Reports a finished torrent engine check to its dialog: it clears installing, redraws the status,
 * then toasts whether each engine (jtOk, jrOk) is usable.
 */
package app.live.ui;

import app.runtime.ToastUtils;

/** 种子引擎检测完成后刷新弹窗并提示结果。 */
public final class TorrentCheckTask implements Runnable {
    public final TorrentEngineDialog owner;
    public final boolean jtOk;
    public final boolean jrOk;

    public TorrentCheckTask(TorrentEngineDialog owner, boolean jtOk, boolean jrOk) {
        this.owner = owner;
        this.jtOk = jtOk;
        this.jrOk = jrOk;
    }

    @Override
    public final void run() {
        TorrentEngineDialog d = owner;
        d.installing = false;
        d.refreshStatus();
        ToastUtils.show(2, "libtorrent：" + (jtOk ? "正常" : "不可用") + "　迅雷：" + (jrOk ? "正常" : "不可用"));
    }
}
