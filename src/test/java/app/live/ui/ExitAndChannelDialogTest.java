/*
 * Covers three live-screen dialogs: the exit dialog opened by BACK, the crash window raised by an
 * uncaught exception on another thread, and the per-channel settings list. Screen orientation is
 * switched with RuntimeEnvironment.setQualifiers. The main looper is idled wherever a result is
 * posted rather than applied at once.
 */
package app.live.ui;

import static app.testing.MainLooper.settleLoad;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import app.data.ChannelRepository;
import app.model.ChannelItem;
import app.model.LiveChannel;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitAndChannelDialogTest {

    /** BACK shows the exit dialog; its show button opens settings group 1 in landscape and refuses in portrait. */
    @Test
    public void exitDialogShowButtonOpensTheMenuOnlyInLandscape() {
        // Portrait is set before the activity is built. The first click on show therefore meets
        // portrait, keeps the dialog up and leaves the popup hidden.
        RuntimeEnvironment.setQualifiers("+port");
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        live.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        LiveExitDialog dialog = (LiveExitDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.show).performClick();
        assertTrue(dialog.isShowing());
        assertFalse(LivePlayActivity.actionTarget.popupWindow.isShowing());

        // The switch to landscape happens without rebuilding the activity. The click's effect is
        // checked only after the main looper idles: the dialog has closed, the popup is showing
        // and channelIndex is 1.
        RuntimeEnvironment.setQualifiers("+land");
        dialog.findViewById(R.id.show).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(LivePlayActivity.actionTarget.popupWindow.isShowing());
        assertEquals(1, LiveActionTarget.channelIndex);
    }

    /** A crash on a worker thread shows the crash window over the live screen. */
    @Test
    public void javaCrashShowsTheCrashWindow() throws Exception {
        Robolectric.buildActivity(LivePlayActivity.class).setup();
        // The exception escapes the thread's run method, so it reaches the uncaught exception
        // handler. join makes sure that has happened before the looper is idled to show the crash
        // dialog.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CrashLogDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The per-channel settings list starts with the playing entry; a row's title opens its form. */
    @Test
    public void channelSettingsListPutsThePlayingChannelFirstAndOpensItsForm() throws Exception {
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        settleLoad();
        ChannelItem loaded = new ChannelItem();
        loaded.channelListItems = new ArrayList<>(List.of("卫视,#genre#\n湖南卫视,http://h/1\n央视,#genre#\nCCTV1,http://h/2\n"));
        loaded.configNames = new ArrayList<>(List.of("s0"));
        ChannelRepository.getInstance().apply(loaded);
        // currentGroupIndex and channelIndex are static fields. Setting them picks the playing
        // entry, and playing is read from the same position in the repository.
        LivePlayController.currentGroupIndex = 0;
        LivePlayController.channelIndex = 1;
        LiveChannel playing = ChannelRepository.getInstance().groups.get(0).items.get(1);

        ChannelDialog2 dialog = new ChannelDialog2(live);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The list holds two items with the playing one first, and its row title starts with the
        // play marker.
        assertEquals(2, dialog.liveState.items.size());
        assertEquals(playing, dialog.liveState.items.get(0));
        TextView title = dialog.recyclerView.getChildAt(0).findViewById(2131428620);
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("▶ "));

        // Clicking the title opens the inner form dialog and records the item as clickedItem.
        title.performClick();
        assertTrue(dialog.dialog.isShowing());
        assertEquals(playing, dialog.liveState.clickedItem);
    }
}
