/*
 * Stand-in for media3's PreacquiredSessionReference (renamed app.drm.SessionReference in this
 * tree): a session acquired ahead of playback and kept until released.
 */
package app.drm;

public final class SessionReference {
    public final SessionManager manager;
    public final Object eventDispatcher;
    public Object session;
    public boolean released;

    public SessionReference(SessionManager manager, Object eventDispatcher) {
        this.manager = manager;
        this.eventDispatcher = eventDispatcher;
    }
}
