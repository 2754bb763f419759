/*
 * An immutable label string; KEY_LABEL holds "0", the base-36 form of 0.
 */
package store;

import compat.CompatHelper;

public final class Label {
    public static final String KEY_LABEL;
    public final String label;

    static {
        int i = CompatHelper.SDK_INT;
        KEY_LABEL = Integer.toString(0, 36);
    }

    public Label(String label) {
        this.label = label;
    }
}
