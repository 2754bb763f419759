/*
 * Stand-in for media3's HlsPlaylistTracker.MediaPlaylistBundle (renamed app.hls.PlaylistBundle in
 * this tree): one media playlist, loaded over HTTP into text and reloaded on refresh.
 */
package app.hls;

import android.net.Uri;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class PlaylistBundle {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public final Uri url;
    public boolean loadPending;
    public String playlist;
    public Exception loadError;

    public PlaylistBundle(Uri url) {
        this.url = url;
    }

    /** Loads now, or when forced; an unforced refresh while a load is pending does nothing. */
    public void refresh(boolean force) {
        if (loadPending && !force) {
            return;
        }
        loadPending = false;
        load(url);
    }

    public void load(Uri uri) {
        try (Response response = CLIENT.newCall(new Request.Builder().url(uri.toString()).build()).execute()) {
            playlist = response.body() != null ? response.body().string() : "";
            loadError = null;
        } catch (Exception e) {
            loadError = e;
        }
    }
}
