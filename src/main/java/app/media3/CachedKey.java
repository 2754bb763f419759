/*
 * TimedKey subtype that only forwards its time and key upward.
 */
package app.media3;

public final class CachedKey extends TimedKey {

    public CachedKey(long time, String key) {
        super(time, key);
    }
}
