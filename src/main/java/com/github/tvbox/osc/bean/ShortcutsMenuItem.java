/*
 * A function of the live screen's shortcut column: its icon, its function name (the id the column
 * lists in ShortcutsAdapter.items) and whether the user picked it for the column. menuItems is the
 * catalogue in display order and mapItems the same items by function name; MENU is the entry that
 * opens the settings menu. The catalogue holds a shortcut for each settings group; the column
 * (ShortcutsAdapter.items) holds the menu entry and the stored shortcuts (AppConfig
 * getShortcutFunctions). A shortcut runs its ShortcutTask (0 to 12), whose operation here opens
 * the settings menu at the shortcut's group.
 */
package com.github.tvbox.osc.bean;

import androidx.activity.result.ResultUtils;

import app.live.adapter.ShortcutsAdapter;
import app.live.ui.LivePlayController;
import app.model.ShortcutTask;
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
     * groups (ShortcutTask 0 to 12 open them).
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

    /** The column: the menu entry, then the stored shortcuts that the catalogue holds. */
    public static void loadColumn() {
        ShortcutsAdapter.items.clear();
        ShortcutsAdapter.items.add(MENU);
        for (Object function : AppConfig.getShortcutFunctions()) {
            if (mapItems.containsKey(function)) {
                ShortcutsAdapter.items.add(function);
            }
        }
    }

    /** Runs a shortcut: its ShortcutTask opens the settings menu at its group. */
    public static void run(String function) {
        int index = menuItems.indexOf(mapItems.get(function));
        if (index >= 0 && index <= 12) {
            new ShortcutTask(index).run();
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

    private static void openGroup(int group) {
        if (LivePlayActivity.actionTarget != null) {
            LivePlayActivity.actionTarget.showMenu(group);
        }
    }

    // The shortcuts of ShortcutTask 0 to 12: each opens the settings menu at its group.

    public static void refreshMenu() {
        openGroup(0);
    }

    public static void restoreSelection() {
        openGroup(1);
    }

    public static void updateShortcuts() {
        openGroup(2);
    }

    public static void reloadShortcuts() {
        openGroup(3);
    }

    public static void updateFocus() {
        openGroup(4);
    }

    public static void applyShortcut() {
        openGroup(5);
    }

    public static void executeShortcut() {
        openGroup(6);
    }

    public static void dismissMenu() {
        openGroup(7);
    }

    public static void notifyShortcutsChanged() {
        openGroup(8);
    }

    public static void openShortcut() {
        openGroup(9);
    }

    public static void saveShortcuts() {
        openGroup(10);
    }

    public static void loadShortcuts() {
        openGroup(11);
    }

    public static void resetShortcuts() {
        openGroup(12);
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
