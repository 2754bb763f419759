/*
 * Immutable pair linking a SubtitleSettingsDialog to an integer index, fixed at construction.
 */
package app.live.ui;

public final class IndexedOwnerRef {
    public final int index;
    public final SubtitleSettingsDialog owner;

    public IndexedOwnerRef(SubtitleSettingsDialog owner, int index) {
        this.index = index;
        this.owner = owner;
    }
}
