/*
 * Start-up state shared with the image loader: pendingUrls holds the logo URLs that the disk cache
 * must leave alone; ImageLoadListener saves no copy of a bitmap loaded from one of them.
 */
package app.runtime;

import java.util.concurrent.ConcurrentHashMap;

public final class AppBootstrap {
    public static final ConcurrentHashMap<String, Boolean> pendingUrls = new ConcurrentHashMap<>();
}
