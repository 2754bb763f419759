/*
 * Keeps items as the result of K_2.s applied to ORDERING and the given list. ORDERING and the
 * shared EMPTY instance are built once, in the static block.
 */
package store;

import app.runtime.MultiTaskCallback;

import compat.CompatHelper;

import com.google.common.collect.H_2;
import com.google.common.collect.K_2;
import com.google.common.collect.g0_2;
import com.google.common.collect.i0_2;
import com.google.common.collect.r_2;

import java.util.List;

public final class SortedItems {
    public static final r_2 ORDERING;
    public static final SortedItems EMPTY;
    public final i0_2 items;

    static {
        g0_2 naturalOrder = g0_2.a;
        MultiTaskCallback finalCallback = new MultiTaskCallback(8);
        // getClass here throws NullPointerException if naturalOrder is null, before naturalOrder
        // is used to build ORDERING.
        naturalOrder.getClass();
        ORDERING = new r_2(finalCallback, naturalOrder);
        H_2 shared = K_2.b;
        // EMPTY must be created after ORDERING is assigned, because its constructor reads
        // ORDERING.
        EMPTY = new SortedItems(i0_2.e);
        CompatHelper.keyFor(0);
        CompatHelper.keyFor(1);
    }

    public SortedItems(List items) {
        i0_2 itemsCopy = K_2.s(ORDERING, items);
        this.items = itemsCopy;
    }
}
