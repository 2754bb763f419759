/*
 * Runs one of two jobs on the live page, chosen by which constructor built it. Mode 0 walks a list
 * of AddressItem entries and downloads each one's EPG through EpgUtils.updateEpg, skipping
 * slotted entries already refreshed today, then logs a summary. Mode 1 treats the list as
 * FileEntry items, plays the first one and opens a dialog listing them all. The list is raw, so
 * its element type must match the mode or the casts fail.
 */
package app.runtime;

import android.text.TextUtils;

import app.live.ui.CacheFilesDialog;
import app.log.LiveOpLogger;
import app.torrent.FileEntry;
import app.torrent.IndexUrls;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import app.callback.ChannelSelectListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * 直播页后台任务：
 * mode 1：打开视频文件列表框，点击名称直接播放
 * mode 0：跟随列表逐个下载关联 EPG
 */
public final class LiveEpgTask implements Runnable {
    /**
     * Fixed by the constructor: the (activity, items) order gives 1 and the (items, activity)
     * order gives 0. Any value other than 0 takes the file-list branch.
     */
    public final int mode;
    public final LivePlayActivity activity;
    public final ArrayList items;

    public LiveEpgTask(LivePlayActivity activity, ArrayList items) {
        mode = 1;
        this.activity = activity;
        this.items = items;
    }

    public LiveEpgTask(ArrayList items, LivePlayActivity activity) {
        mode = 0;
        this.items = items;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: // 跟随列表
                LivePlayActivity owner = activity;
                int downloaded = 0;
                int skipped = 0;
                for (Iterator it =
                                items.iterator();
                        it.hasNext(); ) {
                    AddressItem addr = (AddressItem) it.next();
                    if (addr == null) continue;
                    // Prefer the request URL and fall back to the live URL. Entries with neither
                    // are passed over without touching either counter.
                    String addrUrl = addr.getRequestUrl();
                    if (TextUtils.isEmpty(addrUrl)) addrUrl = addr.getLiveUrl();
                    if (TextUtils.isEmpty(addrUrl)) continue;
                    // 独立 EPG 当日已缓存则跳过下载
                    EpgItemConfig cfg0 = EpgItemConfig.fromItem(addr);
                    String ck = EpgItemConfig.slotKey(addr);
                    // Only entries with a positive slot index check the per-slot timestamp, so
                    // slot 0 entries download on every run. A missing slot key reads the
                    // epg_update_time_default value.
                    if (cfg0.cacheSlot > 0) {
                        // 独立 EPG 使用各自的更新时间键
                        SimpleDateFormat fmt = DateFormats.dayFormat;
                        String key = TextUtils.isEmpty(ck) ? "default" : ck;
                        AppConfig.getInstance();
                        if (PhpRuntimeUtils.isToday((Date)
                                AppConfig.getValue(null, "epg_update_time_" + key))) {
                            skipped++;
                            continue;
                        }
                    }
                    // Counted before the attempt, so a download that throws still adds to the
                    // downloaded total in the summary.
                    downloaded++;
                    try {
                        EpgUtils.updateEpg(addr, owner, true);
                    } catch (Throwable e) {
                        // Failures are logged and the loop goes on. URLs longer than 96 characters
                        // are cut to their first 96 plus an ellipsis.
                        LiveOpLogger.logWarning("epg",
                                "跟随列表下载异常："
                                        + (TextUtils.isEmpty(addrUrl)
                                                ? ""
                                                : (addrUrl.length() <= 96
                                                        ? addrUrl
                                                        : addrUrl.substring(0, 96) + "…")));
                    }
                }
                // Example: three entries, one cached today and two attempted, log 下载2个EPG，跳过已缓存1个.
                // With nothing attempted and nothing skipped, no summary is logged.
                if (downloaded > 0) {
                    // 日志区分下载数与跳过(当日已缓存)数
                    StringBuilder msg =
                            new StringBuilder("跟随列表：下载").append(downloaded).append("个EPG");
                    if (skipped > 0) {
                        msg.append("，跳过已缓存").append(skipped).append("个");
                    }
                    LiveOpLogger.logInfo("epg", msg.toString());
                } else if (skipped > 0) {
                    LiveOpLogger.logInfo("epg", "跟随列表：今日已缓存，跳过" + skipped + "个");
                }
                break;
            default: // 视频文件列表
                LivePlayActivity page = activity;
                ArrayList items0 = items;
                String tag = LivePlayActivity.TAG;
                // Stops early when the page is closing or the list is empty, because the first
                // entry is read next.
                if (page.isFinishing() || items0.isEmpty()) {
                    return;
                }
                String rawUrl = page.sourceUrl;
                // The first entry's file index is appended to the page's source URL and played at
                // once, before the dialog opens. The dialog's listener gets the same list for
                // later picks.
                String builtUrl = IndexUrls.appendIndex(((FileEntry) items0.get(0)).fileIndex, rawUrl);
                page.playUrl(builtUrl);
                String title = "共获取" + items0.size() + "个视频  点击名称直接播放";
                CacheFilesDialog onDismiss =
                        new CacheFilesDialog(page, title, items0, new ChannelSelectListener(page, items0));
                onDismiss.show();
        }
    }
}
