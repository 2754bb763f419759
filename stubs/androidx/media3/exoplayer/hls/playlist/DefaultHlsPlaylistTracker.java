/*
 * Stand-in for media3's DefaultHlsPlaylistTracker, reduced to what the tree reaches through it:
 * the media playlists it follows (d), by URL.
 */
package androidx.media3.exoplayer.hls.playlist;

import android.net.Uri;

import java.util.HashMap;

import app.hls.PlaylistBundle;

public final class DefaultHlsPlaylistTracker {
    public final HashMap<Uri, PlaylistBundle> d = new HashMap<>();
}
