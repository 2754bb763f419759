/*
 * Receives a click on the focused window of the multi-screen player: the menu for that window
 * opens.
 */
package app.player;

public interface WindowMenuListener {
    void showWindowDialog(int windowIndex);
}
