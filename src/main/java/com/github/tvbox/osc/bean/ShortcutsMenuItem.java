/*
 * A function of the live screen's shortcut column: its icon, its function name (the id the column
 * lists in ShortcutsAdapter.items) and whether the user picked it for the column. menuItems is the
 * catalogue in display order and mapItems the same items by function name; MENU is the entry that
 * opens the settings menu. The static operations keep the column (ShortcutsAdapter.items) and the
 * picked flags in step and run the shortcut the column highlights (LivePlayController.categoryIndex).
 */
package com.github.tvbox.osc.bean;

import app.live.adapter.ShortcutsAdapter;
import app.live.ui.LivePlayController;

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

    /** Runs a shortcut: it opens the settings menu with the shortcut's row chosen. */
    public static void run(String function) {
        if (LivePlayActivity.actionTarget == null) {
            return;
        }
        LivePlayActivity.actionTarget.showMenu(0);
        int index = menuItems.indexOf(mapItems.get(function));
        if (index >= 0) {
            LivePlayActivity.actionTarget.applySelection(index);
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

    /** The picked flags from the column. */
    public static void loadShortcuts() {
        for (ShortcutsMenuItem item : menuItems) {
            item.selected = ShortcutsAdapter.items.contains(item.function);
        }
    }

    /** The column from the picked flags, the menu entry first. */
    public static void saveShortcuts() {
        ShortcutsAdapter.items.clear();
        ShortcutsAdapter.items.add(MENU);
        for (ShortcutsMenuItem item : menuItems) {
            if (item.selected) {
                ShortcutsAdapter.items.add(item.function);
            }
        }
    }

    public static void updateShortcuts() {
        saveShortcuts();
        refreshMenu();
    }

    public static void reloadShortcuts() {
        loadShortcuts();
        refreshMenu();
    }

    public static void resetShortcuts() {
        for (ShortcutsMenuItem item : menuItems) {
            item.selected = false;
        }
        updateShortcuts();
    }

    public static void notifyShortcutsChanged() {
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

    public static void openShortcut() {
        runHighlighted();
    }

    public static void dismissMenu() {
        LivePlayController controller = LivePlayActivity.controller;
        if (controller != null && controller.popupWindow.isShowing()) {
            controller.popupWindow.dismiss();
        }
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
