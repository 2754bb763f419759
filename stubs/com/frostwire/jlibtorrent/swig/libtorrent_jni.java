/*
 * Stand-in for jlibtorrent's libtorrent_jni, the native entry points of the libtorrent engine.
 * The engine itself is not rebuilt here: settings packs keep the values set on them, a session
 * never raises alerts (a wait times out empty), handles are not valid, and torrent metadata,
 * files and status are empty, so the app's torrent code runs and reports that nothing arrives.
 */
package com.frostwire.jlibtorrent.swig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class libtorrent_jni {

    private static final AtomicLong nextPointer = new AtomicLong(1);

    // Objects behind the pointers handed out for parsed magnets and their info hashes.
    private static final Map<Long, Object> objects = new ConcurrentHashMap<>();

    public static long new_settings_pack__SWIG_0() {
        return nextPointer.getAndIncrement();
    }

    public static void settings_pack_set_bool(long self, settings_pack pack, int name, boolean value) {
        pack.values.put(name, value);
    }

    public static void settings_pack_set_int(long self, settings_pack pack, int name, int value) {
        pack.values.put(name, value);
    }

    public static void settings_pack_set_str(long self, settings_pack pack, int name, String value) {
        pack.values.put(name, value);
    }

    public static long new_session_params__SWIG_0(long settings, settings_pack pack) {
        return nextPointer.getAndIncrement();
    }

    public static void session_handle_apply_settings(long self, session_handle session, long settings, settings_pack pack) {
    }

    public static long session_handle_wait_for_alert_ms(long self, session_handle session, long maxWaitMs) {
        try {
            Thread.sleep(maxWaitMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return 0L;
    }

    public static void session_handle_pop_alerts(long self, session_handle session, long alerts, alert_ptr_vector vector) {
        vector.items.clear();
    }

    public static void session_handle_post_session_stats(long self, session_handle session) {
    }

    public static void session_handle_post_torrent_updates__SWIG_1(long self, session_handle session) {
    }

    public static long alert_ptr_vector_doSize(long self, alert_ptr_vector vector) {
        return vector.items.size();
    }

    public static long alert_ptr_vector_doGet(long self, alert_ptr_vector vector, int index) {
        return vector.items.get(index);
    }

    public static int alert_type(long self, alert alert) {
        return 0;
    }

    public static String alert_message(long self, alert alert) {
        return "";
    }

    public static String torrent_alert_torrent_name(long self, torrent_alert alert) {
        return "";
    }

    public static long external_ip_alert_get_external_address(long self, external_ip_alert alert) {
        return 0L;
    }

    public static long listen_succeeded_alert_get_address(long self, listen_succeeded_alert alert) {
        return 0L;
    }

    public static int listen_succeeded_alert_port_get(long self, listen_succeeded_alert alert) {
        return 0;
    }

    public static int listen_succeeded_alert_get_socket_type(long self, listen_succeeded_alert alert) {
        return 0;
    }

    public static String listen_failed_alert_listen_interface(long self, listen_failed_alert alert) {
        return "";
    }

    public static long listen_failed_alert_get_address(long self, listen_failed_alert alert) {
        return 0L;
    }

    public static int listen_failed_alert_port_get(long self, listen_failed_alert alert) {
        return 0;
    }

    public static int listen_failed_alert_get_socket_type(long self, listen_failed_alert alert) {
        return 0;
    }

    public static long listen_failed_alert_error_get(long self, listen_failed_alert alert) {
        return 0L;
    }

    public static int error_code_value(long self, error_code error) {
        return 0;
    }

    public static String error_code_message(long self, error_code error) {
        return "";
    }

    public static boolean error_code_op_bool(long self, error_code error) {
        return false;
    }

    // Addresses: the only address this stand-in hands out is the unspecified IPv4 one (pointer 0).
    public static boolean address_is_v4(long self, address address) {
        return true;
    }

    public static boolean address_is_v6(long self, address address) {
        return false;
    }

    public static boolean address_is_loopback(long self, address address) {
        return false;
    }

    public static boolean address_is_multicast(long self, address address) {
        return false;
    }

    public static boolean address_is_unspecified(long self, address address) {
        return true;
    }

    public static String address_to_string(long self, address address) {
        return "0.0.0.0";
    }

    // Session statistics: metric names get indexes in the order first asked for; no stats alert is
    // ever raised, so a value read from one is 0.
    private static final List<String> metrics = new ArrayList<>();

    public static synchronized int find_metric_idx(String name) {
        int index = metrics.indexOf(name);
        if (index < 0) {
            metrics.add(name);
            index = metrics.size() - 1;
        }
        return index;
    }

    public static long session_stats_alert_get_value(long self, session_stats_alert alert, int index) {
        return 0L;
    }

    public static long info_hash_t_get_best(long self, info_hash_t hash) {
        return self;
    }

    public static boolean torrent_handle_is_valid(long self, torrent_handle handle) {
        return false;
    }

    public static boolean torrent_handle_have_piece(long self, torrent_handle handle, int piece) {
        return false;
    }

    public static int torrent_status_num_peers_get(long self, torrent_status status) {
        return 0;
    }

    public static float torrent_status_progress_get(long self, torrent_status status) {
        return 0f;
    }

    public static long torrent_status_total_done_get(long self, torrent_status status) {
        return 0L;
    }

    public static int torrent_info_num_files(long self, torrent_info info) {
        return 0;
    }

    public static int torrent_info_piece_length(long self, torrent_info info) {
        return 0;
    }

    public static String file_storage_file_path__SWIG_1(long self, file_storage files, int index) {
        throw new IndexOutOfBoundsException("file " + index + " of 0");
    }

    public static long file_storage_file_size(long self, file_storage files, int index) {
        throw new IndexOutOfBoundsException("file " + index + " of 0");
    }

    public static long file_storage_file_offset(long self, file_storage files, int index) {
        throw new IndexOutOfBoundsException("file " + index + " of 0");
    }

    // Sessions: a session holds no torrents and runs no DHT, so added magnets are never found.
    public static long new_session__SWIG_0(long params, session_params p) {
        return nextPointer.getAndIncrement();
    }

    public static void delete_session(long self) {
    }

    public static boolean session_handle_is_dht_running(long self, session_handle session) {
        return false;
    }

    public static void session_handle_async_add_torrent(long self, session_handle session, long params, add_torrent_params p) {
    }

    public static long session_handle_find_torrent(long self, session_handle session, long hash, sha1_hash h) {
        return 0L;
    }

    // Magnet links, kept against the pointer returned: xt=urn:btih: (40 hex or 32 base32 characters), dn= and tr= are read.
    public static long parse_magnet_uri(String uri, error_code ec) {
        String hash = null;
        add_torrent_params p = new add_torrent_params(nextPointer.getAndIncrement());
        if (uri == null || !uri.startsWith("magnet:?")) {
            throw new IllegalArgumentException("not a magnet link: " + uri);
        }
        for (String part : uri.substring(8).split("&")) {
            int eq = part.indexOf('=');
            if (eq < 0) continue;
            String key = part.substring(0, eq);
            String value = java.net.URLDecoder.decode(part.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8);
            if (key.equals("xt") && value.regionMatches(true, 0, "urn:btih:", 0, 9)) {
                hash = value.substring(9);
            } else if (key.equals("tr")) {
                p.trackers.add(value);
            } else if (key.equals("dn")) {
                p.name = value;
            }
        }
        if (hash != null && hash.length() == 32) hash = base32ToHex(hash);
        if (hash == null || !hash.matches("(?i)[0-9a-f]{40}")) {
            throw new IllegalArgumentException("invalid info-hash in magnet link: " + uri);
        }
        p.infoHash = hash.toLowerCase(Locale.US);
        objects.put(p.swigCPtr, p);
        return p.swigCPtr;
    }

    private static String base32ToHex(String s) {
        String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        StringBuilder hex = new StringBuilder();
        long buffer = 0;
        int bits = 0;
        for (char c : s.toUpperCase(Locale.US).toCharArray()) {
            int v = alphabet.indexOf(c);
            if (v < 0) return null;
            buffer = (buffer << 5) | v;
            bits += 5;
            if (bits >= 8) {
                bits -= 8;
                hex.append(String.format("%02x", (buffer >> bits) & 0xff));
            }
        }
        return hex.toString();
    }

    public static long add_torrent_params_info_hashes_get(long self, add_torrent_params p) {
        long pointer = nextPointer.getAndIncrement();
        objects.put(pointer, ((add_torrent_params) objects.get(self)).infoHash);
        return pointer;
    }

    public static List<String> add_torrent_params_trackers_get(long self, add_torrent_params p) {
        return new ArrayList<>(((add_torrent_params) objects.get(self)).trackers);
    }

    public static void add_torrent_params_save_path_set(long self, add_torrent_params p, String path) {
        ((add_torrent_params) objects.get(self)).savePath = path;
    }

    public static String sha1_hash_to_hex(long self, sha1_hash hash) {
        Object hex = objects.get(self);
        return hex != null ? (String) hex : "0000000000000000000000000000000000000000";
    }

    // Handles: no handle is ever valid, so these answer as for an empty torrent.
    public static long torrent_handle_status__SWIG_1(long self, torrent_handle handle) {
        return nextPointer.getAndIncrement();
    }

    public static long torrent_handle_torrent_file_ptr(long self, torrent_handle handle) {
        return 0L;
    }

    public static void torrent_handle_prioritize_files(long self, torrent_handle handle, int[] priorities) {
    }

    public static void torrent_handle_resume(long self, torrent_handle handle) {
    }

    public static boolean torrent_status_has_metadata_get(long self, torrent_status status) {
        return false;
    }

    public static int torrent_status_state_get(long self, torrent_status status) {
        return 1;
    }

    public static long torrent_info_files(long self, torrent_info info) {
        return nextPointer.getAndIncrement();
    }

    public static String torrent_info_name(long self, torrent_info info) {
        return "";
    }

    public static long torrent_info_total_size(long self, torrent_info info) {
        return 0L;
    }
}
