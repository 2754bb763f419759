/*
 * TimedKey subtype that only forwards its time and key upward.
 */
package app.media3;

public final class ExpiringKey extends TimedKey {
 
    public ExpiringKey(long time, String key) {
        super(time, key);
    }

}
