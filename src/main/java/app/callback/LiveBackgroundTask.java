/*
 * Runnable of LivePlayActivity whose job is chosen by id. Id 5 is the loading path. It resets the
 * shared HTTP client and starts runtimes for the URLs of all selected addresses. It then probes
 * those addresses in parallel with a bounded wait and deletes cached files that belong to no
 * selected address. Finally it starts playback, except when no address is selected and the
 * repository holds no channels. Id 0 only acts while the player should be visible.
 */
package app.callback;

import app.data.ChannelRepository;
import app.log.HttpClientHolder;
import app.runtime.AddressProbeTask;
import app.runtime.AppConfig;
import app.runtime.AppPaths;
import app.runtime.PhpRuntimeUtils;

import android.content.Context;
import android.text.TextUtils;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.google.gson.JsonArray;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Runnables of LivePlayActivity: id 0 resumes playback, ids 1-4 clear the busy flag,
 * id 5 probes the selected addresses and cleans the cache, any other id reloads the sources.
 */
public final class LiveBackgroundTask implements Runnable {

    public final int id;
    public final LivePlayActivity activity;

    public LiveBackgroundTask(LivePlayActivity activity, int id) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (id) {
            case 0: {
                LivePlayActivity activity = this.activity;
                // Skipped while the activity is in the background unless it shows in
                // picture-in-picture mode, so a hidden player is not restarted.
                if (activity.videoView != null && (activity.isInPictureInPictureMode() || !activity.inBackground)) {
                    if (activity.videoView.isPlaying()) {
                        activity.updatePlayState();
                    } else {
                        // resume is tried first and start only if the player still does not report
                        // playing. Both may throw without stopping the task, and updatePlayState
                        // runs either way.
                        try {
                            activity.videoView.resume();
                        } catch (Throwable ignored) {
                        }
                        if (!activity.videoView.isPlaying()) {
                            try {
                                activity.videoView.start();
                            } catch (Throwable ignored) {
                            }
                        }
                        activity.updatePlayState();
                    }
                }
                return;
            }
            case 1: {
                this.activity.busy = false;
                return;
            }
            case 2: {
                this.activity.busy = false;
                return;
            }
            case 3: {
                this.activity.busy = false;
                return;
            }
            case 4: {
                this.activity.busy = false;
                return;
            }
            case 5: {
                LivePlayActivity activity = this.activity;
                String str = LivePlayActivity.TAG;
                activity.getClass();
                try {
                    HttpClientHolder.reset();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                AppConfig.getInstance().getClass();
                ArrayList arrayList = AppConfig.getAddressList();
                ArrayList arrayList2 = new ArrayList();
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    AddressItem addressItem = (AddressItem) it.next();
                    // Only selected items with a non-empty request URL join the probe list.
                    if (!TextUtils.isEmpty(addressItem.getRequestUrl()) && addressItem.isSelected()) {
                        arrayList2.add(addressItem);
                    }
                }
                Context applicationContext = activity.getApplicationContext();
                ArrayList urls = new ArrayList();
                Iterator it2 = arrayList2.iterator();
                while (it2.hasNext()) {
                    AddressItem addressItem2 = (AddressItem) it2.next();
                    if (addressItem2 == null) continue;
                    String requestUrl = addressItem2.getRequestUrl();
                    if (TextUtils.isEmpty(requestUrl)) requestUrl = addressItem2.getLiveUrl();
                    // URLs are trimmed before they are handed to startRuntimes.
                    if (!TextUtils.isEmpty(requestUrl)) urls.add(requestUrl.trim());
                }
                PhpRuntimeUtils.startRuntimes(applicationContext, urls);
                if (!arrayList2.isEmpty()) {
                    long timeoutSeconds = 180;
                    // At most six probes run at once: eight selected addresses give a pool of 6
                    // threads while the latch still counts all 8.
                    int size = Math.min(6, arrayList2.size());
                    CountDownLatch countDownLatch = new CountDownLatch(arrayList2.size());
                    ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(size);
                    try {
                        Iterator it3 = arrayList2.iterator();
                        while (it3.hasNext()) {
                            newFixedThreadPool.execute(new AddressProbeTask(activity, (AddressItem) it3.next(), countDownLatch));
                        }
                        // Waits until the latch reaches zero or 180 s pass. The boolean result is
                        // ignored, so a timeout simply continues with whatever was probed.
                        countDownLatch.await(timeoutSeconds, TimeUnit.SECONDS);
                    } catch (InterruptedException unused) {
                        // Restores the interrupt flag so code further up the stack can still see
                        // it.
                        Thread.currentThread().interrupt();
                    } finally {
                        // shutdownNow tries to interrupt probes still running after the wait, and
                        // runs whether the wait ended normally, timed out or was interrupted.
                        newFixedThreadPool.shutdownNow();
                    }
                }
                // Builds the set of files to keep, <itemId>.txt for every selected item. The items
                // are re-read from AppConfig after probing, so selected items without a request
                // URL are kept too.
                HashSet hashSet = new HashSet();
                AppConfig.getInstance().getClass();
                ArrayList savedItems = AppConfig.getAddressList();
                if (savedItems != null) {
                    Iterator it4 = savedItems.iterator();
                    while (it4.hasNext()) {
                        AddressItem addressItem3 = (AddressItem) it4.next();
                        if (addressItem3.isSelected()) {
                            String itemId = addressItem3.getItemId();
                            String str3 = AppPaths.liveCacheDir;
                            hashSet.add(itemId + ".txt");
                        }
                    }
                }
                // The cache dir and, if configured, the backup dir are both pruned against the
                // same keep set.
                LivePlayActivity.cleanCacheDir(new File(AppPaths.liveCacheDir), hashSet);
                String str4 = AppPaths.liveBackupDir;
                if (str4 != null) LivePlayActivity.cleanCacheDir(new File(str4), hashSet);
                // With no selected addresses, playback starts only if the repository already holds
                // channels. channelArray is read while holding the repository's monitor.
                if (arrayList2.isEmpty()) {
                    ChannelRepository repository = ChannelRepository.getInstance();
                    synchronized (repository) {
                        JsonArray jsonArray = repository.channelArray;
                        if (!(jsonArray != null && jsonArray.size() > 0)) return;
                    }
                }
                activity.startPlayback(0);
                return;
            }
            default: {
                this.activity.reloadSources();
                return;
            }

        }
    }
}
