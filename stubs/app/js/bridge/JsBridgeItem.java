/*
 * Stand-in for the media3 event value (renamed app.js.bridge.JsBridgeItem in this tree) that an
 * ItemDispatcher hands on; nothing in this tree reads its content.
 */
package app.js.bridge;

public final class JsBridgeItem {
}
