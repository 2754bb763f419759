/*
 * TimedKey subtype that only forwards its time and key upward.
 */
package app.media3;

public final class PersistentKey extends TimedKey {
 
    public PersistentKey(long time, String key) {
        super(time, key);
    }

}
