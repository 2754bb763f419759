/*
 * Holds the entries of a playlist once a background load has delivered them.
 */
package app.player;

import java.util.ArrayList;

public final class PlaylistLoader {
    public final ArrayList items = new ArrayList();

    public static void onLoaded(PlaylistLoader loader, ArrayList list) {
        loader.items.clear();
        loader.items.addAll(list);
    }
}
