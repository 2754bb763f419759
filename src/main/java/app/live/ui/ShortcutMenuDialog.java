/*
 * Shows a dialog holding a recycler list of shortcut menu items, with two behaviours picked by
 * which constructor built it. The one-argument form is the shortcut picker (the catalogue in
 * ShortcutsAdapter2): it refreshes each item's selected flag from saved settings and, on every
 * show, resets the list scroll and the adapter selection to the top. The themed form scrolls to
 * the last saved menu position instead.
 */
package app.live.ui;

import android.content.Context;
import android.widget.TextView;

import app.live.adapter.ShortcutsAdapter2;
import app.runtime.AppConfig;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.bean.ShortcutsMenuItem;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.util.ArrayList;

public final class ShortcutMenuDialog extends ImmersiveDialog {
    public CustomRecyclerView recyclerView;
    public androidx.recyclerview.widget.RecyclerView.Adapter adapter;
    // Chosen by the constructor; selects what show() does
    public final int mode;

    public ShortcutMenuDialog(Context context) {
        super(context);
        mode = 0;
        setContentView(R.layout.dialog_subtitle_list);
        ((TextView) findViewById(R.id.subtitle_list_title)).setText("快捷菜单");
        recyclerView = findViewById(R.id.mBackupListRecyclerView);
        adapter = new ShortcutsAdapter2();
        recyclerView.setAdapter(adapter);
    }

    public ShortcutMenuDialog(Context context, int themeResId) {
        super(context, themeResId);
        mode = 1;
    }

    /**
     * Marks each shared menu item as selected exactly when its function appears in the saved
     * shortcut list, so items no longer in the list are cleared too.
     */
    public static void refreshShortcutSelection() {
        AppConfig.getInstance();
        ArrayList shortcuts = AppConfig.getShortcutFunctions();
        for (ShortcutsMenuItem item : ShortcutsMenuItem.menuItems) {
            item.setSelected(shortcuts.contains(item.getFunction()));
        }
    }

    @Override
    public final void show() {
        switch (mode) {
            case 0: {
                refreshShortcutSelection();

                ShortcutsAdapter2 mAdapter = (ShortcutsAdapter2) this.adapter;
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

                super.show();
                CustomRecyclerView recyclerView = this.recyclerView;
                if (recyclerView != null) {
                    recyclerView.scrollToPositionSafely(0);

                    if (mAdapter != null) {
                        // Both the old and the new position are refreshed, so the previous
                        // highlight is redrawn off and row 0 is drawn on.
                        int selectedPosition = mAdapter.selectedPosition;
                        mAdapter.selectedPosition = 0;
                        mAdapter.refreshPosition(selectedPosition);
                        mAdapter.refreshPosition(mAdapter.selectedPosition);
                    }
                }
                return;
            }
            default: {
                super.show();
                CustomRecyclerView recyclerView = this.recyclerView;
                if (recyclerView != null) {
                    // The saved position is clamped to 0..11: a stored 15 scrolls to 11, and -3
                    // scrolls to 0.
                    recyclerView.scrollToPositionSafely(
                            Math.max(0, Math.min(AppConfig.getInstance().getLastMenuPosition(), 11)));
                }
                return;
            }
        }
    }
}
