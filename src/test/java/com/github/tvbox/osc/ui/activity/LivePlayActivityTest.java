package com.github.tvbox.osc.ui.activity;

import static app.testing.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.RemoteAction;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import app.data.ChannelRepository;
import app.live.ui.LiveWindowMenuDialog;
import app.testing.Pages;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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
    }

    /** Leaving while playing goes to picture-in-picture, whose buttons switch and pause; coming back plays on. */
    @Test
    public void leavingWhilePlayingEntersPictureInPictureAndComingBackPlaysOn() throws Exception {
        ActivityController<LivePlayActivity> screen = Robolectric.buildActivity(LivePlayActivity.class).setup();
        LivePlayActivity live = screen.get();
        await(() -> live.videoView.isPlaying());
        screen.userLeaving().pause();
        assertTrue(live.isInPictureInPictureMode());
        assertEquals("CCTV-1", live.pipParams.getTitle().toString());
        List<RemoteAction> actions = live.pipParams.getActions();
        assertEquals("暂停", actions.get(1).getTitle().toString());

        actions.get(2).getActionIntent().send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(base + "/c.m3u8", playing(live));
        await(() -> live.videoView.isPlaying());
        live.pipParams.getActions().get(1).getActionIntent().send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(live.videoView.isPlaying());
        assertEquals("播放", live.pipParams.getActions().get(1).getTitle().toString());

        screen.resume();
        await(() -> live.videoView.isPlaying());
    }

    /** A voice phrase in voice_pending_keyword switches the channel, on start and when the screen is brought back. */
    @Test
    public void voiceKeywordSwitchesTheChannelOnStartAndOnNewIntent() throws Exception {
        ChannelRepository.getInstance().clear();
        Intent voice = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class);
        ActivityController<LivePlayActivity> screen = Robolectric.buildActivity(LivePlayActivity.class,
                new Intent(voice).putExtra("voice_pending_keyword", "CCTV-2")).setup();
        LivePlayActivity live = screen.get();
        // Kept until the lists have loaded.
        await(() -> (base + "/c.m3u8").equals(playing(live)));

        screen.newIntent(new Intent(voice).putExtra("voice_pending_keyword", "上一个台"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CCTV-1", live.currentItem.itemId);
    }
}
