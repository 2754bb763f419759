/*
 * Immutable record of one file in a torrent: its index within the torrent, its name and its size.
 */
package app.torrent;

public final class FileEntry {
    public final int fileIndex;
    public final String fileName;
    public final long fileSize;

    public FileEntry(int idx, String name, long size) {
        this.fileIndex = idx;
        this.fileName = name;
        this.fileSize = size;
    }
}
