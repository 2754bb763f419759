/*
 * Marks the screen that started a cast to a renderer (the cast dialog); DlnaRenderer hands it to
 * the AVTransport subscription listener.
 */
package app.dlna;

public interface CastCallback {
}
