/*
 * Brings a list's row into view with the given number of rows before it shown too when there is
 * room, then scrolls the list by offset pixels.
 */
package app.widget;

import androidx.recyclerview.widget.RecyclerView;

public final class ListScroller {
    private ListScroller() {
    }

    public static void scrollTo(int position, int before, int offset, RecyclerView list) {
        list.scrollToPosition(position);
        list.post(() -> {
            list.scrollToPosition(Math.max(0, position - before));
            if (offset != 0) {
                list.scrollBy(0, offset);
            }
        });
    }
}
