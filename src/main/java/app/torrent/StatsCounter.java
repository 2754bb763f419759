/*
 * Indexes of the session statistics counters that the alert loop reads, looked up by their
 * metric names in the engine.
 */
package app.torrent;

import com.frostwire.jlibtorrent.swig.libtorrent_jni;

public final class StatsCounter {
    public static final int SENT_BYTES = libtorrent_jni.find_metric_idx("net.sent_bytes");
    public static final int SENT_PAYLOAD_BYTES = libtorrent_jni.find_metric_idx("net.sent_payload_bytes");
    public static final int SENT_IP_OVERHEAD_BYTES = libtorrent_jni.find_metric_idx("net.sent_ip_overhead_bytes");
    public static final int RECV_BYTES = libtorrent_jni.find_metric_idx("net.recv_bytes");
    public static final int RECV_PAYLOAD_BYTES = libtorrent_jni.find_metric_idx("net.recv_payload_bytes");
    public static final int RECV_IP_OVERHEAD_BYTES = libtorrent_jni.find_metric_idx("net.recv_ip_overhead_bytes");
    public static final int DHT_NODES = libtorrent_jni.find_metric_idx("dht.dht_nodes");
}
