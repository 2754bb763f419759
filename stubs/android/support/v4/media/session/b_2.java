/*
 * Stand-in for the support library's controller callback interface, under the name the tree uses:
 * c receives each new playback state.
 */
package android.support.v4.media.session;

import android.os.IInterface;
import android.os.RemoteException;

public interface b_2 extends IInterface {

    void c(PlaybackStateCompat state) throws RemoteException;
}
