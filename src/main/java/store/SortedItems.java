/*
 * Keeps items as the result of ImmutableList.sortedCopyOf applied to ORDERING and the given list. ORDERING and the
 * shared EMPTY instance are built once, in the static block.
 */
package store;

import app.runtime.ModeFlag;

import compat.CompatHelper;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Ordering;

import java.util.List;

public final class SortedItems {
    public static final Ordering ORDERING;
    public static final SortedItems EMPTY;
    public final ImmutableList items;

    static {
        Ordering naturalOrder = Ordering.natural();
        ModeFlag finalCallback = new ModeFlag(8);
        // getClass here throws NullPointerException if naturalOrder is null, before naturalOrder
        // is used to build ORDERING.
        naturalOrder.getClass();
        ORDERING = naturalOrder.onResultOf(finalCallback);
        // EMPTY must be created after ORDERING is assigned, because its constructor reads
        // ORDERING.
        EMPTY = new SortedItems(ImmutableList.of());
        CompatHelper.keyFor(0);
        CompatHelper.keyFor(1);
    }

    public SortedItems(List items) {
        ImmutableList itemsCopy = ImmutableList.sortedCopyOf(ORDERING, items);
        this.items = itemsCopy;
    }
}
