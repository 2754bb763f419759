/*
 * Drives the live screen's LiveSelectPopup under Robolectric: the theme and background colour
 * grids, and the seek dialogs for UI scale and list width. The popup helper builds a
 * LivePlayActivity, shows the popup and idles the main looper so its views exist before a test
 * touches them. Later clicks and focus moves are likewise followed by idling before any state is
 * read. Choices are read back from AppConfig and Hawk.
 */
package app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import app.live.adapter.ThemeViewHolder;
import app.runtime.AppConfig;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppearanceSettingsTest {

    private LiveSelectPopup popup() {
        LiveSelectPopup popup = new LiveSelectPopup(Robolectric.buildActivity(LivePlayActivity.class).setup().get());
        popup.show();
        shadowOf(Looper.getMainLooper()).idle();
        return popup;
    }

    /** The theme button opens the colour grid, whose frame follows the D-pad; OK stores the framed swatch's position and closes the grid, the background grid likewise. */
    @Test
    public void themePickerStoresTheChosenSwatch() {
        LiveSelectPopup popup = popup();
        popup.themeButton.performClick();
        GridSelectDialog grid = popup.pickerDialog;
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(grid.isShowing());
        // From swatch 0, right gives 1 and down adds one row; landing on 7 means each row holds
        // six swatches.
        grid.recyclerView.findFocus().focusSearch(View.FOCUS_RIGHT).requestFocus();
        grid.recyclerView.findFocus().focusSearch(View.FOCUS_DOWN).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, grid.adapter.selectedPosition);
        // Only the framed swatch shows a background on its selection mark.
        assertNotNull(((ThemeViewHolder) grid.recyclerView.findViewHolderForAdapterPosition(7)).selectedMark.getBackground());
        assertNull(((ThemeViewHolder) grid.recyclerView.findViewHolderForAdapterPosition(0)).selectedMark.getBackground());
        // Clicking the focused swatch stores index 7 and closes the grid, and the theme button
        // then shows that colour's name.
        grid.recyclerView.findFocus().performClick();
        assertEquals(7, AppConfig.getInstance().getThemeColorIndex());
        assertFalse(grid.isShowing());
        assertEquals("紫色", popup.themeButton.getText().toString());

        popup.backgroundButton.performClick();
        grid = popup.pickerDialog;
        shadowOf(Looper.getMainLooper()).idle();
        // Picking a background colour stores its index and turns useThemeColor off.
        grid.recyclerView.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(3, AppConfig.getInstance().getBackgroundColorIndex());
        assertFalse(popup.useThemeColor);
    }

    /** UI scale and a list width are set in their seek dialogs; the scale is applied once, when the popup closes. */
    @Test
    public void uiScaleAndListWidthAreSavedAndScaleAppliedOnDismiss() {
        LiveSelectPopup popup = popup();
        // findItem(0, -1) is the UI scale row, whose subtitle shows the current level.
        popup.showItemDialog(popup.findItem(0, -1));
        PlayerSeekDialog seek = popup.confirmDialog;
        // The key-down raises the scale to 1 and saves it at once; the key-up that follows does
        // not move it again.
        seek.onKey(seek.seekBar, KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        seek.onKey(seek.seekBar, KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(1, AppConfig.getInstance().getUiScale());
        assertTrue(popup.settingsChanged);
        assertEquals("1档", popup.findItem(0, -1).subtitleView.getText().toString());

        // For the list-width row, one step left from 0 stores -1 under its Hawk key.
        popup.showItemDialog(popup.findItem(2, 2));
        seek = popup.confirmDialog;
        seek.onKey(seek.seekBar, KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        seek.onKey(seek.seekBar, KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(-1, (int) Hawk.get("列表宽_频道名称", 0));

        // Dismissing applies the changed scale once: settingsChanged is cleared and savedSetting
        // holds 1.
        popup.dismiss();
        assertFalse(popup.settingsChanged);
        assertEquals(1, popup.savedSetting);
    }
}
