/*
 * Compares strings by ModelListAdapter.matchRank against a keyword and flag fixed at construction, so
 * lower ranks sort first.
 */
package app.live.adapter;

import java.util.Comparator;

public final class KeyedComparator implements Comparator {
    public final String keyword;
    public final boolean flag;

    public KeyedComparator(String keyword, boolean flag) {
        this.keyword = keyword;
        this.flag = flag;
    }

    // Orders items by their match rank against the keyword.
    @Override
    public final int compare(Object left, Object right) {
        // Elements must be Strings; anything else throws ClassCastException.
        String leftItem = (String) left;
        String rightItem = (String) right;
        String keyword = this.keyword;
        boolean flag = this.flag;
        return Integer.compare(ModelListAdapter.matchRank(leftItem, keyword, flag), ModelListAdapter.matchRank(rightItem, keyword, flag));
    }
}
