/*
 * Runs LivePlayActivity against a Pages server that serves the live list and answers any other
 * path with a bare playlist header. It checks what the viewer sees: remote keys changing channel
 * and line, the choice restored on the next start, an XMLTV guide in the menu panel, programme
 * line and overlay, focus marks in the channel overlay, and a retry after a failed line. It also
 * covers extra windows, picture-in-picture and voice keywords. Each test builds its own activity
 * and waits on the main looper with await or idleFor, because lists load and plays start after the
 * call that asks for them. The menu panel and overlay are read through static fields on
 * LivePlayActivity.
 */
package com.github.tvbox.osc.ui.activity;

import static app.testing.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.RemoteAction;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import app.live.ui.LiveController;
import app.live.ui.LivePlayController;
import app.data.ChannelRepository;
import app.live.ui.LiveWindowMenuDialog;
import app.model.SettingGroup;
import app.model.SettingItem;
import app.player.PlayerTypeFactory;
import app.runtime.EpgManager;
import app.runtime.ToastUtils;
import app.testing.Pages;

import com.github.tvbox.osc.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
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

import xyz.doikki.videoplayer.player.VideoView;

@RunWith(RobolectricTestRunner.class)
public class LivePlayActivityTest {
    private Pages server;
    private String base;

    @Before
    public void serveList() throws Exception {
        server = new Pages();
        base = server.base;
        // Unlisted paths, the stream URLs among them, get a bare playlist header, so plays find a
        // body.
        server.fallback = "#EXTM3U\n";
        // The default list has CCTV-1 with two lines joined by #, a then b, and CCTV-2 with line
        // c, both in the 央视 group.
        server.selectSource("/live.txt", "央视,#genre#\nCCTV-1," + base + "/a.m3u8#" + base + "/b.m3u8\nCCTV-2," + base + "/c.m3u8\n");
    }

    @After
    public void stop() {
        server.stop();
    }


    private static String playing(LivePlayActivity activity) {
        // Returns null until a channel is chosen, so await conditions can call it before the list
        // has loaded.
        return activity.currentItem == null ? null : activity.currentItem.getCurrentLineUrl();
    }

    @Test
    public void loadsTheSourcePlaysChangesChannelAndLineAndRestoresThemOnTheNextStart() throws Exception {
        ActivityController<LivePlayActivity> first = Robolectric.buildActivity(LivePlayActivity.class).setup();
        LivePlayActivity live = first.get();
        // The first channel's first line plays once the list loads.
        await(() -> (base + "/a.m3u8").equals(playing(live)));
        // The settings menu's 频道分组 lists the loaded groups.
        assertEquals("央视", ((SettingItem) ((SettingGroup) live.settingGroups.get(2)).items.get(0)).name);
        // The channel's engine comes from the decoder choice; PlayerConfigHelper.isVideoUrl takes
        // every address for a web page, so the web player plays it.
        assertEquals(2, ((PlayerTypeFactory) live.videoView.mPlayerFactory).type);
        // A chosen URL is not yet a running player, so the playing state is waited for separately.
        await(() -> live.videoView.isPlaying());

        // DOWN moves to the next channel at once, without waiting.
        live.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
        assertEquals(base + "/c.m3u8", playing(live));
        live.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
        // UP returns to CCTV-1 on line a, then RIGHT steps to its next line, b.
        live.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        assertEquals(base + "/b.m3u8", playing(live));
        // Left is the previous line, round the channel's lines.
        live.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        assertEquals(base + "/a.m3u8", playing(live));
        // With two lines, LEFT from the first line wraps round to the last.
        live.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        assertEquals(base + "/b.m3u8", playing(live));
        // The number of the second channel, typed on the remote.
        live.onKeyDown(KeyEvent.KEYCODE_2, null);
        // A typed number takes effect later, so it is awaited instead of asserted.
        await(() -> (base + "/c.m3u8").equals(playing(live)));
        // Back on CCTV-1, which keeps line b; that channel and line are what the next start
        // restores.
        live.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
        // The first screen goes through pause, stop and destroy before the second is built, so the
        // restore comes from what was kept and not from a live screen.
        first.pause().stop().destroy();

        // CCTV-1 on its second line again.
        LivePlayActivity again = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        await(() -> (base + "/b.m3u8").equals(playing(again)));
    }

    /**
     * The guide the list names (x-tvg-url) comes with it: the open panel's rows, the programme line
     * with the next programme, and the day that the panel's 节目 button lists, the one on now
     * marked; a switch after the panel shows the channel banner again.
     */
    @Test
    public void theListsGuideFillsThePanelTheProgrammeLineAndTheDayList() throws Exception {
        // XMLTV times carry a numeric zone offset; Locale.US keeps the digits plain.
        SimpleDateFormat xmltv = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        // Rounded down to the whole minute so the guide's times and the HH:mm in the expected line
        // agree.
        long now = System.currentTimeMillis() / 60000 * 60000;
        // The bounds are half an hour ago, half an hour ahead and an hour and a half ahead. That
        // gives one programme on now and the next one after it.
        String[] at = {xmltv.format(new Date(now - 1800_000)), xmltv.format(new Date(now + 1800_000)), xmltv.format(new Date(now + 5400_000))};
        server.pages.put("/guide.xml", "<?xml version=\"1.0\"?><tv><channel id=\"c1\"><display-name>CCTV-1</display-name></channel>"
                + "<programme start=\"" + at[0] + "\" stop=\"" + at[1] + "\" channel=\"c1\"><title>新闻联播</title></programme>"
                + "<programme start=\"" + at[1] + "\" stop=\"" + at[2] + "\" channel=\"c1\"><title>焦点访谈</title></programme></tv>");
        // x-tvg-url in the header names the guide. CCTV-1 links to it by tvg-id c1, while CCTV-2
        // has no id.
        server.selectSource("/live.m3u", "#EXTM3U x-tvg-url=\"" + base + "/guide.xml\"\n#EXTINF:-1 tvg-id=\"c1\" group-title=\"央视\",CCTV-1\n"
                + base + "/a.m3u8\n#EXTINF:-1 group-title=\"央视\",CCTV-2\n" + base + "/c.m3u8\n");
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        // category holds the current programme's title once the guide has been read.
        await(() -> live.currentItem != null && "新闻联播".equals(live.currentItem.category));
        // The line is the current title, two spaces, the next programme's start as HH:mm, then its
        // title.
        assertEquals("新闻联播  " + DateFormat.format("HH:mm", now + 1800_000) + " 焦点访谈", live.infoTextView.getText().toString());

        live.onKeyDown(KeyEvent.KEYCODE_MENU, null);
        // The panel that MENU opens is laid out by posted work, which idle runs before its rows
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        LiveController panel = LivePlayActivity.liveController;
        // The panel's first row shows the programme on now.
        assertEquals("新闻联播", ((TextView) panel.recyclerView.getChildAt(0).findViewById(R.id.tvChannelEpg)).getText().toString());
        // The channel banner is hidden while the panel is open.
        assertEquals(View.GONE, live.liveView.getVisibility());
        // Child 7 of the panel root is the 节目 button; clicking it opens the overlay with the day's
        // guide.
        panel.rootView.getChildAt(7).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LivePlayActivity.controller.popupWindow.isShowing());
        assertEquals(2, LivePlayActivity.controller.channelAdapter2.getItemCount());
        // Two programmes are listed, and index 0 is marked as the one on now.
        assertEquals(0, LivePlayController.episodeIndex);

        // A held OK on CCTV-2's row lists its guide (none) and plays nothing; a short one plays it.
        LivePlayController overlay = LivePlayActivity.controller;
        overlay.recyclerView.getChildAt(1).requestFocus();
        // Only the down half of OK is sent and the clock moved one second, so it counts as held.
        // CCTV-2's empty guide is listed and CCTV-1 still plays.
        overlay.popupWindow.getContentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, overlay.channelAdapter2.getItemCount());
        assertEquals(base + "/a.m3u8", playing(live));
        // After the up, a down and up with no time between them is a short press, which plays
        // CCTV-2.
        overlay.popupWindow.getContentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        overlay.popupWindow.getContentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        overlay.popupWindow.getContentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(base + "/c.m3u8", playing(live));

        overlay.popupWindow.dismiss();
        // With the overlay gone, UP switches back to CCTV-1 and the banner shows again.
        live.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
        assertEquals(View.VISIBLE, live.liveView.getVisibility());
        // Catch-up of the programme that began half an hour ago stays in time-shift.
        live.playChannel(live.currentItem, 1, new Date(now - 1800_000));
        assertEquals(1, live.timeShiftState);
        // EpgManager.instance is static, so it is closed and cleared here, after the asserts, to
        // keep this guide out of later tests.
        EpgManager.instance.close();
        EpgManager.instance = null;
    }

    /**
     * The channel overlay marks the focused row: the group column shows no focus while the channel
     * row has it; moved into the group column, the focused group is marked and its channels listed,
     * and DOWN moves the mark.
     */
    @Test
    public void theChannelOverlayMarksTheGroupRowThatHasTheFocus() throws Exception {
        // Two groups of one channel each, so moving down the group column changes the listed
        // channel.
        server.selectSource("/live.txt", "央视,#genre#\nCCTV-1," + base + "/a.m3u8\n卫视,#genre#\n湖南卫视," + base + "/d.m3u8\n");
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        await(() -> (base + "/a.m3u8").equals(playing(live)));
        live.onKeyDown(KeyEvent.KEYCODE_MENU, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Child 1 of the panel root opens the channel overlay, with focus on its channel row.
        LivePlayActivity.liveController.rootView.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LivePlayController overlay = LivePlayActivity.controller;
        View root = overlay.popupWindow.getContentView();
        assertTrue(overlay.recyclerView.getChildAt(0).isFocused());
        // Marks are checked by identity against the shared drawable from getSelectedBackground.
        assertNotSame(LivePlayActivity.getSelectedBackground(), overlay.channelList.getChildAt(0).getBackground());

        // A left focus search from the channel row reaches the group column.
        root.findFocus().focusSearch(View.FOCUS_LEFT).requestFocus(View.FOCUS_LEFT);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(overlay.channelList.getChildAt(0).isFocused());
        assertSame(LivePlayActivity.getSelectedBackground(), overlay.channelList.getChildAt(0).getBackground());
        // DOWN moves both focus and the mark to group 1, and the channel list switches to that
        // group.
        root.findFocus().focusSearch(View.FOCUS_DOWN).requestFocus(View.FOCUS_DOWN);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(LivePlayActivity.getSelectedBackground(), overlay.channelList.getChildAt(1).getBackground());
        assertNotSame(LivePlayActivity.getSelectedBackground(), overlay.channelList.getChildAt(0).getBackground());
        assertEquals("湖南卫视", ((app.model.ChannelItem) overlay.channelAdapter.items.get(0)).itemId);
    }

    /** A playing line that fails toasts and is started again 30 s later. */
    @Test
    public void aFailingLineToastsAndIsTriedAgainAfterThirtySeconds() throws Exception {
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        await(() -> live.videoView.isPlaying());
        // The player reports the failure as its engine does.
        live.videoView.onError();
        // The toast text is read from ToastUtils.pendingMessage.
        assertEquals("播放失败", ToastUtils.pendingMessage);
        // playGeneration goes up with each new play. It is unchanged after 29 s and one higher at
        // 30 s, on the same URL.
        int generation = live.playGeneration;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(generation, live.playGeneration);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(generation + 1, live.playGeneration);
        assertEquals(base + "/a.m3u8", live.videoView.mUrl);
    }

    /** OK on the window opens its menu; an added window plays the channel then picked for it. */
    @Test
    public void windowMenuAddsAWindowThatPlaysTheChosenChannel() throws Exception {
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        await(() -> (base + "/a.m3u8").equals(playing(live)));
        // A full press, down then up, on window 0 opens LiveWindowMenuDialog.
        live.multiVideoView.getVideoView(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        live.multiVideoView.getVideoView(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        LiveWindowMenuDialog menu = (LiveWindowMenuDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前窗口：1  |  总数：1/4", menu.titleText.getText().toString());

        // rowSelectWindow adds a second window, and row 1 of the panel then picks CCTV-2 for it.
        menu.rowSelectWindow.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, live.multiVideoView.getWindowCount());
        LivePlayActivity.liveController.recyclerView.getChildAt(1).performClick();
        assertEquals(base + "/c.m3u8", live.multiVideoView.getVideoView(1).mUrl);
        assertEquals(base + "/a.m3u8", live.multiVideoView.getVideoView(0).mUrl);
        // The first window plays on.
        assertNotEquals(VideoView.STATE_IDLE, live.multiVideoView.getVideoView(0).mCurrentPlayState);
    }

    /** Leaving while playing goes to picture-in-picture, whose buttons switch and pause; coming back plays on. */
    @Test
    public void leavingWhilePlayingEntersPictureInPictureAndComingBackPlaysOn() throws Exception {
        ActivityController<LivePlayActivity> screen = Robolectric.buildActivity(LivePlayActivity.class).setup();
        LivePlayActivity live = screen.get();
        await(() -> live.videoView.isPlaying());
        // Leaving while playing, then pausing, enters picture-in-picture. The channel name is the
        // title and action 1 is labelled 暂停.
        screen.userLeaving().pause();
        assertTrue(live.isInPictureInPictureMode());
        assertEquals("CCTV-1", live.pipParams.getTitle().toString());
        List<RemoteAction> actions = live.pipParams.getActions();
        assertEquals("暂停", actions.get(1).getTitle().toString());

        // Action 2 moves to the next channel. Actions are fetched again after each change because
        // their titles follow the play state.
        actions.get(2).getActionIntent().send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(base + "/c.m3u8", playing(live));
        await(() -> live.videoView.isPlaying());
        live.pipParams.getActions().get(1).getActionIntent().send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(live.videoView.isPlaying());
        // Pausing turns action 1's label to 播放.
        assertEquals("播放", live.pipParams.getActions().get(1).getTitle().toString());

        // Resuming from picture-in-picture plays on.
        screen.resume();
        await(() -> live.videoView.isPlaying());
    }

    /** A voice phrase in voice_pending_keyword switches the channel, on start and when the screen is brought back. */
    @Test
    public void voiceKeywordSwitchesTheChannelOnStartAndOnNewIntent() throws Exception {
        // The repository is emptied so the keyword has to wait for the list to load.
        ChannelRepository.getInstance().clear();
        Intent voice = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class);
        // Each intent is a copy of voice, so the extras of the two launches stay apart.
        ActivityController<LivePlayActivity> screen = Robolectric.buildActivity(LivePlayActivity.class,
                new Intent(voice).putExtra("voice_pending_keyword", "CCTV-2")).setup();
        LivePlayActivity live = screen.get();
        // Kept until the lists have loaded.
        await(() -> (base + "/c.m3u8").equals(playing(live)));

        // A later phrase arrives through newIntent; 上一个台 said on CCTV-2 leaves CCTV-1 playing.
        screen.newIntent(new Intent(voice).putExtra("voice_pending_keyword", "上一个台"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("CCTV-1", live.currentItem.itemId);
    }
}
