/*
 * Listener handed to PacketSource.open; nothing in the tree calls a member through it.
 */
package app.io;

public interface OpenListener {
}
