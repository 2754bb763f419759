/*
 * Selection listener of a TagAdapter; the adapter reads it as the TagSelectHandler that carries the list holder and tags.
 */
package app.live.adapter;

public interface TagSelectListener {
}
