/*
 * A magnet link parsed for adding: its info hashes (getInfoHash().value is the info_hash_t) and
 * its tracker list. fromMagnet throws IllegalArgumentException for a link without a valid hash.
 */
package app.magnet;

import app.live.ui.ValueHolder;

import com.frostwire.jlibtorrent.swig.add_torrent_params;
import com.frostwire.jlibtorrent.swig.error_code;
import com.frostwire.jlibtorrent.swig.info_hash_t;
import com.frostwire.jlibtorrent.swig.libtorrent_jni;

import java.util.List;

public final class DeviceHandle {
    public final add_torrent_params params;

    public DeviceHandle(add_torrent_params params) {
        this.params = params;
    }

    public static DeviceHandle fromMagnet(String magnet) {
        return new DeviceHandle(new add_torrent_params(libtorrent_jni.parse_magnet_uri(magnet, new error_code(0L))));
    }

    public ValueHolder getInfoHash() {
        return new ValueHolder((Object) new info_hash_t(libtorrent_jni.add_torrent_params_info_hashes_get(params.swigCPtr, params)));
    }

    public List<String> getTrackers() {
        return libtorrent_jni.add_torrent_params_trackers_get(params.swigCPtr, params);
    }
}
