/*
 * On page selection, moves the owner's second channel adapter to that page and plays the focused
 * channel of the current group through the owner's activity. It then restarts the owner's hide
 * timer.
 */
package app.live.ui;

import java.util.ArrayList;

import app.live.adapter.ItemChangeListener;
import app.live.adapter.ItemSelectListener;
import app.model.ChannelItem;

public final class SourceSelectListener implements ItemSelectListener, ItemChangeListener {
    public final LivePlayController owner;

    public SourceSelectListener(LivePlayController owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int page) {
        owner.channelAdapter2.setSelectedPosition(page);
        ArrayList<ChannelItem> channels = LivePlayController.queryEntries(LivePlayController.groupIndex, LivePlayController.channelIndex2);
        // Playback is skipped when the list is empty, no channel is focused (-1) or the focused
        // index is past the end; the hide timer is still reset in every case.
        if (!channels.isEmpty() && LivePlayController.focusedChannel != -1 && channels.size() > LivePlayController.focusedChannel) {
            ChannelItem channel = channels.get(LivePlayController.focusedChannel);
            owner.activity.playChannel(channel, 1);
        }
        owner.resetHideTimer();
    }
}
