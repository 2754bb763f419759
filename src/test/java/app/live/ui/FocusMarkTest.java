/*
 * Opens six tool and settings dialogs and three delete confirm boxes. For each one it walks the
 * window's view tree to collect the focus stops, draws each stop's background with and without the
 * focused state, and asserts that the pixels differ. deleteBox spots a new box by comparing the
 * latest dialog before and after a click, so the dialogs holding those buttons must already be
 * shown.
 */
package app.live.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;

import com.github.tvbox.osc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A remote user sees which control has the focus: every control that focus reaches in the tool and settings dialogs and their delete confirm boxes draws differently when focused (text fields keep the framework's underline, which marks them; a scroll container is no control). */
@RunWith(RobolectricTestRunner.class)
public class FocusMarkTest {
    @Test
    public void everyFocusStopOfTheToolDialogsAndTheirDeleteBoxesShowsTheFocus() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        PhpSettingsDialog php = new PhpSettingsDialog(context);
        // RuntimeEnvDialog is built with argument 1 here and with 2 in the loop, so both variants
        // are checked.
        RuntimeEnvDialog python = new RuntimeEnvDialog(context, 1);
        AlistConfigDialog alist = new AlistConfigDialog(context);
        for (Dialog dialog : new Dialog[]{php, python, new RuntimeEnvDialog(context, 2), alist,
                new FccSettingsDialog(context), new TorrentEngineDialog(context)}) {
            dialog.show();
            assertFocusShows(dialog);
        }
        // The delete boxes come after the loop, because the buttons that open them belong to
        // dialogs already shown there.
        assertFocusShows(deleteBox(php.findViewById(R.id.tv_uninstall)));
        assertFocusShows(deleteBox(python.findViewById(R.id.btnUninstallPythonRuntime)));
        assertFocusShows(deleteBox(alist.findViewById(R.id.button_delete)));
    }

    private static Dialog deleteBox(View deleteButton) {
        // A click that opens nothing, or that leaves the same dialog object as the latest, fails
        // the check below.
        Dialog before = ShadowDialog.getLatestDialog();
        deleteButton.performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue("no confirm box", box != before && box.isShowing());
        return box;
    }

    private static void assertFocusShows(Dialog dialog) {
        List<View> stops = new ArrayList<>();
        collectFocusStops(dialog.getWindow().getDecorView(), stops);
        // A dialog with no stops fails, so an empty walk cannot pass by default.
        assertFalse(dialog.getClass().getSimpleName(), stops.isEmpty());
        for (View view : stops) {
            String name = dialog.getClass().getSimpleName() + " "
                    + (view.getId() == View.NO_ID ? view.getClass().getSimpleName() : view.getResources().getResourceEntryName(view.getId()));
            assertTrue(name + " has no background", view.getBackground() != null);
            // Both states include enabled, so focus is the only difference between the two
            // drawings.
            int[] focused = draw(view, new int[]{android.R.attr.state_enabled, android.R.attr.state_focused});
            int[] plain = draw(view, new int[]{android.R.attr.state_enabled});
            assertFalse(name + " looks the same focused", Arrays.equals(focused, plain));
        }
    }

    private static void collectFocusStops(View view, List<View> stops) {
        // Views that are not VISIBLE are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Focusable groups count as stops themselves, and their children are still visited below.
        if (view.isFocusable() && !(view instanceof EditText) && !(view instanceof ScrollView)) stops.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectFocusStops(group.getChildAt(i), stops);
        }
    }

    private static int[] draw(View view, int[] state) {
        // A mutated copy made from the constant state keeps setState off the view's own
        // background, so one drawing cannot change the other.
        Drawable copy = view.getBackground().getConstantState().newDrawable(view.getResources(), view.getContext().getTheme()).mutate();
        copy.setState(state);
        // Both drawings use the same 48 by 48 bounds and bitmap, so the two pixel arrays compare
        // one to one.
        copy.setBounds(0, 0, 48, 48);
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        copy.draw(new Canvas(bitmap));
        int[] pixels = new int[48 * 48];
        bitmap.getPixels(pixels, 0, 48, 0, 0, 48, 48);
        return pixels;
    }
}
