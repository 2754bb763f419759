/*
 * Stand-in for DKPlayer's AndroidMediaPlayer (the system media engine is not driven here). It
 * renders nothing: preparing checks the input instead (an HTTP(S) URL must answer below 400 with
 * the given headers, a local file must be readable, an RTSP/RTMP host must accept a connection),
 * then reports prepared or an error on the main thread. Playing advances the position with the
 * clock at the set speed.
 */
package xyz.doikki.videoplayer.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Map;

public class AndroidMediaPlayer extends AbstractPlayer {
    public final Context mAppContext;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public String mPath;
    public Map<String, String> mHeaders;
    public volatile boolean prepared;
    public boolean playing;
    public float speed = 1f;
    public long basePosition;
    public long startedAt;
    /** Bumped on every prepare, stop and reset so a late probe result is dropped. */
    public volatile int generation;

    public AndroidMediaPlayer(Context context) {
        this.mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void initPlayer() {
        prepared = false;
        playing = false;
        basePosition = 0L;
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        this.mPath = path;
        this.mHeaders = headers;
    }

    @Override
    public void prepareAsync() {
        final int token = ++generation;
        final String path = mPath;
        final Map<String, String> headers = mHeaders;
        new Thread(() -> {
            boolean ok = probe(path, headers);
            mainHandler.post(() -> {
                if (token != generation || mPlayerEventListener == null) {
                    return;
                }
                if (ok) {
                    prepared = true;
                    mPlayerEventListener.onPrepared();
                } else {
                    mPlayerEventListener.onError();
                }
            });
        }, "PlayerProbe").start();
    }

    /** True when the input can be reached as the player would open it. */
    public static boolean probe(String path, Map<String, String> headers) {
        if (path == null || path.trim().isEmpty()) {
            return false;
        }
        Uri uri = Uri.parse(path.trim());
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        try {
            switch (scheme) {
                case "http":
                case "https": {
                    HttpURLConnection conn = (HttpURLConnection) new URL(path.trim()).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setInstanceFollowRedirects(true);
                    if (headers != null) {
                        for (Map.Entry<String, String> e : headers.entrySet()) {
                            conn.setRequestProperty(e.getKey(), e.getValue());
                        }
                    }
                    int code = conn.getResponseCode();
                    conn.disconnect();
                    return code > 0 && code < 400;
                }
                case "":
                case "file":
                    return new File(scheme.isEmpty() ? path.trim() : uri.getPath()).canRead();
                case "rtsp":
                case "rtmp": {
                    int port = uri.getPort() > 0 ? uri.getPort() : scheme.equals("rtsp") ? 554 : 1935;
                    try (Socket socket = new Socket()) {
                        socket.connect(new InetSocketAddress(uri.getHost(), port), 10000);
                    }
                    return true;
                }
                default:
                    // Other schemes (udp, rtp, content, p2p) cannot be checked before reading.
                    return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        startedAt = System.currentTimeMillis();
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onInfo(MEDIA_INFO_RENDERING_START, 0);
        }
    }

    @Override
    public void pause() {
        if (playing) {
            basePosition = getCurrentPosition();
            playing = false;
        }
    }

    @Override
    public void stop() {
        pause();
        prepared = false;
        generation++;
    }

    @Override
    public void reset() {
        stop();
        basePosition = 0L;
        mPath = null;
        mHeaders = null;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long time) {
        basePosition = Math.max(0L, time);
        startedAt = System.currentTimeMillis();
    }

    @Override
    public void release() {
        reset();
        mPlayerEventListener = null;
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return basePosition;
        }
        return basePosition + (long) ((System.currentTimeMillis() - startedAt) * speed);
    }

    /** Live input has no known length here, so this is 0. */
    @Override
    public long getDuration() {
        return 0L;
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setSpeed(float speed) {
        basePosition = getCurrentPosition();
        startedAt = System.currentTimeMillis();
        this.speed = speed;
    }
}
