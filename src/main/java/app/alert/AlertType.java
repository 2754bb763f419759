/*
 * The session alert kinds, each with the type number the engine gives its alerts (swigValue);
 * bySwigValue maps a number back to its kind. The alert loop switches on the kinds it handles
 * itself: added torrents, external IP, listen succeeded or failed and session statistics.
 */
package app.alert;

public enum AlertType {
    TORRENT_FINISHED, TORRENT_REMOVED, TORRENT_DELETED, TORRENT_PAUSED, TORRENT_RESUMED,
    TORRENT_CHECKED, TORRENT_ERROR, TORRENT_NEED_CERT, TORRENT_LOG, ADD_TORRENT,
    SAVE_RESUME_DATA, SAVE_RESUME_DATA_FAILED, FILE_COMPLETED, FILE_RENAMED, FILE_RENAME_FAILED,
    FILE_ERROR, HASH_FAILED, PIECE_FINISHED, READ_PIECE, STORAGE_MOVED,
    METADATA_RECEIVED, METADATA_FAILED, STATE_CHANGED, TRACKER_ERROR, TRACKER_WARNING,
    TRACKER_REPLY, TRACKER_ANNOUNCE, SCRAPE_REPLY, SCRAPE_FAILED, DHT_REPLY,
    DHT_BOOTSTRAP, DHT_GET_PEERS, EXTERNAL_IP, LISTEN_SUCCEEDED, STATE_UPDATE,
    SESSION_STATS, PEER_CONNECT, PEER_DISCONNECTED, PEER_BAN, PEER_ERROR,
    PORTMAP, PORTMAP_ERROR, PERFORMANCE, BLOCK_FINISHED, BLOCK_DOWNLOADING,
    UNWANTED_BLOCK, DHT_ANNOUNCE, LISTEN_FAILED, SESSION_STATS_HEADER, UNKNOWN;

    public static final AlertType[] bySwigValue = values();

    public int swigValue() {
        return ordinal();
    }
}
