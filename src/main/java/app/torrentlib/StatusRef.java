/*
 * A snapshot of a torrent's status: raw is the libtorrent torrent_status that peers, progress and
 * bytes done are read from.
 */
package app.torrentlib;

import com.frostwire.jlibtorrent.swig.libtorrent_jni;
import com.frostwire.jlibtorrent.swig.torrent_status;

public final class StatusRef {
    public final Object raw;

    public StatusRef(torrent_status raw) {
        this.raw = raw;
    }

    public boolean hasMetadata() {
        torrent_status st = (torrent_status) raw;
        return libtorrent_jni.torrent_status_has_metadata_get(st.swigCPtr, st);
    }

    // libtorrent's state code (checking, downloading metadata, downloading, finished, seeding...).
    public int getState() {
        torrent_status st = (torrent_status) raw;
        return libtorrent_jni.torrent_status_state_get(st.swigCPtr, st);
    }
}
