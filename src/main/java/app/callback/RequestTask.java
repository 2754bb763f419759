/*
 * Runs one step of LivePlayActivity's loading pipeline, chosen by id, with requestId serving as
 * the generation that is compared with activity.loadGeneration. Ids 1 and 2 do their slow call on
 * the thread they run on, then hand over through runOnUiThread. Id 1 posts a PlayTask carrying the
 * loaded item. Id 2 posts a new RequestTask with id 3, whose default branch refreshes the channels
 * if the generation is still current.
 */
package app.callback;

import android.graphics.Bitmap;

import app.activity.DecoderFactory;
import app.data.ChannelRepository;
import app.log.BitmapSaveTask;
import app.model.ChannelItem;
import app.runtime.AppPaths;
import app.runtime.PhpRuntimeUtils;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background steps of LivePlayActivity: id 0 builds a bitmap for the current URL,
 * ids 1 and 2 load data and hand it back to the UI thread while the load generation
 * is still current, any other id refreshes the channels on the UI thread.
 */
public final class RequestTask implements Runnable {

    public final int id;
    public final LivePlayActivity activity;
    public final int requestId;

    public RequestTask(LivePlayActivity activity, int requestId, int id) {
        this.id = id;
        this.activity = activity;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        switch (id) {
            case 0: {
                // In this branch requestId is passed twice to createQrBitmap and is never compared
                // with loadGeneration.
                int generation = this.requestId;
                LivePlayActivity activity = this.activity;
                String tag = LivePlayActivity.TAG;
                activity.getClass();
                try {
                    DecoderFactory.getInstance().start();
                    String currentUrl = DecoderFactory.getInstance().getUrl();
                    Bitmap bitmap = PhpRuntimeUtils.createQrBitmap(generation, generation, currentUrl);
                    activity.runOnUiThread(new BitmapSaveTask(currentUrl, bitmap));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return;
            }
            case 1: {
                int generation = this.requestId;
                LivePlayActivity activity = this.activity;
                AtomicInteger atomicInteger = activity.loadGeneration;
                // The generation is checked before the load to skip a superseded request, and
                // again after it, because a newer request may have started while load() ran.
                if (generation == atomicInteger.get()) {
                    ChannelItem playerTask = ChannelRepository.getInstance().load();
                    if (generation == atomicInteger.get()) {
                        activity.runOnUiThread(new PlayTask(activity, generation, playerTask, 1));
                    }
                }
                return;
            }
            case 2: {
                int generation = this.requestId;
                LivePlayActivity activity = this.activity;
                AtomicInteger atomicInteger = activity.loadGeneration;
                if (generation == atomicInteger.get()) {
                    AppPaths.getInstance().refresh();
                    if (generation == atomicInteger.get()) {
                        // Id 3 reuses this class for the UI-thread refresh, and that branch checks
                        // the generation a third time.
                        activity.runOnUiThread(new RequestTask(activity, generation, 3));
                    }
                }
                return;
            }
            default: {
                int generation = this.requestId;
                LivePlayActivity activity = this.activity;
                if (generation == activity.loadGeneration.get()) {
                    activity.refreshChannels();
                }
                return;
            }
        }
    }
}
