/*
 * One row of a settings group: its label, whether it is switched on, and, for rows that open a
 * choice, the options (SettingItem too) shown in the selection column. Rows show their label.
 */
package app.model;

import java.util.ArrayList;

public final class SettingItem {
    public String name;
    public boolean enabled;
    public final ArrayList options = new ArrayList();

    public SettingItem(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
