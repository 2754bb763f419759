/*
 * The parameters a torrent session is started with, made from a ConfigBuilder's settings pack.
 */
package app.live.ui;

import com.frostwire.jlibtorrent.swig.libtorrent_jni;
import com.frostwire.jlibtorrent.swig.session_params;
import com.frostwire.jlibtorrent.swig.settings_pack;

public final class SessionConfig {
    public final session_params params = new session_params();

    public SessionConfig(ConfigBuilder config) {
        settings_pack pack = config.pack;
        params.swigCPtr = libtorrent_jni.new_session_params__SWIG_0(pack.swigCPtr, pack);
    }
}
