/*
 * A libtorrent session alert as the session's listeners receive it: b is the swig alert, whose
 * type and message are read through libtorrent_jni.
 */
package app.alert;

import com.frostwire.jlibtorrent.swig.alert;

public class AlertWrapper {
    public final alert b;

    public AlertWrapper(alert alert) {
        this.b = alert;
    }

    public int type() {
        return b.type();
    }

    public String message() {
        return b.message();
    }
}
