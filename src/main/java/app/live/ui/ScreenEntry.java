/*
 * Holds only a reference to its owning ModelDownloadDialog.
 */
package app.live.ui;

public final class ScreenEntry {
    public final ModelDownloadDialog owner;

    public ScreenEntry(ModelDownloadDialog owner) {
        this.owner = owner;
    }
}
