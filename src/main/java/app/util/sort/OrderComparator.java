/*
 * Compares Comparable values in natural order when order is 0 and in reverse order for any other
 * value, with shared ASCENDING and DESCENDING instances. Every thenComparing variant delegates to
 * the Comparator default implementations with this comparator as the primary key.
 */
package app.util.sort;

import collect.Check;

import java.util.Comparator;
import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

public final class OrderComparator implements Comparator {
    public static final OrderComparator ASCENDING = new OrderComparator(0);
    public static final OrderComparator DESCENDING = new OrderComparator(1);
    /**
     * Only 0 selects ascending; every other value, not just 1, selects descending.
     */
    public final int order;

    public OrderComparator(int i) {
        this.order = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.order) {
            case 0:
                Comparable comparable = (Comparable) obj;
                Comparable comparable2 = (Comparable) obj2;
                Check.notNull(comparable, "a");
                Check.notNull(comparable2, "b");
                return comparable.compareTo(comparable2);
            default:
                Comparable comparable3 = (Comparable) obj;
                Comparable comparable4 = (Comparable) obj2;
                Check.notNull(comparable3, "a");
                Check.notNull(comparable4, "b");
                return comparable4.compareTo(comparable3);
        }
    }

    @Override
    public final Comparator reversed() {
        switch (this.order) {
            case 0:
                return DESCENDING;
            default:
                return ASCENDING;
        }
    }

    @Override
    public final Comparator thenComparing(Comparator comparator) {
        int i = this.order;
        return Comparator.super.thenComparing(comparator);
    }

    @Override
    public final Comparator thenComparingDouble(ToDoubleFunction toDoubleFunction) {
        int i = this.order;
        return Comparator.super.thenComparingDouble(toDoubleFunction);
    }

    @Override
    public final Comparator thenComparingInt(ToIntFunction toIntFunction) {
        int i = this.order;
        return Comparator.super.thenComparingInt(toIntFunction);
    }

    @Override
    public final Comparator thenComparingLong(ToLongFunction toLongFunction) {
        int i = this.order;
        return Comparator.super.thenComparingLong(toLongFunction);
    }

    @Override
    public final Comparator thenComparing(Function function) {
        int i = this.order;
        return Comparator.super.thenComparing(function);
    }

    @Override
    public final Comparator thenComparing(Function function, Comparator comparator) {
        int i = this.order;
        return Comparator.super.thenComparing(function, comparator);
    }
}
