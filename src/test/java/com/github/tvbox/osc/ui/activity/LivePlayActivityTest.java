package com.github.tvbox.osc.ui.activity;

import static app.testing.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import app.live.ui.LiveWindowMenuDialog;
import app.player.PlayerTypeFactory;
import app.testing.Pages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import xyz.doikki.videoplayer.player.VideoView;

@RunWith(RobolectricTestRunner.class)
public class LivePlayActivityTest {
    private Pages server;
    private String base;

    @Before
    public void serveList() throws Exception {
        server = new Pages();
        base = server.base;
        server.fallback = "#EXTM3U\n";
        server.selectSource("/live.txt", "央视,#genre#\nCCTV-1," + base + "/a.m3u8#" + base + "/b.m3u8\nCCTV-2," + base + "/c.m3u8\n");
    }

    @After
    public void stop() {
        server.stop();
    }


    private static String playing(LivePlayActivity activity) {
        return activity.currentItem == null ? null : activity.currentItem.getCurrentLineUrl();
    }

    @Test
    public void loadsTheSourcePlaysChangesChannelAndLineAndRestoresThemOnTheNextStart() throws Exception {
        ActivityController<LivePlayActivity> first = Robolectric.buildActivity(LivePlayActivity.class).setup();
        LivePlayActivity live = first.get();
        await(() -> (base + "/a.m3u8").equals(playing(live)));
        // The channel's engine comes from the decoder choice; PlayerConfigHelper.isVideoUrl takes
        // every address for a web page, so the web player plays it.
        assertEquals(2, ((PlayerTypeFactory) live.videoView.mPlayerFactory).type);
        await(() -> live.videoView.isPlaying());

        live.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
        assertEquals(base + "/c.m3u8", playing(live));
        live.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
        live.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        assertEquals(base + "/b.m3u8", playing(live));
        // The number of the second channel, typed on the remote.
        live.onKeyDown(KeyEvent.KEYCODE_2, null);
        await(() -> (base + "/c.m3u8").equals(playing(live)));
        live.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
        first.pause().stop().destroy();

        // CCTV-1 on its second line again.
        LivePlayActivity again = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        await(() -> (base + "/b.m3u8").equals(playing(again)));
    }

    /** OK on the window opens its menu; an added window plays the channel then picked for it. */
    @Test
    public void windowMenuAddsAWindowThatPlaysTheChosenChannel() throws Exception {
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        await(() -> (base + "/a.m3u8").equals(playing(live)));
        live.multiVideoView.getVideoView(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        live.multiVideoView.getVideoView(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        LiveWindowMenuDialog menu = (LiveWindowMenuDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前窗口：1  |  总数：1/4", menu.titleText.getText().toString());

        menu.rowSelectWindow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, live.multiVideoView.getWindowCount());
        LivePlayActivity.liveController.recyclerView.getChildAt(1).performClick();
        assertEquals(base + "/c.m3u8", live.multiVideoView.getVideoView(1).mUrl);
        assertEquals(base + "/a.m3u8", live.multiVideoView.getVideoView(0).mUrl);
        // The first window plays on.
        assertNotEquals(VideoView.STATE_IDLE, live.multiVideoView.getVideoView(0).mCurrentPlayState);
    }
}
