/*
 * The set of player event flags raised together in one round of listener events.
 */
package media;

import android.util.SparseBooleanArray;

public final class Flags {
    private final SparseBooleanArray flags;

    public Flags(SparseBooleanArray flags) {
        this.flags = flags;
    }

    public boolean contains(int flag) {
        return flags.get(flag);
    }
}
