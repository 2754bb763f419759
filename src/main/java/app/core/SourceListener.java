/*
 * Listener that PacketSource.setListener takes; nothing in the tree calls a member through it.
 */
package app.core;

public interface SourceListener {
}
