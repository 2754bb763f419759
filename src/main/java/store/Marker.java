/*
 * A subtitle span without parameters that marks a range of the cue text.
 */
package store;

public final class Marker {
}
