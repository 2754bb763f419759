/*
 * Keys of the libtorrent session settings that the torrent code sets: bool keys start at 0x8000,
 * int keys at 0x4000, string keys at 0.
 */
package app.settings;

public enum DhtSettings {
    ENABLE(0x8000 + 1),
    ENABLE_LSD(0x8000 + 2),
    LISTEN_INTERFACES(1),
    BOOTSTRAP_NODES(2),
    ACTIVE_DOWNLOADS(0x4000 + 1);

    public final int value;

    DhtSettings(int value) {
        this.value = value;
    }
}
