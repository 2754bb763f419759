/*
 * Stand-in for a media3 event dispatcher (renamed app.source.ItemDispatcher in this tree) that
 * hands one item to its listeners.
 */
package app.source;

import app.js.bridge.JsBridgeItem;

public interface ItemDispatcher {
    void dispatch(JsBridgeItem item);
}
