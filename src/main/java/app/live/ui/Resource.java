/*
 * Holds one object for the code that built it: the owner dialog of a script list, or a built
 * content payload. payload carries the torrent settings pack a session is created from.
 */
package app.live.ui;

public final class Resource {
    public final Object value;
    public Object payload;

    public Resource(Object value) {
        this.value = value;
    }
}
