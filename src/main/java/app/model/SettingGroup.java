/*
 * One group of the live screen's settings menu: its title and its rows (SettingItem), which the
 * menu's row list shows when the group is opened.
 */
package app.model;

import java.util.ArrayList;

public final class SettingGroup {
    public String name;
    public final ArrayList items = new ArrayList();

    public SettingGroup(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
