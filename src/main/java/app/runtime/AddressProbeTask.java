/*
 * One address of the loading pass (LiveBackgroundTask id 5): fetches the selected source's channel
 * list into its cache file <itemId>.txt, falling back to the copy already there, and counts the
 * latch down whatever the outcome so the pass never waits on a failed source.
 */
package app.runtime;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.concurrent.CountDownLatch;

public final class AddressProbeTask implements Runnable {
    public final LivePlayActivity activity;
    public final AddressItem item;
    public final CountDownLatch latch;

    public AddressProbeTask(LivePlayActivity activity, AddressItem item, CountDownLatch latch) {
        this.activity = activity;
        this.item = item;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            EpgUtils.downloadEpgToCache(item, activity, false);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            latch.countDown();
        }
    }
}
