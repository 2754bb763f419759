/*
 * The programme line of the playing channel as the live screen shows it: the channel, the
 * programme on now (the channel's name when no guide names one), when it ends (0 when unknown) and
 * the programme after it. LivePlayActivity.requestEpg refreshes it for the playing channel.
 */
package app.callback;

import app.model.ChannelItem;

public final class EpgInfo {
    public ChannelItem channel;
    public String title;
    public long endTimeMs;
    /** The programme after it, null when the guide names none. */
    public String nextTitle;

    public void update(ChannelItem item) {
        channel = item;
        title = item.epgNow != null ? item.epgNow : item.epgName != null ? item.epgName : item.itemId;
        endTimeMs = item.endTimeMs;
    }
}
