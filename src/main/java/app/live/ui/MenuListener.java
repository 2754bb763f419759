/*
 * The listener of a window's menu dialog (LiveWindowMenuDialog); WindowMenuHandler carries the
 * activity, the dialog and the window the menu acts on.
 */
package app.live.ui;

public interface MenuListener {
}
