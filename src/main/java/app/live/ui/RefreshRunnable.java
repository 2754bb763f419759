/*
 * Runs one of several follow-up actions for ChannelDialog2, chosen by kind. The default kind
 * rebuilds the adapter as one flat list of every channel with the playing channel first, then
 * selects and focuses it.
 */
package app.live.ui;

import app.live.adapter.ConfigListAdapter;
import app.model.ChannelGroup;
import app.model.LiveChannel;

import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

import app.data.ChannelRepository;

// 按 kind 分派的 Runnable
public final class RefreshRunnable implements Runnable {
    public final int kind;
    public final ChannelDialog2 owner;

    public RefreshRunnable(ChannelDialog2 owner, int kind) { this.kind = kind; this.owner = owner; }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> owner.clearRecycler();
            case 1 -> {
                var dialog = owner;
                dialog.liveState.notifyDataSetChanged();
                dialog.clearRecycler();
            }
            case 2 -> owner.dismiss();
            default -> {
                var dialog = owner;
                ArrayList<ChannelGroup> groups = ChannelRepository.getInstance().groups;
                // An empty repository, a missing adapter or a missing recycler returns before the
                // list is cleared, so the old contents stay shown.
                if (groups.isEmpty()) return;
                ConfigListAdapter adapter = dialog.liveState;
                if (adapter == null) return;
                CustomRecyclerView recycler = dialog.recyclerView;
                if (recycler == null) return;
                LiveChannel playingItem = null;
                try {
                    // Bad indices in LivePlayController make get() throw. The exception is swallowed
                    // and the list is built with no playing item at the top.
                    playingItem = groups.get(LivePlayController.currentGroupIndex).items.get(LivePlayController.channelIndex);
                } catch (Exception ignored) {}
                ArrayList<LiveChannel> dataList = adapter.items;
                // The adapter's own list is cleared and refilled in place.
                dataList.clear();
                adapter.playingItem = playingItem;
                if (playingItem != null) {
                    dataList.add(playingItem);
                }
                Iterator<ChannelGroup> it = ChannelRepository.getInstance().groups.iterator();
                while (it.hasNext()) {
                    for (LiveChannel item : it.next().items) {
                        // Skips only that exact instance by identity, so the playing channel
                        // appears once. For example, groups A[a1,a2] and B[b1] with a2 playing
                        // give [a2,a1,b1].
                        if (playingItem != null && item == playingItem) continue;
                        dataList.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
                // Position 0 is the playing channel whenever one was found.
                adapter.setSelectedPosition(0);
                dialog.clearRecycler();
                recycler.setSelection(0);
            }
        }
    }
}
