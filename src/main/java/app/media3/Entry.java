/*
 * Marker type of MediaUtils, TimedKey and MixedToken; nothing in the tree reads a member through
 * it.
 */
package app.media3;

public interface Entry {
}
