/*
 * Player for web-page channels (decoder 101): the "video" is a page shown in the SimpleWebView
 * that WebRenderView hands over, with the ku9 bridge bound. prepareAsync loads the URL with its
 * headers; the page counts as prepared and rendering once SimpleWebView reports it ready. Play,
 * pause, rate and soft reset go to the page as script calls on the main thread; a live page has
 * no duration and no seeking.
 */
package app.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import app.runtime.SimpleWebView;
import app.runtime.SnifferListener;

import java.util.Map;

import xyz.doikki.videoplayer.player.AbstractPlayer;

public final class PlaybackSession extends AbstractPlayer implements SnifferListener {
    public final Context context;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public SimpleWebView webView;
    public String url;
    public Map<String, String> headers;
    public volatile boolean playing;
    public float rate = 1f;
    public int scaleType;
    public long startedAt;

    public PlaybackSession(Context context) {
        this.context = context;
    }

    public static void injectScript(PlaybackSession session, String script) {
        SimpleWebView view = session.webView;
        if (view == null) {
            return;
        }
        view.jsInjected = false;
        view.setJscode(script);
        SimpleWebView.injectJsCode(view);
    }

    public void setWebView(SimpleWebView view) {
        this.webView = view;
        view.setPlayer(this);
        view.setSnifferListener(this);
    }

    @Override
    public void initPlayer() {
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        this.url = path;
        this.headers = headers;
    }

    @Override
    public void prepareAsync() {
        mainHandler.post(() -> {
            if (webView != null) {
                webView.setPlayer(this);
                webView.loadUrl(url, headers);
            }
        });
    }

    /**
     * Called by SimpleWebView's load task once the page has started loading: the new page is not
     * playing until it reports ready.
     */
    public void prepare() {
        playing = false;
        startedAt = 0;
    }

    /**
     * Called by SimpleWebView when the page's video is showing.
     */
    public void onPageReady() {
        playing = true;
        startedAt = SystemClock.elapsedRealtime();
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onPrepared();
            mPlayerEventListener.onInfo(MEDIA_INFO_RENDERING_START, 0);
        }
    }

    public void onError() {
        playing = false;
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onError();
        }
    }

    @Override
    public void start() {
        // A page that has shown its video plays on; a new page plays once it reports ready.
        playing = startedAt > 0;
        if (webView != null) {
            mainHandler.post(new WebViewTask(this, 0));
        }
    }

    @Override
    public void pause() {
        playing = false;
        if (webView != null) {
            mainHandler.post(new WebViewTask(this, 1));
        }
    }

    @Override
    public void stop() {
        pause();
    }

    @Override
    public void reset() {
        if (webView != null) {
            mainHandler.post(new WebViewTask(this, 4));
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long time) {
    }

    @Override
    public void release() {
        playing = false;
        mainHandler.removeCallbacksAndMessages(null);
        SimpleWebView view = webView;
        if (view != null) {
            view.setPlayer(null);
        }
        webView = null;
    }

    @Override
    public long getCurrentPosition() {
        return playing ? SystemClock.elapsedRealtime() - startedAt : 0L;
    }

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
        String script = "javascript:(function(){var v=document.querySelectorAll('video');"
                + "for(var i=0;i<v.length;i++){v[i].playbackRate=" + speed + ";}})()";
        mainHandler.post(new SetRateTask(this, script, speed));
    }

    @Override
    public boolean isScaleTypeHandledByPlayer() {
        return true;
    }

    @Override
    public void setScaleType(int scaleType) {
        this.scaleType = scaleType;
        if (webView != null && !webView.released) {
            webView.refreshLayout(false);
        }
    }
}
