/*
 * Runnable that records the channel being played through AppConfig. It always writes the three
 * indexes. It then either deletes playing_channel_id from Hawk or overwrites it with
 * liveChannelId, records the source index in the activity's sourceMap keyed by channel id, and
 * saves the map last. This keeps the stored map in step with the in-memory one after every run.
 */
package app.callback;

import app.runtime.AppConfig;

import android.text.TextUtils;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

/**
 * Saves the last group/channel indexes, the playing channel id and the source map:
 *   • "last_large_live_group_index" / "last_live_group_index" / "last_live_channel_index"
 *   • If clearPlaying: Hawk delete "playing_channel_id"; else "playing_channel_id" = current channel id
 *   • If a valid channel id: sourceMap.put(channel id, source); then "source" = sourceMap
 */
public final class SaveChannelStateTask implements Runnable {

    public final LivePlayActivity activity;
    public final int largeGroupIndex;
    public final int groupIndex;
    public final int channelIndex;
    public final boolean clearPlaying;    // true -> remove playing_channel_id
    public final String liveChannelId;
    public final int playSourceIndex;

    public SaveChannelStateTask(LivePlayActivity activity, int largeGroupIndex, int groupIndex,
                                int channelIndex, boolean clearPlaying, String liveChannelId,
                                int playSourceIndex) {
        this.activity = activity;
        this.largeGroupIndex = largeGroupIndex;
        this.groupIndex = groupIndex;
        this.channelIndex = channelIndex;
        this.clearPlaying = clearPlaying;
        this.liveChannelId = liveChannelId;
        this.playSourceIndex = playSourceIndex;
    }

    @Override
    public void run() {
        String tag = LivePlayActivity.TAG;
        activity.getClass();
        AppConfig.getInstance().getClass();
        AppConfig.save(largeGroupIndex, "last_large_live_group_index");
        AppConfig.getInstance().getClass();
        AppConfig.save(groupIndex, "last_live_group_index");
        AppConfig.getInstance().getClass();
        AppConfig.save(channelIndex, "last_live_channel_index");
        // clearPlaying wins even when a channel id is present; when it is false, liveChannelId
        // goes to save unchecked, even if empty.
        if (clearPlaying) {
            AppConfig.getInstance().getClass();
            Hawk.delete("playing_channel_id");
        } else {
            AppConfig.getInstance().getClass();
            AppConfig.save(liveChannelId, "playing_channel_id");
        }
        // This check does not depend on clearPlaying, so a run that clears the playing id can
        // still update the map.
        if (!TextUtils.isEmpty(liveChannelId)) {
            activity.sourceMap.put(liveChannelId, playSourceIndex);
        }
        AppConfig.getInstance().getClass();
        // The map is saved on every run, also when no entry was added.
        AppConfig.save(activity.sourceMap, "source");
    }
}
