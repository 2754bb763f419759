/*
 * Stand-in for the state of media3's SntpClient (renamed sync.SyncState in this tree): ready once a
 * time server answered, with offsetMs the server time minus the elapsed-realtime clock; both are
 * read and written under lock.
 */
package sync;

public final class SyncState {
    public static final Object lock = new Object();
    public static boolean ready;
    public static long offsetMs;
}
