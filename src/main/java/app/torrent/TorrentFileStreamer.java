/*
 * Serves one file of a torrent over loopback HTTP while the torrent is still downloading. The
 * constructor reads the file's path, its offset within the torrent's contiguous data, its size and
 * the piece length from libtorrent's file storage. start() binds the socket and runs the server
 * thread, and getUrl() gives a usable port only after that. writeRange turns file positions into
 * piece indices, waits in waitForPiece until each piece is present, then copies bytes from disk.
 * The volatile stopped flag is shared with those loops and ends both waiting and copying.
 */
package app.torrent;

import app.engine.AudioDialog;
import app.engine.TorrentHandle;
import app.log.LiveOpLogger;

import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.KindTask;

import com.frostwire.jlibtorrent.swig.file_storage;
import com.frostwire.jlibtorrent.swig.libtorrent_jni;
import com.frostwire.jlibtorrent.swig.torrent_handle;
import com.frostwire.jlibtorrent.swig.torrent_info;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 嵌入式 HTTP 服务：通过 libtorrent JNI 的 {@code have_piece} 等待 piece 就绪，再输出文件数据。
 * <p>
 * 路径：{@code /{fileIndex}/{相对路径}}
 */
public final class TorrentFileStreamer {

    /**
     * Upper bound on how long waitForPiece waits for a single piece: 60 seconds.
     */
    private static final int PIECE_WAIT_MS = 60_000;

    public final TorrentHandle handle;
    public final int fileIndex;
    public final File directory;
    public final String path;
    /**
     * Byte position where this file starts within the torrent's concatenated data, so adding a
     * file-relative position gives the torrent-wide position that pieces are indexed by.
     */
    public final long fileOffset;
    public final long fileSize;
    /**
     * Clamped to at least 1 so the divisions and remainders in writeRange can never divide by
     * zero.
     */
    public final int pieceLength;

    public final ExecutorService executor = Executors.newFixedThreadPool(3);

    /**
     * Volatile so that polling and copy loops on other threads see a stop request without locking.
     */
    public volatile boolean stopped;
    public ServerSocket serverSocket;
    public Thread serverThread;

    public TorrentFileStreamer(TorrentHandle handle, AudioDialog ti,
                        int fileIndex, File saveRoot) {
        this.handle = handle;
        this.fileIndex = fileIndex;
        this.directory = saveRoot;
        file_storage fs = ti.getFiles().storage;
        this.path = libtorrent_jni.file_storage_file_path__SWIG_1(fs.swigCPtr, fs, fileIndex);
        fs = ti.getFiles().storage;
        this.fileOffset = libtorrent_jni.file_storage_file_offset(fs.swigCPtr, fs, fileIndex);
        fs = ti.getFiles().storage;
        this.fileSize = libtorrent_jni.file_storage_file_size(fs.swigCPtr, fs, fileIndex);
        torrent_info info = ti.info;
        this.pieceLength = Math.max(1, libtorrent_jni.torrent_info_piece_length(info.swigCPtr, info));
    }

    public String getUrl() {
        int port = serverSocket != null ? serverSocket.getLocalPort() : 0;
        return "http://127.0.0.1:" + port + "/" + fileIndex + "/" + Uri.encode(path, "/");
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket(0, 16, InetAddress.getByName("127.0.0.1"));
        serverThread = new Thread(new KindTask(this, 17), "ku9-torrent-http");
        // A daemon thread does not keep the process alive after the other threads end.
        serverThread.setDaemon(true);
        serverThread.start();
        Log.i("Ku9Torrent",
                "http server port=" + (serverSocket != null ? serverSocket.getLocalPort() : 0)
                        + " file=" + path + " size=" + fileSize);
    }

    /** 等待 piece 就绪：每 120ms 查询一次 JNI have_piece，最多等待 60 秒。 */
    public boolean waitForPiece(int pieceAbsolute) throws InterruptedException {
        long deadline = System.currentTimeMillis() + PIECE_WAIT_MS;
        // Polls every 120 ms until the piece is present, stop is requested, or the deadline
        // passes. JNI errors are swallowed and count as "not yet".
        while (!stopped && System.currentTimeMillis() < deadline) {
            try {
                torrent_handle th = handle.handle;
                if (libtorrent_jni.torrent_handle_have_piece(th.swigCPtr, th, pieceAbsolute)) return true;
            } catch (Throwable ignored) {}
            Thread.sleep(120);
        }
        // One last check after the loop, so a piece that arrives right at the deadline or stop
        // still counts. A final miss is logged as a timeout.
        try {
            torrent_handle th = handle.handle;
            boolean ok = libtorrent_jni.torrent_handle_have_piece(th.swigCPtr, th, pieceAbsolute);
            if (!ok) LiveOpLogger.logInfo("torrent", "等待 piece 超时 #" + pieceAbsolute);
            return ok;
        } catch (Throwable ignored) {
            return false;
        }
    }

    public void writeRange(BufferedOutputStream out, long start, long len) throws IOException {
        File file = new File(directory, path);
        RandomAccessFile raf;
        try {
            raf = new RandomAccessFile(file, "r");
        } catch (IOException eOpen) {
            long deadline = System.currentTimeMillis() + 15_000;
            while (!file.isFile() && System.currentTimeMillis() < deadline && !stopped) {
                try { Thread.sleep(150); } catch (InterruptedException ie) { Thread.currentThread().interrupt(); break; }
            }
            raf = new RandomAccessFile(file, "r");
        }
        final byte[] buf = new byte[64 * 1024];
        try {
            while (len > 0 && !stopped) {
                long rel = start;
                long abs = fileOffset + rel;
                // Example: pieceLength 262144, fileOffset 1000000, start 0 gives abs 1000000 and
                // piece 3 (which starts at 786432). pieceRemain is 48576, so the chunk is at most
                // 48576 and a single read never crosses a piece boundary.
                int pieceIdx = (int) (abs / (long) pieceLength);
                long pieceRemain = pieceLength - abs % (long) pieceLength;
                // A piece timeout aborts the response with an IOException, whereas stop just
                // leaves the loop with partial output.
                if (!waitForPiece(pieceIdx)) {
                    throw new IOException("piece timeout " + pieceIdx);
                }
                int chunk = (int) Math.min(Math.min(buf.length, len), pieceRemain);
                // The seek uses the file-relative start, because the file on disk holds only this
                // file's bytes and not the whole torrent.
                raf.seek(start);
                raf.readFully(buf, 0, chunk);
                out.write(buf, 0, chunk);
                start += chunk;
                len -= chunk;
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns normally, so the caller sees a short
            // response instead of an exception.
            Thread.currentThread().interrupt();
        } finally {
            try { raf.close(); } catch (IOException ignored) {}
        }
    }

    public static String mimeTypeOf(String fileName) {
        // Matching is case-insensitive on the file extension. A null name or an unknown extension
        // gives application/octet-stream.
        String l = fileName == null ? "" : fileName.toLowerCase(Locale.US);
        if (l.endsWith(".mp4") || l.endsWith(".m4v")) return "video/mp4";
        if (l.endsWith(".mkv")) return "video/x-matroska";
        if (l.endsWith(".webm")) return "video/webm";
        if (l.endsWith(".avi")) return "video/x-msvideo";
        if (l.endsWith(".ts")) return "video/mp2t";
        if (l.endsWith(".flv")) return "video/x-flv";
        if (l.endsWith(".mov")) return "video/quicktime";
        if (l.endsWith(".mp3")) return "audio/mpeg";
        if (l.endsWith(".flac")) return "audio/flac";
        if (l.endsWith(".m4a") || l.endsWith(".aac")) return "audio/mp4";
        return "application/octet-stream";
    }

    public static String readLine(BufferedInputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        // Casts each byte to a char, skips CR and stops at LF. A line that grows past 2048 chars
        // is cut at 2049, and the rest of that line stays in the stream.
        while ((c = in.read()) != -1 && c != '\n') {
            if (c == '\r') continue;
            sb.append((char) c);
            if (sb.length() > 2048) break;
        }
        // Null only at end of stream with nothing read; an empty line returns "".
        if (c == -1 && sb.length() == 0) return null;
        return sb.toString();
    }
}
