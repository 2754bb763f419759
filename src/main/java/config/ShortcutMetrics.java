/*
 * The height the shortcut menu's rows take; 0 lets each row take its minimum height.
 */
package config;

public final class ShortcutMetrics {
    public static int itemHeight;

    private ShortcutMetrics() {
    }
}
