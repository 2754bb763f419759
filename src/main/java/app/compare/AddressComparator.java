/*
 * Orders the video files of a torrent for the file chooser and for the default pick: by name,
 * ignoring case, then by file index. Kind 21 sorts the libtorrent list, kind 22 the Xunlei one.
 */
package app.compare;

import app.torrent.FileEntry;

import java.util.Comparator;

public final class AddressComparator implements Comparator<FileEntry> {
    public final int kind;

    public AddressComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(FileEntry a, FileEntry b) {
        int byName = String.CASE_INSENSITIVE_ORDER.compare(a.fileName, b.fileName);
        return byName != 0 ? byName : Integer.compare(a.fileIndex, b.fileIndex);
    }
}
