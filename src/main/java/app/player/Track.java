/*
 * One track of a stream, with its track type.
 */
package app.player;

public final class Track {
    public final int type;

    public Track(int type) {
        this.type = type;
    }
}
