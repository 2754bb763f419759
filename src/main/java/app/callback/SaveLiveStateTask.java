/*
 * Runnable that saves the live-play position through AppConfig. It writes the group, channel and
 * large-group indexes first. When sourceKey is non-empty it records the chosen source index in the
 * activity's sourceMap, and it then always saves the whole map under "source", so existing entries
 * are rewritten even when nothing was added.
 */
package app.callback;

import app.runtime.AppConfig;

import android.text.TextUtils;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/**
 * Saves the last live group/channel indexes and the source map.
 */
public final class SaveLiveStateTask implements Runnable {
    public final LivePlayActivity activity;
    public final int groupIndex;
    public final int channelIndex;
    public final int largeGroupIndex;
    public final String sourceKey;
    public final int sourceIndex;

    public SaveLiveStateTask(LivePlayActivity activity, int groupIndex, int channelIndex, int largeGroupIndex,
                             String sourceKey, int sourceIndex) {
        this.activity = activity;
        this.groupIndex = groupIndex;
        this.channelIndex = channelIndex;
        this.largeGroupIndex = largeGroupIndex;
        this.sourceKey = sourceKey;
        this.sourceIndex = sourceIndex;
    }

    @Override
    public void run() {
        String tag = LivePlayActivity.TAG;
        // getClass() on a null activity throws NullPointerException, so the task fails before
        // anything is written.
        activity.getClass();
        AppConfig.getInstance().getClass();
        AppConfig.save(groupIndex, "last_live_group_index");
        AppConfig.getInstance().getClass();
        AppConfig.save(channelIndex, "last_live_channel_index");
        AppConfig.getInstance().getClass();
        AppConfig.save(largeGroupIndex, "last_large_live_group_index");
        // A null or empty key is skipped, so no blank entry enters the shared map.
        if (!TextUtils.isEmpty(sourceKey)) {
            activity.sourceMap.put(sourceKey, sourceIndex);
        }
        AppConfig.getInstance().getClass();
        AppConfig.save(activity.sourceMap, "source");
    }
}
