/*
 * Robolectric tests drive the live screen by its menu key, D-pad keys and clicks, then check what
 * reaches PlayerConfig, AppConfig and the static popups that LivePlayActivity exposes
 * (liveController, actionTarget, controller). Each test builds a fresh LivePlayActivity. After any
 * input whose handling may be posted, the test idles the main looper before it asserts. The press
 * helper stands in for window key delivery: it sends down and up, and if no view took the down
 * event it moves focus itself in the arrow's direction. The last test hosts the performance dialog
 * in a bare Activity and advances the looper clock to reach its one-second resample.
 */
package app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.live.adapter.ShortcutsAdapter;
import app.player.PlayerConfig;
import app.runtime.AppConfig;

import com.github.tvbox.osc.bean.ShortcutsMenuItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LiveControlTest {

    /** The menu key opens the control row; its decoder and scale buttons reach the player. */
    @Test
    public void menuKeyOpensTheControlRowWhoseButtonsChangeDecoderAndScale() {
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        live.onKeyDown(KeyEvent.KEYCODE_MENU, null);
        // Runs the work the menu key posted, so the popup's showing state is settled before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        LiveController panel = LivePlayActivity.liveController;
        assertTrue(panel.popupWindow.isShowing());

        // The decoder is read before the click, so the check is relative to any stored value; the
        // click advances it by one modulo 8, so 7 wraps to 0.
        int decoder = PlayerConfig.getDecoder();
        panel.rootView.getChildAt(2).performClick();
        assertEquals((decoder + 1) % 8, PlayerConfig.getDecoder());

        panel.rootView.getChildAt(4).performClick();
        // The expected type 1 and the name "16:9" assume that a fresh activity starts on the scale
        // just before it, so one click lands there.
        assertEquals(1, live.getVideoView().mCurrentScreenScaleType);
        assertEquals("16:9", PlayerConfig.getScaleName());
    }

    /** Keys from the live screen: the control row's 设置, the group "更多管理", its first row open the source manager. */
    @Test
    public void keysThroughTheSettingsMenuOpenTheSourceManager() {
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        live.onKeyDown(KeyEvent.KEYCODE_MENU, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The popup window's root view is used so that key events pass through the whole popup
        // hierarchy, not only the row.
        View controlRow = LivePlayActivity.liveController.rootView.getRootView();
        // The six right presses count the steps from the button that has focus when the row opens
        // to 设置; reordering the row's buttons changes this count.
        for (int i = 0; i < 6; i++) {
            press(controlRow, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        press(controlRow, KeyEvent.KEYCODE_ENTER);
        LiveActionTarget menu = LivePlayActivity.actionTarget;
        assertTrue(menu.popupWindow.isShowing());
        View root = menu.rootView.getRootView();
        // Left moves focus into the group column, and three downs reach the group that the
        // assertion below names; the first Enter opens that group and sets channelIndex to it.
        press(root, KeyEvent.KEYCODE_DPAD_LEFT);
        for (int i = 0; i < 3; i++) {
            press(root, KeyEvent.KEYCODE_DPAD_DOWN);
        }
        press(root, KeyEvent.KEYCODE_ENTER);
        assertEquals("更多管理", live.settingGroups.get(LiveActionTarget.channelIndex).toString());
        // The second Enter acts on the group's first row, which must show addressDialog.
        press(root, KeyEvent.KEYCODE_ENTER);
        assertTrue(menu.addressDialog.isShowing());
        menu.addressDialog.dismiss();
    }

    /** The picker row of "更多管理": OK picks or unpicks a shortcut, the column shows the picked ones, and one runs. */
    @Test
    public void shortcutPickerFillsTheColumnWhoseShortcutOpensItsGroup() {
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        LiveActionTarget menu = LivePlayActivity.actionTarget;
        // Group index 3 is where three downs from the top land in the previous test, the "更多管理"
        // group.
        menu.showMenu(3);
        // The row is looked up by its label in MORE_ROWS, so reordering the rows does not move the
        // test off the picker.
        menu.onSettingSelected(Arrays.asList(LiveActionTarget.MORE_ROWS).indexOf("快捷菜单"));
        // getLatestDialog only works if onSettingSelected itself showed the picker as the newest
        // dialog.
        ShortcutMenuDialog picker = (ShortcutMenuDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        View first = picker.recyclerView.getChildAt(0);
        View second = picker.recyclerView.getChildAt(1);
        // The click order first, second, first picks then unpicks the first item and leaves the
        // second picked, so the stored list is only "播放设置" and the first label loses its "√ "
        // mark.
        first.performClick();
        second.performClick();
        first.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("播放设置"), AppConfig.getShortcutFunctions());
        assertEquals("√ 播放设置", ((TextView) second).getText().toString());
        assertEquals("频道", ((TextView) first).getText().toString());
        picker.dismiss();

        menu.popupWindow.dismiss();
        // Showing the controller rebuilds ShortcutsAdapter.items as the fixed MENU entry followed
        // by each picked function in order.
        LivePlayActivity.controller.show();
        assertEquals(List.of(ShortcutsMenuItem.MENU, "播放设置"), ShortcutsAdapter.items);
        // Position 1 is "播放设置", and running it must open the settings menu on group 1.
        LivePlayActivity.controller.onMenuItemSelected(1);
        assertTrue(menu.popupWindow.isShowing());
        assertEquals(1, LiveActionTarget.channelIndex);
    }

    /** A key as the window delivers it: an arrow that no view takes moves the focus. */
    private static void press(View root, int code) {
        // Only the down event's result decides whether focus moves, as with an unhandled arrow in
        // a real window.
        boolean handled = root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        // Only the three arrows used here map to a focus direction; Enter and any other key get 0
        // and never move focus.
        int direction = code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
        if (!handled && direction != 0) {
            // Focus moves from the focused view to the nearest one in that direction; this needs
            // some view under root to hold focus already.
            root.findFocus().focusSearch(direction).requestFocus(direction);
        }
        // Idling lets clicks and focus changes that handlers posted finish before the next press.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The performance dialog samples on show and each second after, CPU from the difference; copy takes the report. */
    @Test
    public void performanceDialogResamplesEachSecondAndCopiesTheReport() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ControlBar dialog = new ControlBar(activity);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The sample taken on show has no earlier reading to take a difference from, so the CPU
        // line shows the sampling placeholder.
        assertTrue(dialog.statusView.getText().toString().endsWith("CPU：采样中…"));

        // Advancing the clock 1100 ms crosses the one-second resample, so two samples exist and a
        // CPU figure replaces the placeholder; the full text is the failure message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(dialog.statusView.getText().toString(), dialog.statusView.getText().toString().contains("CPU：整机 "));

        // After the copy button is clicked, the clipboard's first item must equal reportText
        // exactly.
        dialog.findViewById(2131428180).performClick();
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(dialog.reportText, clip.getPrimaryClip().getItemAt(0).getText().toString());
        dialog.dismiss();
    }
}
