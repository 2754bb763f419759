/*
 * Stand-in for jlibtorrent's libtorrent_jni, the native entry points of the libtorrent engine.
 * The engine itself is not rebuilt here: settings packs keep the values set on them, a session
 * never raises alerts (a wait times out empty), handles are not valid, and torrent metadata,
 * files and status are empty, so the app's torrent code runs and reports that nothing arrives.
 */
package com.frostwire.jlibtorrent.swig;

import java.util.concurrent.atomic.AtomicLong;

public class libtorrent_jni {

    private static final AtomicLong nextPointer = new AtomicLong(1);

    public static long new_settings_pack__SWIG_0() {
        return nextPointer.getAndIncrement();
    }

    public static void settings_pack_set_bool(long self, settings_pack pack, int name, boolean value) {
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
}
