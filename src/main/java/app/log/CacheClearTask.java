/*
 * Runs one of three maintenance jobs on whichever thread executes it, chosen by kind. Kind 0 calls
 * into Glide and then requests garbage collection. Kind 1 calls into Glide, but only off the main
 * thread. Any other kind asks X5WebViewManager to install its core. The two Glide jobs swallow
 * every Throwable.
 */
package app.log;

import android.os.Looper;

import com.bumptech.glide.Glide;
import com.github.tvbox.osc.base.App;

/**
 * Runs one of the app maintenance jobs selected by {@code kind}.
 */
public final class CacheClearTask implements Runnable {
    public final int kind;
    public final App app;

    public CacheClearTask(int kind, App app) {
        this.kind = kind;
        this.app = app;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        App app = this.app;
        switch (kind) {
            case 0:
                try {
                    Glide.get(app).clearMemory();
                } catch (Throwable unused) {
                }
                try {
                    System.gc();
                    return;
                } catch (Throwable unused2) {
                    return;
                }
            case 1:
                try {
                    Glide glide = Glide.get(app);
                    glide.getClass();
                    // The check allows only a background thread. On the main thread the thrown
                    // exception is caught just below, so the call quietly does nothing.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        glide.clearDiskCache();
                        return;
                    }
                    throw new IllegalArgumentException("You must call this method on a background thread");
                } catch (Throwable unused3) {
                    return;
                }
            default:
                X5WebViewManager.getInstance(app).installX5Core(true);
                return;
        }
    }
}
