/*
 * Builds the libtorrent settings pack a torrent session starts with: listening on any free port,
 * DHT on with public bootstrap routers, one active download.
 */
package app.live.ui;

import app.settings.DhtSettings;

import com.frostwire.jlibtorrent.swig.libtorrent_jni;
import com.frostwire.jlibtorrent.swig.settings_pack;

public final class ConfigBuilder {
    public final int kind;
    public final settings_pack pack = new settings_pack(libtorrent_jni.new_settings_pack__SWIG_0());

    public ConfigBuilder(int kind) {
        this.kind = kind;
    }

    public void configureSession() {
        libtorrent_jni.settings_pack_set_str(pack.swigCPtr, pack, DhtSettings.LISTEN_INTERFACES.value, "0.0.0.0:0,[::]:0");
    }

    public void configureDht() {
        libtorrent_jni.settings_pack_set_bool(pack.swigCPtr, pack, DhtSettings.ENABLE.value, true);
        libtorrent_jni.settings_pack_set_str(pack.swigCPtr, pack, DhtSettings.BOOTSTRAP_NODES.value,
                "router.bittorrent.com:6881,router.utorrent.com:6881,dht.transmissionbt.com:6881");
    }

    // TorrentManager runs one job at a time, so one active download is enough.
    public void configureDownload() {
        libtorrent_jni.settings_pack_set_int(pack.swigCPtr, pack, DhtSettings.ACTIVE_DOWNLOADS.value, 1);
    }
}
