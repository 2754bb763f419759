/*
 * Process-wide state read by the settings dialogs: the current mode, 0 until something sets it.
 */
package app.state;

public final class AppState {
    public static int currentMode;
}
