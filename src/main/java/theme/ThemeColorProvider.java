/*
 * A screen whose dialogs take its accent colour (the live screen); 0 means none, and the dialog
 * falls back to the configured theme colour.
 */
package theme;

public interface ThemeColorProvider {
    int accentColor();
}
