/*
 * An engine IP address; toString gives its text form.
 */
package app.torrent;

import com.frostwire.jlibtorrent.swig.address;
import com.frostwire.jlibtorrent.swig.libtorrent_jni;

public final class AddressWrapper {
    public final address address;

    public AddressWrapper(address address) {
        this.address = address;
    }

    @Override
    public String toString() {
        return libtorrent_jni.address_to_string(address.swigCPtr, address);
    }
}
