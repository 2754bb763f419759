/*
 * Stand-in for the support library's MediaSessionCompat.Token, under the name the tree imports:
 * wraps the framework session token that notification styles and controllers use.
 */
package android.support.v4.media.session;

import android.media.session.MediaSession;

public final class MediaSessionCompat$Token {
    private final MediaSession.Token token;

    public MediaSessionCompat$Token(MediaSession.Token token) {
        this.token = token;
    }

    public MediaSession.Token getToken() {
        return token;
    }
}
