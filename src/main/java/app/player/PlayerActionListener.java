/*
 * Marks the controller that the torrent and cast jobs report back to (LiveWindowController); the
 * jobs reach its activity through it.
 */
package app.player;

public interface PlayerActionListener {
}
