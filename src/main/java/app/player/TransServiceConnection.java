/*
 * Keeps a running set of connected services: each connect adds the value PxpUtil.trans gives for
 * the component to the holder's secondary set, and a disconnect removes it.
 */
package app.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.forcetech.service.PxpUtil;

import app.media.loader.TypedHolder;

import java.util.HashSet;

public final class TransServiceConnection implements ServiceConnection {
    /**
     * holder.secondary must be a HashSet, or both callbacks throw ClassCastException.
     */
    public final TypedHolder holder;

    public TransServiceConnection(TypedHolder typedHolder) {
        this.holder = typedHolder;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        ((HashSet) this.holder.secondary).add(PxpUtil.trans(componentName));
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        ((HashSet) this.holder.secondary).remove(PxpUtil.trans(componentName));
    }
}
