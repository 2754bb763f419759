/*
 * TimedKey subtype that only forwards its time and key upward.
 */
package app.media3;

public final class SessionKey extends TimedKey {

    public SessionKey(long time, String key) {
        super(time, key);
    }

}
