package app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import app.player.PlayerConfig;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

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
}
