/*
 * Stand-in for jlibtorrent's libtorrent_jni, the native entry points of the libtorrent engine.
 * The engine itself is not rebuilt here: settings packs keep the values set on them, a session
 * never raises alerts (a wait times out empty) and downloads nothing. It holds the magnets added to
 * it; like the Xunlei stand-in it reports a torrent's metadata once <save path>/<info hash>.torrent
 * exists (read for real, bencode), and a piece as had once its bytes on disk match its SHA-1.
 */
package com.frostwire.jlibtorrent.swig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Every pointer here comes from one counter, and objects ties each one that stands for something
 * to a Java object: a parsed magnet's pointer, and each handle and status made from it, to its
 * add_torrent_params; an info-hash pointer to the lowercase hex string; and a torrent_info
 * pointer, shared with its file storage, to its Metadata. Each session maps hex info hash to
 * handle, so find_torrent goes from a hash pointer through that string to the handle.
 */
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

    /**
     * Applying settings changes nothing, since no code here reads a pack's stored values.
     */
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

    /**
     * Any name gets an index here, known metric or not, whereas libtorrent gives -1 for a name
     * that is not one of its metrics.
     */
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

    /**
     * The best hash reuses the info_hash_t pointer, so sha1_hash_to_hex and
     * session_handle_find_torrent read the hex string stored under it, where libtorrent hands back
     * a separate hash object.
     */
    public static long info_hash_t_get_best(long self, info_hash_t hash) {
        return self;
    }

    public static boolean torrent_handle_is_valid(long self, torrent_handle handle) {
        return objects.get(self) instanceof add_torrent_params;
    }

    public static boolean torrent_handle_have_piece(long self, torrent_handle handle, int piece) {
        Metadata m = metadataOf(self);
        if (m == null || piece < 0 || (long) piece * m.pieceLength >= m.totalSize) return false;
        long start = (long) piece * m.pieceLength;
        byte[] data = new byte[(int) Math.min(m.pieceLength, m.totalSize - start)];
        String savePath = ((add_torrent_params) objects.get(self)).savePath;
        try {
            for (int i = 0; i < m.paths.length; i++) {
                long from = Math.max(start, m.offsets[i]);
                long to = Math.min(start + data.length, m.offsets[i] + m.sizes[i]);
                if (from >= to) continue;
                try (RandomAccessFile raf = new RandomAccessFile(new File(savePath, m.paths[i]), "r")) {
                    raf.seek(from - m.offsets[i]);
                    raf.readFully(data, (int) (from - start), (int) (to - from));
                }
            }
            byte[] want = Arrays.copyOfRange(m.pieces, piece * 20, piece * 20 + 20);
            return Arrays.equals(MessageDigest.getInstance("SHA-1").digest(data), want);
        } catch (IOException | java.security.NoSuchAlgorithmException e) {
            return false;
        }
    }

    /**
     * Peers, progress and bytes done all stay 0, even once torrent_handle_have_piece finds
     * verified pieces on disk.
     */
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
        return ((Metadata) objects.get(self)).paths.length;
    }

    public static int torrent_info_piece_length(long self, torrent_info info) {
        return ((Metadata) objects.get(self)).pieceLength;
    }

    // A torrent's file list answers through the same object as its metadata.
    public static String file_storage_file_path__SWIG_1(long self, file_storage files, int index) {
        return ((Metadata) objects.get(self)).paths[index];
    }

    public static long file_storage_file_size(long self, file_storage files, int index) {
        return ((Metadata) objects.get(self)).sizes[index];
    }

    public static long file_storage_file_offset(long self, file_storage files, int index) {
        return ((Metadata) objects.get(self)).offsets[index];
    }

    // Sessions: a session runs no DHT; it holds the magnets added to it by info hash (hex).
    private static final Map<Long, Map<String, Long>> sessions = new ConcurrentHashMap<>();

    public static long new_session__SWIG_0(long params, session_params p) {
        long pointer = nextPointer.getAndIncrement();
        sessions.put(pointer, new ConcurrentHashMap<>());
        return pointer;
    }

    public static void delete_session(long self) {
        Map<String, Long> torrents = sessions.remove(self);
        if (torrents != null) {
            for (Long handle : torrents.values()) objects.remove(handle);
        }
    }

    public static boolean session_handle_is_dht_running(long self, session_handle session) {
        return false;
    }

    /**
     * Unlike libtorrent's asynchronous add, the torrent is registered before this returns and no
     * add_torrent_alert follows, so find_torrent sees it at once; adding the same info hash again
     * makes a new handle, and the session then points at that one.
     */
    public static void session_handle_async_add_torrent(long self, session_handle session, long params, add_torrent_params p) {
        add_torrent_params added = (add_torrent_params) objects.get(params);
        long handle = nextPointer.getAndIncrement();
        objects.put(handle, added);
        sessions.get(self).put(added.infoHash, handle);
    }

    public static long session_handle_find_torrent(long self, session_handle session, long hash, sha1_hash h) {
        Map<String, Long> torrents = sessions.get(self);
        Long handle = torrents == null ? null : torrents.get((String) objects.get(hash));
        return handle == null ? 0L : handle;
    }

    // Magnet links, kept against the pointer returned: xt=urn:btih: (40 hex or 32 base32 characters), dn= and tr= are read.
    public static long parse_magnet_uri(String uri, error_code ec) {
        // A malformed link throws IllegalArgumentException here and ec is left untouched, while
        // libtorrent's overload taking an error_code reports the failure through it.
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

    // Handles: a status answers for the torrent of its handle.
    public static long torrent_handle_status__SWIG_1(long self, torrent_handle handle) {
        long pointer = nextPointer.getAndIncrement();
        Object torrent = objects.get(self);
        if (torrent != null) objects.put(pointer, torrent);
        return pointer;
    }

    public static long torrent_handle_torrent_file_ptr(long self, torrent_handle handle) {
        Metadata m = metadataOf(self);
        return m == null ? 0L : m.pointer;
    }

    public static void torrent_handle_prioritize_files(long self, torrent_handle handle, int[] priorities) {
    }

    public static void torrent_handle_set_flags__SWIG_1(long self, torrent_handle handle, long flags, torrent_flags_t f) {
    }

    public static void torrent_handle_resume(long self, torrent_handle handle) {
    }

    public static boolean torrent_status_has_metadata_get(long self, torrent_status status) {
        return metadataOf(self) != null;
    }

    /**
     * The state is fixed at 1 whether or not the torrent has metadata or pieces on disk.
     */
    public static int torrent_status_state_get(long self, torrent_status status) {
        return 1;
    }

    public static long torrent_info_files(long self, torrent_info info) {
        return self;
    }

    public static String torrent_info_name(long self, torrent_info info) {
        return ((Metadata) objects.get(self)).name;
    }

    public static long torrent_info_total_size(long self, torrent_info info) {
        return ((Metadata) objects.get(self)).totalSize;
    }

    // A torrent's metadata as read from its .torrent file; paths are as libtorrent gives them
    // (the torrent's name, then the file's path inside it for a multi-file torrent).
    static final class Metadata {
        final long pointer = nextPointer.getAndIncrement();
        String name;
        int pieceLength;
        byte[] pieces;
        String[] paths;
        long[] sizes;
        long[] offsets;
        long totalSize;
    }

    private static final Map<String, Metadata> metadata = new ConcurrentHashMap<>();

    // The metadata of the torrent behind a handle or status pointer, or null while its .torrent
    // file is not in the save path.
    private static Metadata metadataOf(long pointer) {
        Object torrent = objects.get(pointer);
        if (!(torrent instanceof add_torrent_params)) return null;
        add_torrent_params p = (add_torrent_params) torrent;
        Metadata m = metadata.get(p.infoHash);
        if (m != null) return m;
        File file = new File(p.savePath, p.infoHash + ".torrent");
        if (!file.isFile()) return null;
        try {
            Map<?, ?> info = (Map<?, ?>) ((Map<?, ?>) bdecode(Files.readAllBytes(file.toPath()), new int[1])).get("info");
            m = new Metadata();
            m.name = new String((byte[]) info.get("name"), StandardCharsets.UTF_8);
            m.pieceLength = ((Long) info.get("piece length")).intValue();
            m.pieces = (byte[]) info.get("pieces");
            List<?> files = (List<?>) info.get("files");
            int n = files == null ? 1 : files.size();
            m.paths = new String[n];
            m.sizes = new long[n];
            m.offsets = new long[n];
            for (int i = 0; i < n; i++) {
                m.offsets[i] = m.totalSize;
                if (files == null) {
                    m.paths[i] = m.name;
                    m.sizes[i] = (Long) info.get("length");
                } else {
                    Map<?, ?> f = (Map<?, ?>) files.get(i);
                    StringBuilder path = new StringBuilder(m.name);
                    for (Object part : (List<?>) f.get("path")) {
                        path.append('/').append(new String((byte[]) part, StandardCharsets.UTF_8));
                    }
                    m.paths[i] = path.toString();
                    m.sizes[i] = (Long) f.get("length");
                }
                m.totalSize += m.sizes[i];
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        objects.put(m.pointer, m);
        metadata.put(p.infoHash, m);
        return m;
    }

    // Bencode: integers as Long, strings as byte[], lists as List, dictionaries as Map by key.
    private static Object bdecode(byte[] b, int[] pos) {
        int c = b[pos[0]];
        if (c == 'i') {
            int end = pos[0];
            while (b[end] != 'e') end++;
            long value = Long.parseLong(new String(b, pos[0] + 1, end - pos[0] - 1, StandardCharsets.US_ASCII));
            pos[0] = end + 1;
            return value;
        }
        if (c == 'l' || c == 'd') {
            pos[0]++;
            List<Object> items = new ArrayList<>();
            while (b[pos[0]] != 'e') items.add(bdecode(b, pos));
            pos[0]++;
            if (c == 'l') return items;
            Map<String, Object> dict = new LinkedHashMap<>();
            for (int i = 0; i + 1 < items.size(); i += 2) {
                dict.put(new String((byte[]) items.get(i), StandardCharsets.UTF_8), items.get(i + 1));
            }
            return dict;
        }
        int colon = pos[0];
        while (b[colon] != ':') colon++;
        int len = Integer.parseInt(new String(b, pos[0], colon - pos[0], StandardCharsets.US_ASCII));
        pos[0] = colon + 1 + len;
        return Arrays.copyOfRange(b, colon + 1, colon + 1 + len);
    }
}
