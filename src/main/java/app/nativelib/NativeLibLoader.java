/*
 * Loads the native libraries named in the static list once per instance and caches whether that
 * worked. loadLibraries tries only while needsLoad is true, then clears it so later calls return
 * the cached flag; checkLoaded turns a false result into a checked exception carrying the recorded
 * error.
 */
package app.nativelib;

import natives.NativeLinkException;

import java.util.Iterator;

public final class NativeLibLoader {
    public static final NativeLibList libraries;
    public volatile UnsatisfiedLinkError loadError;
    public boolean loaded;
    public boolean needsLoad = true;

    static {
        NativeLibList list = new NativeLibList();
        String str = "conceal";
        list.add(str);
        libraries = list;
    }

    public final synchronized boolean loadLibraries() {
        String libName;
        boolean bool;
        if (!needsLoad) {
            return loaded;
        }
        try {
            Iterator it = libraries.iterator();
            while (it.hasNext()) {
                libName = (String) it.next();
                // A failure stops the loop, and the error is kept in loadError.
                System.loadLibrary(libName);
            }
            bool = true;

            loaded = bool;
        } catch (UnsatisfiedLinkError e) {
            this.loadError = e;
            bool = false;
        }
        this.loaded = bool;
        needsLoad = false;
        return loaded;
    }

    public final synchronized void checkLoaded() throws NativeLinkException {
        if (!loadLibraries()) {
            throw new NativeLinkException(loadError);
        }
    }
}
