/*
 * Marker type of the entry that app.log.Defaults holds; nothing in the tree reads a member through
 * it.
 */
package app.entry;

public interface Entry {
}
