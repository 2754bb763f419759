/*
 * Download priority of one file of a torrent, as libtorrent numbers it: IGNORE skips the file,
 * SEVEN is the highest.
 */
package app.engine;

public enum FilePriority {
    IGNORE(0),
    SEVEN(7);

    public final int value;

    FilePriority(int value) {
        this.value = value;
    }
}
