/*
 * Wraps another Resource so that recycling can be postponed while the wrapper is locked; instances
 * are handed out by a shared POOL created with a size of 20. recycle always records the request,
 * but it frees the wrapped resource and returns this wrapper to POOL only when the wrapper is
 * unlocked. release clears the lock and then carries out any recycle that was requested in the
 * meantime.
 */
package app.resource.load;

import app.media.loader.TypedHolder;
import app.media3.IntBase;
import app.session.Poolable;
import app.session.SessionFactory;
import app.session.StateVerifier;

public final class LockedResource implements Resource, Poolable {
    public static final TypedHolder POOL;
    public Resource resource;
    public final StateVerifier stateVerifier = new StateVerifier();
    public boolean isLocked;
    public boolean isRecycled;

    @Override
    public final Class getResourceClass() {
        return this.resource.getResourceClass();
    }

    @Override
    public final StateVerifier getVerifier() {
        return this.stateVerifier;
    }

    @Override
    public final synchronized void recycle() {
        this.stateVerifier.checkState();
        this.isRecycled = true;
        if (!this.isLocked) {
            // After this line resource is null, so get, getSize and getResourceClass would throw
            // NullPointerException until a new resource is set.
            this.resource.recycle();
            this.resource = null;
            POOL.release(this);
        }
    }

    @Override
    public final Object get() {
        return this.resource.get();
    }

    @Override
    public final int getSize() {
        return this.resource.getSize();
    }

    static {
        TypedHolder createSession = SessionFactory.createSession(20, new IntBase(14));

        POOL = createSession;
    }

    public final synchronized void release() {
        this.stateVerifier.checkState();
        // release needs isLocked to be true; calling it twice in a row throws on the second call.
        if (!this.isLocked) {
            throw new IllegalStateException("Already unlocked");
        } else {
            this.isLocked = false;
            if (this.isRecycled) {
                this.recycle();
            }
        }
    }
}
