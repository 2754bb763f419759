/*
 * A torrent's 20-byte info hash; prints as 40 lowercase hex digits.
 */
package app.engine;

import com.frostwire.jlibtorrent.swig.libtorrent_jni;
import com.frostwire.jlibtorrent.swig.sha1_hash;

public final class InfoHash {
    public final sha1_hash hash;

    public InfoHash(sha1_hash hash) {
        this.hash = hash;
    }

    @Override
    public String toString() {
        return libtorrent_jni.sha1_hash_to_hex(hash.swigCPtr, hash);
    }
}
