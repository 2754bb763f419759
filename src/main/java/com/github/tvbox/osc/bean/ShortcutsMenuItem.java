/*
 * A function of the live screen's shortcut column: its icon, its function name (the id the column
 * lists in ShortcutsAdapter.items) and whether the user picked it for the column. menuItems is the
 * catalogue in display order and mapItems the same items by function name; MENU is the entry that
 * opens the settings menu. The catalogue holds a shortcut for each settings group, which opens the
 * menu at that group; the column (ShortcutsAdapter.items) holds the menu entry and the picked
 * shortcuts, which are stored (AppConfig getShortcutFunctions). The operations of ShortcutTask 0
 * to 12 keep the column, the picked flags and the stored list in step and run the shortcut the
 * column highlights (LivePlayController.categoryIndex).
 */
package com.github.tvbox.osc.bean;

import androidx.activity.result.ResultUtils;

import app.live.adapter.ShortcutsAdapter;
import app.live.ui.LivePlayController;
import app.live.ui.ShortcutMenuDialog;
import app.runtime.AppConfig;

import com.github.tvbox.osc.R;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ShortcutsMenuItem {

    public static final String MENU = "menu";
    public static final ArrayList<ShortcutsMenuItem> menuItems = new ArrayList<>();
    public static final LinkedHashMap<String, ShortcutsMenuItem> mapItems = new LinkedHashMap<>();

    private final int iconResId;
    private final String function;
    private boolean selected;

    public ShortcutsMenuItem(int iconResId, String function) {
        this.iconResId = iconResId;
        this.function = function;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getFunction() {
        return function;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The catalogue: one shortcut a settings group, under the group's name, for the first thirteen
     * groups.
     */
    public static void fillCatalogue(java.util.List groups) {
        menuItems.clear();
        mapItems.clear();
        for (int i = 0; i < Math.min(13, groups.size()); i++) {
            String name = String.valueOf(groups.get(i));
            ResultUtils.putShortcut(R.drawable.shortcut_group, name, mapItems, name);
            menuItems.add(mapItems.get(name));
        }
    }

    /** Runs a catalogue shortcut: the settings menu opens at its group. */
    public static void run(String function) {
        int index = menuItems.indexOf(mapItems.get(function));
        if (index >= 0 && LivePlayActivity.actionTarget != null) {
            LivePlayActivity.actionTarget.showMenu(index);
        }
    }

    private static void runNumbered(int index) {
        if (index < menuItems.size()) {
            run(menuItems.get(index).getFunction());
        }
    }

    private static void runHighlighted() {
        LivePlayController controller = LivePlayActivity.controller;
        if (controller != null) {
            controller.onMenuItemSelected(LivePlayController.categoryIndex);
        }
    }

    // The operations of ShortcutTask 0 to 12 on the shortcut column.

    public static void refreshMenu() {
        LivePlayController controller = LivePlayActivity.controller;
        if (controller != null) {
            controller.shortcutAdapter.notifyDataSetChanged();
        }
    }

    public static void restoreSelection() {
        LivePlayController.categoryIndex = 0;
        refreshMenu();
    }

    /** Stores the picked shortcuts and shows them in the column. */
    public static void updateShortcuts() {
        saveShortcuts();
        reloadShortcuts();
    }

    public static void reloadShortcuts() {
        loadShortcuts();
        refreshMenu();
    }

    public static void updateFocus() {
        LivePlayController.focusedColumn = 4;
        refreshMenu();
    }

    public static void applyShortcut() {
        runHighlighted();
    }

    public static void executeShortcut() {
        runHighlighted();
    }

    /** Closes the channel overlay that holds the column. */
    public static void dismissMenu() {
        LivePlayController controller = LivePlayActivity.controller;
        if (controller != null && controller.popupWindow.isShowing()) {
            controller.popupWindow.dismiss();
        }
    }

    public static void notifyShortcutsChanged() {
        refreshMenu();
    }

    public static void openShortcut() {
        runHighlighted();
    }

    /** Stores the picked shortcuts in catalogue order. */
    public static void saveShortcuts() {
        ArrayList<String> picked = new ArrayList<>();
        for (ShortcutsMenuItem item : menuItems) {
            if (item.selected) {
                picked.add(item.function);
            }
        }
        AppConfig.setShortcutFunctions(picked);
    }

    /** The picked flags from the stored list, and the column: the menu entry, then the picked shortcuts. */
    public static void loadShortcuts() {
        ShortcutMenuDialog.refreshShortcutSelection();
        ShortcutsAdapter.items.clear();
        ShortcutsAdapter.items.add(MENU);
        for (ShortcutsMenuItem item : menuItems) {
            if (item.selected) {
                ShortcutsAdapter.items.add(item.function);
            }
        }
    }

    public static void resetShortcuts() {
        for (ShortcutsMenuItem item : menuItems) {
            item.selected = false;
        }
        updateShortcuts();
    }

    // Tasks 15..28 run the catalogue's shortcuts 0..13.

    public static void runShortcut15() {
        runNumbered(0);
    }

    public static void runShortcut16() {
        runNumbered(1);
    }

    public static void runShortcut17() {
        runNumbered(2);
    }

    public static void runShortcut18() {
        runNumbered(3);
    }

    public static void runShortcut19() {
        runNumbered(4);
    }

    public static void runShortcut20() {
        runNumbered(5);
    }

    public static void runShortcut21() {
        runNumbered(6);
    }

    public static void runShortcut22() {
        runNumbered(7);
    }

    public static void runShortcut23() {
        runNumbered(8);
    }

    public static void runShortcut24() {
        runNumbered(9);
    }

    public static void runShortcut25() {
        runNumbered(10);
    }

    public static void runShortcut26() {
        runNumbered(11);
    }

    public static void runShortcut27() {
        runNumbered(12);
    }

    public static void runShortcut28() {
        runNumbered(13);
    }

    public static void runShortcutDefault() {
        runHighlighted();
    }
}
