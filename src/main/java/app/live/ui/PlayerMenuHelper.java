/*
 * Helpers of PlayerMenuDialog: checking and scrolling to a row of its list, and putting the
 * line-break filters back on its name and URL inputs.
 */
package app.live.ui;

import android.widget.ListView;

public final class PlayerMenuHelper {
    public static void applySelection(ListView listView, int position) {
        listView.setItemChecked(position, true);
        listView.setSelection(position);
    }

    public static void refreshWatchers(PlayerMenuDialog dialog) {
        InputWatchers.attachWatchers(dialog.nameInput, dialog.urlInput, null);
    }
}
