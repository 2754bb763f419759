/*
 * A group of items copied out as one list.
 */
package app.worker;

import java.util.List;

public final class Items {
    public final List items;

    public Items(List items) {
        this.items = items;
    }
}
