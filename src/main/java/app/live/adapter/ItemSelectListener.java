/*
 * Click listener of a ShortcutsAdapter; the row holder reads it as the ShortcutClickHandler that carries the menu host.
 */
package app.live.adapter;

public interface ItemSelectListener {
}
