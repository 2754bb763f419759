/*
 * Plays a two-channel list served by Pages, then leaves the live screen so it starts the
 * background-play service. Each intent the screen sends is fed to a ServiceController by hand with
 * a rising start id. The notification's buttons then switch the channel and pause playback, and
 * resuming the screen sends the intent that stops the service.
 */
package com.github.tvbox.osc.player;

import static app.testing.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import app.testing.Pages;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class BackgroundPlayTest {
    /**
     * A fresh local page server for each test, stopped afterwards.
     */
    private Pages server;

    @After
    public void stop() {
        server.stop();
    }


    /** The next intent sent to the background-play service (the screen also binds the renderer). */
    private static Intent nextServiceIntent() {
        // Each call takes the next intent from the started-service queue. Intents for other
        // services are skipped, and null means none is left.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !LiveBackgroundPlayService.class.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    private static Intent button(LiveBackgroundPlayService service, int index) {
        // Returns the intent held by the PendingIntent of the button at index in the latest
        // foreground notification.
        Notification notification = shadowOf(service).getLastForegroundNotification();
        return shadowOf(notification.actions[index].actionIntent).getSavedIntent();
    }

    @Test
    public void leavingTheScreenStartsTheNotificationWhoseButtonsDriveThePlayer() throws Exception {
        server = new Pages();
        String base = server.base;
        // Any path not listed, such as /a.m3u8 and /c.m3u8, answers this minimal playlist.
        server.fallback = "#EXTM3U\n";
        // One group line followed by two channels, CCTV-1 and CCTV-2.
        server.selectSource("/live.txt", "央视,#genre#\nCCTV-1," + base + "/a.m3u8\nCCTV-2," + base + "/c.m3u8\n");

        ActivityController<LivePlayActivity> screen = Robolectric.buildActivity(LivePlayActivity.class).setup();
        LivePlayActivity live = screen.get();
        await(() -> live.videoView.isPlaying());

        // Pausing the screen sends the start intent, which the test passes to the service itself.
        screen.pause();
        Intent start = nextServiceIntent();
        assertEquals(LiveBackgroundPlayService.ACTION_START, start.getAction());
        ServiceController<LiveBackgroundPlayService> controller =
                Robolectric.buildService(LiveBackgroundPlayService.class, start).create().startCommand(0, 1);
        LiveBackgroundPlayService service = controller.get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("正在播放：CCTV-1", shown.extras.getString(Notification.EXTRA_TITLE));
        // The notification shows the current channel in its title and carries three buttons.
        assertEquals(3, shown.actions.length);

        // The third button moves the player to the next channel, CCTV-2 at /c.m3u8.
        controller.withIntent(button(service, 2)).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(base + "/c.m3u8", live.currentItem.getCurrentLineUrl());
        // After the switch the screen sends the service another intent; feeding it in updates the
        // notification title.
        controller.withIntent(nextServiceIntent()).startCommand(0, 3);
        assertEquals("正在播放：CCTV-2", shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        // The player checks the new source before it plays; the toggle is pressed once it does.
        await(() -> live.videoView.isPlaying());

        // The second button pauses playback, and the service records that it is no longer playing.
        controller.withIntent(button(service, 1)).startCommand(0, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(live.videoView.isPlaying());
        assertFalse(service.playing);

        // Resuming the screen sends the stop intent; once it is handled, the service is marked as
        // not running.
        screen.resume();
        Intent stop = nextServiceIntent();
        assertEquals(LiveBackgroundPlayService.ACTION_STOP, stop.getAction());
        controller.withIntent(stop).startCommand(0, 5);
        assertFalse(LiveBackgroundPlayService.running);
    }
}
