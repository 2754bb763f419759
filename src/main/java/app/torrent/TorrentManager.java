/*
 * Turns a magnet link or a bare info hash into a local HTTP playback address, with one shared
 * instance running at most one job at a time. start stops the previous job, bumps generation and
 * launches a daemon worker. runPlayback loads the engine, opens a session with DHT, adds the
 * magnet and waits for metadata. It then picks a video file, downloads only that file, waits for
 * its first pieces, and publishes a TorrentFileStreamer whose URL goes to the play activity. The
 * session, streamServer and workerThread fields are shared with stop() and only swapped under
 * lock, while cancelled and generation let a superseded worker notice it should abandon its work.
 */
package app.torrent;

import app.alert.AlertFactory;
import app.callback.LiveWindowController;
import app.compare.AddressComparator;
import app.decode2.DialogShowListener;
import app.engine.AlertListener;
import app.engine.AudioDialog;
import app.engine.FilePriority;
import app.engine.InfoHash;
import app.engine.ResultEvent;
import app.engine.TorrentHandle;
import app.engine.TorrentSession;
import app.event.LiveOpControllerHolder;
import app.activity.LivePlayTask;
import app.live.ui.ValueHolder;
import app.live.ui.ConfigBuilder;
import app.live.ui.SessionConfig;
import app.live.ui.SwitchTask;
import app.log.LiveOpLogger;
import app.magnet.DeviceHandle;
import app.runtime.LiveEpgTask;
import app.runtime.TorrentResolveTask;
import app.settings.DhtSettings;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.x_2;

import com.frostwire.jlibtorrent.swig.file_storage;
import com.frostwire.jlibtorrent.swig.info_hash_t;
import com.frostwire.jlibtorrent.swig.libtorrent_jni;
import com.frostwire.jlibtorrent.swig.session_handle;
import com.frostwire.jlibtorrent.swig.settings_pack;
import com.frostwire.jlibtorrent.swig.sha1_hash;
import com.frostwire.jlibtorrent.swig.torrent_flags_t;
import com.frostwire.jlibtorrent.swig.torrent_handle;
import com.frostwire.jlibtorrent.swig.torrent_info;
import com.frostwire.jlibtorrent.swig.torrent_status;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 磁力播放管理：把 magnet 变成一个本机 http 播放地址。
 *
 * <p>流程：检查引擎 → 建会话并启动 DHT → 添加 magnet → 等元数据 → 选视频文件
 * → 只下载目标文件并开启顺序下载 → 等首段数据 → 起 TorrentFileStreamer 并把地址交给播放页。
 *
 * <p>每次 start 递增 {@link #generation}；工作线程用它判断自己是否已被新任务取代。
 */
public final class TorrentManager {

    /**
     * Single shared instance, so every caller shares one generation counter and one set of session
     * and streamer fields.
     */
    public static final TorrentManager INSTANCE = new TorrentManager();

    /**
     * Matched with endsWith against the path lower-cased with Locale.US, so entries must be
     * lowercase and include the leading dot.
     */
    public static final String[] VIDEO_EXTENSIONS = {
            ".mp4", ".mkv", ".avi", ".mov", ".flv", ".webm", ".wmv", ".rmvb",
            ".ts", ".m2ts", ".mpg", ".mpeg", ".m4v", ".3gp", ".rm"};

    /** 开播前目标文件开头需要下好的字节数。 */
    private static final long READY_BYTES = 2 * 1024 * 1024;

    /** 附加到 magnet 的公开 tracker。 */
    public static final String[] TRACKERS = {
            "udp://tracker.opentrackr.org:1337/announce",
            "udp://open.tracker.cl:1337/announce",
            "udp://open.demonii.com:1337/announce",
            "udp://tracker.openbittorrent.com:6969/announce",
            "udp://exodus.desync.com:6969/announce",
            "udp://tracker.torrent.eu.org:451/announce",
            "udp://tracker.dler.org:6969/announce",
            "udp://explodie.org:6969/announce",
            "udp://p4p.arenabg.com:1337/announce",
            "udp://tracker1.bt.moack.co.kr:80/announce",
            "https://tracker.tamersunion.org:443/announce",
            "https://tracker.gbitt.info:443/announce",
            "https://tr.bangumi.moe:9696/announce",
            "https://open.acgtracker.com:1096/announce",
            "http://tracker.openbittorrent.com:80/announce",
            "http://btfans.3322.org:8080/announce"
    };

    /**
     * Monitor for workerThread, streamServer, session and the generation increment, so these are
     * always read and replaced together.
     */
    public final Object lock = new Object();

    /** 当前打开的引擎会话/http 流代理；stop() 关。 */
    public TorrentSession session;
    /**
     * Non-null only after a worker has published a started streamer; runPlayback's finally block
     * uses this to decide whether to keep the session alive.
     */
    public TorrentFileStreamer streamServer;
    /**
     * Cleared by stop() so that a second stop() finds nothing left to interrupt.
     */
    public Thread workerThread;

    /** 每次 start 自增；工作线程据此判断自己是否已被取代。 */
    public volatile int generation;
    /**
     * Set by stop() and cleared by start() just before a new worker launches; every polling loop
     * in the worker checks it.
     */
    public volatile boolean cancelled;
    /**
     * True only while the first pieces are awaited, and reset in finally so an aborted job never
     * leaves it set.
     */
    public volatile boolean buffering;

    /** 取消当前任务：打断工作线程、关流代理，引擎在后台线程里停。 */
    public final void stop() {
        // Flags are raised before anything is closed, so polling loops see the cancellation as
        // early as possible.
        cancelled = true;
        buffering = false;
        Thread t;
        TorrentFileStreamer ts;
        TorrentSession s;
        // Fields are snapshotted and nulled under the lock, and the actual closing happens outside
        // it so a slow close never blocks start or the worker.
        synchronized (lock) {
            t = workerThread;
            workerThread = null;
            ts = streamServer;
            streamServer = null;
            s = session;
            session = null;
        }
        // Same teardown as runPlayback's discarded-streamer path: mark it stopped, close the
        // socket while ignoring errors, then shut down its executor.
        if (ts != null) {
            ts.stopped = true;
            try {
                ServerSocket ss = ts.serverSocket;
                if (ss != null) {
                    ss.close();
                }
            } catch (IOException e) {
            }
            ts.executor.shutdownNow();
        }
        // 先打断工作线程，让它的等待循环尽快退出
        if (t != null) t.interrupt();

        // The session is stopped on a separate daemon thread so the caller of stop() never waits
        // on the engine, and that thread cannot keep the process alive.
        if (s != null) {
            final TorrentSession stopping = s;
            Thread cleaner = new Thread(new androidx.lifecycle.KindTask(stopping, 18), "ku9-torrent-stop");
            cleaner.setDaemon(true);
            cleaner.start();
        }
    }

    /** 传入的代数已不是最新时返回 true。 */
    public final boolean isStaleGeneration(int expectedGeneration) {
        // Example: a worker launched with generation 3 gets true once a later start() has raised
        // generation to 4.
        return expectedGeneration != generation;
    }

    /**
     * 开始一个磁力播放任务：先停掉旧任务，再在新线程里跑 runPlayback。
     */
    public final void start(final Context ctx, final String magnet,
                            final LiveOpControllerHolder cb) {
        // stop() runs first so the previous worker's resources are released and its loops see
        // cancelled before the flag is cleared again for the new job.
        stop();
        cancelled = false;
        Thread thread;
        synchronized (lock) {
            // The new generation and the new worker thread are published under one lock, so stop()
            // always interrupts the thread matching the latest generation.
            int expectedGeneration = ++generation;
            thread = new Thread(
                    new TorrentResolveTask(this, ctx, magnet, cb, expectedGeneration, 2),
                    "ku9-torrent");
            thread.setDaemon(true);
            workerThread = thread;
        }
        thread.start();
    }

    /**
     * g is the generation handed out by start(). Every failure reports through cb.showError and
     * returns, and all exits pass through finally, which stops the session unless a streamer was
     * published.
     */
    public final void runPlayback(Context ctx, String magnet, LiveOpControllerHolder cb,
                                  int g) {
        TorrentSession session = null;
        try {
            LiveOpLogger.logInfo("torrent", "开始磁力 " + truncate(magnet));

            // ---- 1) 引擎可用性 ----
            if (!TorrentEngineLoader.loadEngine(ctx)) {
                LiveOpLogger.logError("torrent", "引擎不可用，停止磁力");
                cb.showError("磁力引擎未安装，请到 更多管理→运行工具→磁力引擎 安装");
                return;
            }

            cb.showStatus("磁力解析中…");

            // ---- 2) 开会话 ----
            session = new TorrentSession();
            // Configuration is built and applied before any listener or DHT work touches the
            // session.
            ConfigBuilder config = new ConfigBuilder(14);
            config.configureSession();
            config.configureDht();
            config.configureDownload();
            session.applyConfig(new SessionConfig(config));
            // The listener is attached before startDht, which can block for up to 6.8 seconds.
            registerAlertListener(session);
            startDht(session);
            boolean dhtRunning = session.isDhtRunning();
            // -1 stays in the log when node statistics cannot be read.
            long sessionNodes = -1;
            try {
                sessionNodes = session.stats.size;
            } catch (Throwable t) {
            }
            LiveOpLogger.logInfo("torrent", "会话已启动 dht="
                    + dhtRunning + " nodes=" + sessionNodes);

            // The session is published only if this job is still current; otherwise no other code
            // knows about it, so it is stopped right here.
            synchronized (lock) {
                if (cancelled || isStaleGeneration(g)) {
                    session.stop();
                    return;
                }
                this.session = session;
            }

            // ---- 3) 规范化 magnet 并添加任务 ----
            String norm = normalizeMagnet(magnet);
            LiveOpLogger.logInfo("torrent", "规范化 magnet " + truncate(norm));
            DeviceHandle handle;
            try {
                handle = DeviceHandle.fromMagnet(norm);
            } catch (Throwable t) {
                LiveOpLogger.logErrorWithCause("torrent",
                        "magnet 解析失败 " + t.getClass().getName() + ": " + t.getMessage(), t);
                cb.showError("磁力链接格式不正确");
                return;
            }
            ValueHolder hashes = handle.getInfoHash();
            info_hash_t hashT = (info_hash_t) hashes.value;
            libtorrent_jni.info_hash_t_get_best(hashT.swigCPtr, hashT);

            File saveDir = getDataDir(ctx);
            LiveOpLogger.logInfo("torrent", "添加任务 hash="
                    + new InfoHash(new sha1_hash(libtorrent_jni.info_hash_t_get_best(hashT.swigCPtr, hashT)))
                    + " trackers=" + handle.getTrackers().size() + " saveDir=" + saveDir);
            torrent_flags_t flags = ResultEvent.flags;

            // The handle is not returned here, so it is looked up afterwards by the best info
            // hash.
            session.addMagnet(saveDir, norm);

            // 轮询等 handle 有效（最多 8s）
            TorrentHandle handle2 = null;
            // Polls every 200 ms for up to 8 seconds; an interrupt from stop() ends the job at
            // once, and finally then stops the session.
            long haveDl = System.currentTimeMillis() + 8000;
            while (!cancelled && System.currentTimeMillis() < haveDl) {
                handle2 = session.findHandle(new InfoHash(new sha1_hash(
                        libtorrent_jni.info_hash_t_get_best(hashT.swigCPtr, hashT))));
                if (handle2 != null) {
                    torrent_handle th = handle2.handle;
                    if (libtorrent_jni.torrent_handle_is_valid(th.swigCPtr, th)) break;
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException intr) {
                    return;
                }
            }
            // Validity is checked again because the loop can also end by timeout or cancellation,
            // leaving a missing or invalid handle.
            boolean valid = false;
            if (handle2 != null) {
                torrent_handle th = handle2.handle;
                valid = libtorrent_jni.torrent_handle_is_valid(th.swigCPtr, th);
            }
            if (!valid) {
                if (cancelled || isStaleGeneration(g)) return;
                LiveOpLogger.logError("torrent", "添加任务失败 handle 无效");
                cb.showError("磁力任务添加失败");
                return;
            }

            // ---- 4) 等 metadata（最多 150s）----
            synchronized (lock) {
                if (cancelled || isStaleGeneration(g)) {
                    session.stop();
                    return;
                }
            }
            LiveOpLogger.logInfo("torrent", "等待元数据（最多150s）");
            long deadline = System.currentTimeMillis() + 150_000;
            long lastMetaLog = 0;
            boolean gotMetadata = false;
            // Either the status flag or a non-null metadata object counts as ready; a thrown read
            // is treated as not ready yet.
            while (!cancelled && !isStaleGeneration(g) && System.currentTimeMillis() < deadline) {
                boolean has;
                try {
                    has = handle2.getStatus().hasMetadata() || handle2.getMetadata() != null;
                } catch (Throwable t) {
                    has = false;
                }
                if (has) {
                    gotMetadata = true;
                    break;
                }
                long now = System.currentTimeMillis();
                // lastMetaLog starts at 0, so the first pass logs immediately and later passes log
                // about every 5 seconds.
                if (now - lastMetaLog >= 5000) {
                    int peers = -1;
                    try {
                        torrent_status st = (torrent_status) handle2.getStatus().raw;
                        peers = libtorrent_jni.torrent_status_num_peers_get(st.swigCPtr, st);
                    } catch (Throwable t) {
                    }
                    long dhtNodes = -1;
                    try {
                        dhtNodes = session.stats.size;
                    } catch (Throwable t) {
                    }
                    LiveOpLogger.logInfo("torrent", "元数据等待中 peers=" + peers
                            + " dhtNodes=" + dhtNodes
                            + " dht=" + session.isDhtRunning()
                            + " state=" + describeState(handle2));
                    lastMetaLog = now;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
            }
            if (!gotMetadata) {
                // A cancelled or superseded job returns silently, so it shows no error for work
                // the user has already replaced.
                if (cancelled || isStaleGeneration(g)) return;
                int peers = -1;
                try {
                    torrent_status st = (torrent_status) handle2.getStatus().raw;
                    peers = libtorrent_jni.torrent_status_num_peers_get(st.swigCPtr, st);
                } catch (Throwable t) {
                }
                long dhtNodes = -1;
                try {
                    dhtNodes = session.stats.size;
                } catch (Throwable t) {
                }
                LiveOpLogger.logError("torrent", "元数据超时 peers=" + peers
                        + " dhtNodes=" + dhtNodes);
                cb.showError("磁力元数据获取失败（无种子或网络不通）");
                return;
            }

            // Metadata is read again here, and a null result is still handled separately from the
            // timeout.
            AudioDialog ti = handle2.getMetadata();
            if (ti == null) {
                LiveOpLogger.logError("torrent", "元数据为空（torrentFile 返回 null）");
                cb.showError("磁力元数据读取失败");
                return;
            }
            String name;
            name = ti.getName();
            torrent_info tinfo = ti.info;
            int numFiles = libtorrent_jni.torrent_info_num_files(tinfo.swigCPtr, tinfo);
            int pieceLen = libtorrent_jni.torrent_info_piece_length(tinfo.swigCPtr, tinfo);
            long totalSize = ti.getTotalSize();
            LiveOpLogger.logInfo("torrent", "元数据 OK name=" + name
                    + " files=" + numFiles + " piece=" + pieceLen
                    + " total=" + totalSize);

            // ---- 5) 选目标视频文件 ----
            ArrayList<FileEntry> candidates = collectVideoFiles(ti);
            if (candidates.isEmpty()) {
                LiveOpLogger.logError("torrent", "没有可播放的视频文件");
                cb.showError("磁力里没有找到可播放的视频文件");
                return;
            }
            // magnet 里若带文件索引且在候选里，优先用它
            int wantedIndex = IndexUrls.parseIndex(magnet);
            int libIndex = -1;
            for (FileEntry p : candidates) {
                if (p.fileIndex == wantedIndex) {
                    libIndex = p.fileIndex;
                    break;
                }
            }
            // 没匹配上：多个视频交给用户选，只有一个就直接用它
            if (libIndex < 0) {
                // With several candidates the list goes to the activity on the UI thread and the
                // job ends; since no streamer was published, finally stops the session.
                if (candidates.size() > 1) {
                    LiveOpLogger.logInfo("torrent", "磁力含 "
                            + candidates.size() + " 个视频，等待用户选择");
                    LivePlayActivity activity = ((LiveWindowController) cb.chooseTarget).activity;
                    activity.runOnUiThread(new LiveEpgTask(activity, candidates));
                    return;
                }
                libIndex = candidates.get(0).fileIndex;
            }
            file_storage nameFiles = ti.getFiles().storage;
            String vName = libtorrent_jni.file_storage_file_path__SWIG_1(nameFiles.swigCPtr, nameFiles, libIndex);
            file_storage sizeFiles = ti.getFiles().storage;
            long vSize = libtorrent_jni.file_storage_file_size(sizeFiles.swigCPtr, sizeFiles, libIndex);
            LiveOpLogger.logInfo("torrent", "选中文件 #" + libIndex + " " + vName
                    + " size=" + vSize);

            // ---- 6) 只下载目标文件 + 顺序下载 ----
            // 其余文件优先级 IGNORE，只拉目标
            int total = libtorrent_jni.torrent_info_num_files(tinfo.swigCPtr, tinfo);
            FilePriority[] prios = new FilePriority[total];
            for (int i = 0; i < total; i++) {
                prios[i] = (i == libIndex) ? FilePriority.SEVEN : FilePriority.IGNORE;
            }
            handle2.setFilePriorities(prios);
            try {
                // 开启顺序下载；失败只记日志
                flags = ResultEvent.flags;
                handle2.setFlags(flags);
                handle2.resume();
            } catch (Throwable t) {
                Log.w("Ku9Torrent", "sequential flag: " + t.getMessage());
            }

            // ---- 7) 缓冲首段，起本机 http 流代理 ----
            file_storage statusFiles = ti.getFiles().storage;
            cb.showStatus("缓冲中… "
                    + libtorrent_jni.file_storage_file_path__SWIG_1(statusFiles.swigCPtr, statusFiles, libIndex));
            // The progress thread starts after buffering is set, so it observes the buffering
            // phase from the beginning.
            buffering = true;

            startProgressThread(handle2, cb);

            LiveOpLogger.logInfo("torrent", "等待首段数据…");
            // Returns false on cancellation, on interrupt, or after 75 seconds without the head
            // pieces.
            boolean headReady = waitForHead(handle2, ti, libIndex);
            if (!headReady) {
                if (cancelled || isStaleGeneration(g)) return;
                int npeers = -1;
                try {
                    torrent_status st = (torrent_status) handle2.getStatus().raw;
                    npeers = libtorrent_jni.torrent_status_num_peers_get(st.swigCPtr, st);
                } catch (Throwable t) {
                }
                LiveOpLogger.logError("torrent", "首段缓冲超时 peers=" + npeers);
                cb.showError("磁力缓冲超时（无种子或下载过慢）");
                return;
            }
            buffering = false;
            LiveOpLogger.logInfo("torrent", "首段就绪，启动本机代理");
            // Checked before constructing the streamer so a superseded job never opens a socket.
            if (cancelled || isStaleGeneration(g)) return;
            TorrentFileStreamer server = new TorrentFileStreamer(handle2, ti, libIndex, saveDir);
            server.start();
            // Checked again after start(), because stop() may have run in between and could not
            // see this unpublished streamer, so it has to be torn down here.
            synchronized (lock) {
                if (cancelled || isStaleGeneration(g)) {
                    // 已被取消或取代：关掉刚起的代理
                    server.stopped = true;
                    try {
                        ServerSocket ss = server.serverSocket;
                        if (ss != null) {
                            ss.close();
                        }
                    } catch (IOException e) {
                    }
                    server.executor.shutdownNow();
                    return;
                }
                // Publishing the streamer tells finally to keep the session, which then lives
                // until stop().
                streamServer = server;
            }
            LiveOpLogger.logInfo("torrent", "磁力播放地址 " + server.getUrl());
            String url = server.getUrl();
            // The URL is stored on the activity and also posted to the UI thread through
            // LivePlayTask.
            LivePlayActivity activity = ((LiveWindowController) cb.playTarget).activity;
            activity.torrentPlayUrl = url;
            activity.runOnUiThread(new LivePlayTask(9, activity, url));
        } catch (Throwable t) {
            LiveOpLogger.logErrorWithCause("torrent",
                    "磁力播放失败 " + t.getClass().getName() + ": " + t.getMessage(), t);
            Log.e("Ku9Torrent", "start failed", t);
            cb.showError("磁力播放失败：" + t.getMessage());
        } finally {
            buffering = false;
            synchronized (lock) {
                // When no streamer was published, this worker's own session, if still current, is
                // stopped and cleared, and a failure while stopping is ignored.
                if (streamServer == null) {
                    TorrentSession current = this.session;
                    if (current != null && current == session) {
                        try {
                            current.stop();
                        } catch (Throwable ignored) {
                        }
                        this.session = null;
                    }
                }
            }
        }
    }

    /** 起一条后台线程跑下载进度任务。 */
    public final void startProgressThread(final TorrentHandle handle,
                                          final LiveOpControllerHolder cb) {
        // No reference to this thread is kept, so stop() never interrupts it directly.
        Thread t = new Thread(new SwitchTask(this, handle, cb, 19), "ku9-torrent-progress");
        t.setDaemon(true);
        t.start();
    }

    /**
     * 等目标文件开头 READY_BYTES 字节所在的 piece 全部下好，最多 75s。
     */
    public final boolean waitForHead(TorrentHandle handle, AudioDialog ti, int fileIndex) {
        // Example: with a 1,048,576-byte piece length, file offset 3,500,000 and a 10 MB file,
        // need is 2,097,152, firstPiece is 3 and lastPiece is (5,597,152 - 1) / 1,048,576 = 5, so
        // pieces 3 to 5 are awaited.
        file_storage offsetFiles = ti.getFiles().storage;
        long fileOffset = libtorrent_jni.file_storage_file_offset(offsetFiles.swigCPtr, offsetFiles, fileIndex);
        file_storage sizeFiles = ti.getFiles().storage;
        long fileSize = libtorrent_jni.file_storage_file_size(sizeFiles.swigCPtr, sizeFiles, fileIndex);
        torrent_info tinfo = ti.info;
        int p0;
        p0 = libtorrent_jni.torrent_info_piece_length(tinfo.swigCPtr, tinfo);
        // Keeps the piece division from dividing by zero if the piece length reads as 0 or less.
        p0 = Math.max(1, p0);
        // A file smaller than READY_BYTES only needs its own bytes; a zero-size file would make
        // lastPiece fall below firstPiece, so the check would pass at once.
        long need = Math.min(fileSize, READY_BYTES);
        int firstPiece = (int) (fileOffset / p0);
        int lastPiece = (int) ((fileOffset + need - 1) / p0);
        long deadline = System.currentTimeMillis() + 75_000;

        // This loop checks cancelled but not the generation, and polls every 200 ms.
        for (; ; ) {
            if (cancelled) return false;
            if (System.currentTimeMillis() >= deadline) return false;
            boolean allHave = true;
            for (int p = firstPiece; p <= lastPiece; p++) {
                torrent_handle th = handle.handle;
                if (!libtorrent_jni.torrent_handle_have_piece(th.swigCPtr, th, p)) {
                    allHave = false;
                    break;
                }
            }
            if (allHave) return true;
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /**
     * 把磁力链接或裸 infoHash 规范成 magnet：保留原有 tr=，再补上公开 tracker。
     * 认不出 infoHash 时返回 trim 后的原串。
     */
    public static String normalizeMagnet(String m) {
        // Null input returns null.
        if (m == null) return null;
        String raw = m.trim();
        // 抽出 infoHash
        Pattern p = Pattern.compile("(?i)urn:btih:([a-z0-9]{32,40})");
        String hash = null;
        Matcher mm = p.matcher(raw);
        if (mm.find()) hash = mm.group(1);
        // A bare hash is accepted only when the whole trimmed string matches.
        if (hash == null && raw.matches("(?i)[a-z0-9]{32,40}")) {
            hash = raw;
        }
        // An unrecognized string comes back trimmed but otherwise unchanged, and
        // DeviceHandle.fromMagnet may then reject it.
        if (hash == null) return raw;

        StringBuilder sb = new StringBuilder();
        sb.append("magnet:?xt=urn:btih:").append(hash);
        // 保留 raw 里的 tr=
        Pattern trPat = Pattern.compile("(?i)[?&]tr=([^&\\s]+)");
        Matcher trM = trPat.matcher(raw);
        while (trM.find()) {
            sb.append("&tr=").append(trM.group(1));
        }
        // 补公开 tracker
        for (String tr : TRACKERS) {
            sb.append("&tr=").append(tr);
        }
        return sb.toString();
    }

    public static File getDataDir(Context ctx) {
        // Falls back to internal storage when the external files directory is null; the result of
        // mkdirs is not checked.
        File base = ctx.getExternalFilesDir(null);
        if (base == null) base = ctx.getFilesDir();
        File dir = new File(base, "torrent/data");
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /** 给会话追加一个 alert listener。 */
    public static void registerAlertListener(TorrentSession s) {
        try {
            AlertListener l = new DialogShowListener();
            // The slot is picked by AlertFactory.alertType, and the array is changed while holding
            // the session's own monitor.
            int type = AlertFactory.alertType;
            // 同一 type 已有 listener 时合并，不覆盖
            synchronized (s) {
                AlertListener[] listeners = s.listeners;
                AlertListener existing = listeners[type];
                listeners[type] = existing != null
                        ? new x_2(existing, l, 5) : l;
            }
        } catch (Throwable t) {
            // A registration failure is only logged, and playback continues without the listener.
            LiveOpLogger.logWarning("torrent", "告警监听注册失败 " + t.getClass().getSimpleName());
        }
    }

    /**
     * 最多等 6s 看 DHT 是否自启；未自启时手动打开 enable_dht 再等 800ms。
     */
    public static void startDht(TorrentSession s) {
        // In the worst case this blocks about 6.8 seconds; an interrupt thrown here is logged and
        // swallowed, so the caller's later cancelled check has to catch a stop().
        try {
            long waitUntil = System.currentTimeMillis() + 6000;
            while (!s.isDhtRunning() && System.currentTimeMillis() < waitUntil) {
                Thread.sleep(100);
            }
            if (!s.isDhtRunning()) {
                LiveOpLogger.logWarning("torrent", "DHT 未自启，手动启动");
                if (s.sessionHandle != null && !s.isDhtRunning()) {
                    // A fresh settings pack carrying only the DHT flag is applied, so the rest of
                    // the session's configuration stays as it was.
                    settings_pack p = new settings_pack(libtorrent_jni.new_settings_pack__SWIG_0());
                    int dhtK = DhtSettings.ENABLE.value;
                    libtorrent_jni.settings_pack_set_bool(p.swigCPtr, p, dhtK, true);
                    if (s.sessionHandle != null) {
                        session_handle sh = s.sessionHandle;
                        libtorrent_jni.session_handle_apply_settings(sh.swigCPtr, sh, p.swigCPtr, p);
                    }
                }
                Thread.sleep(800);
            }
        } catch (Throwable t) {
            LiveOpLogger.logWarning("torrent", "DHT 启动异常 " + t.getClass().getSimpleName() + ": " + t.getMessage());
        }
    }

    /** torrent 状态文本，读取失败时返回 "?"。 */
    public static String describeState(TorrentHandle h) {
        try {
            // Used only in log lines, so a failed read yields "?" instead of aborting the wait.
            return String.valueOf(h.getStatus().getState());
        } catch (Throwable t) {
            return "?";
        }
    }

    /** 截断 magnet 日志（太长）。 */
    public static String truncate(String s) {
        if (s == null) return "null";
        // Keeps the first 160 characters and adds "..."; a null input logs as the text "null".
        return s.length() > 160 ? s.substring(0, 160) + "..." : s;
    }

    /** 收集 torrent 里的视频文件；有 ≥8MB 的只留这些，否则全留；排序后返回。 */
    public static ArrayList<FileEntry> collectVideoFiles(AudioDialog ti) {
        // Example: a 1.2 GB a.mkv, a 5 MB sample.mkv and a b.nfo yield only a.mkv, while a torrent
        // whose only video is the 5 MB sample yields that sample.
        ArrayList<FileEntry> out = new ArrayList<>();
        ArrayList<FileEntry> anyTypes = new ArrayList<>();
        torrent_info tinfo = ti.info;
        int n = libtorrent_jni.torrent_info_num_files(tinfo.swigCPtr, tinfo);
        for (int i = 0; i < n; i++) {
            file_storage sizeFiles = ti.getFiles().storage;
            long sz = libtorrent_jni.file_storage_file_size(sizeFiles.swigCPtr, sizeFiles, i);
            // Empty files and entries without a path are skipped before the extension test.
            if (sz <= 0) continue;
            file_storage pathFiles = ti.getFiles().storage;
            String path = libtorrent_jni.file_storage_file_path__SWIG_1(pathFiles.swigCPtr, pathFiles, i);
            if (path == null) continue;
            String lower = path.toLowerCase(Locale.US);
            for (String ext : VIDEO_EXTENSIONS) {
                if (lower.endsWith(ext)) {
                    // Each entry records the torrent's own file index, which runPlayback uses
                    // directly, not the entry's position in the list.
                    FileEntry videoFile = new FileEntry(i, path, sz);
                    anyTypes.add(videoFile);
                    if (sz >= 8L * 1024 * 1024) out.add(videoFile);
                    break;
                }
            }
        }
        if (out.isEmpty()) out = anyTypes;
        // Sorting with AddressComparator fixes the order of the list handed to the selection
        // screen and of candidates.get(0).
        Collections.sort(out, new AddressComparator(21));
        return out;
    }
}
