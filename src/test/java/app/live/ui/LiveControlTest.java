package app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;

import app.player.PlayerConfig;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveControlTest {

    /** The menu key opens the control row; its decoder and scale buttons reach the player. */
    @Test
    public void menuKeyOpensTheControlRowWhoseButtonsChangeDecoderAndScale() {
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        live.onKeyDown(KeyEvent.KEYCODE_MENU, null);
        shadowOf(Looper.getMainLooper()).idle();
        LiveController panel = LivePlayActivity.liveController;
        assertTrue(panel.popupWindow.isShowing());

        int decoder = PlayerConfig.getDecoder();
        panel.rootView.getChildAt(2).performClick();
        assertEquals((decoder + 1) % 8, PlayerConfig.getDecoder());

        panel.rootView.getChildAt(4).performClick();
        assertEquals(1, live.getVideoView().mCurrentScreenScaleType);
        assertEquals("16:9", PlayerConfig.getScaleName());
    }

    /** The performance dialog samples on show and each second after, CPU from the difference; copy takes the report. */
    @Test
    public void performanceDialogResamplesEachSecondAndCopiesTheReport() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ControlBar dialog = new ControlBar(activity);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.statusView.getText().toString().endsWith("CPU：采样中…"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(dialog.statusView.getText().toString(), dialog.statusView.getText().toString().contains("CPU：整机 "));

        dialog.findViewById(2131428180).performClick();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(dialog.reportText, clip.getPrimaryClip().getItemAt(0).getText().toString());
        dialog.dismiss();
    }
}
