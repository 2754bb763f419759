/*
 * The add-torrent flag for sequential download (pieces fetched in file order, so playback can start
 * before the download ends).
 */
package app.engine;

import com.frostwire.jlibtorrent.swig.torrent_flags_t;

public final class ResultEvent {
    public static final torrent_flags_t flags = new torrent_flags_t(1L << 9);
}
