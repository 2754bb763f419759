/*
 * TimedKey that also keeps a size, passing micros as its time.
 */
package app.media3;

public final class SizedKey extends TimedKey {

    public final long size;

    public SizedKey(String key, long micros, long index, long size) {
        super(micros, key);
        this.size = size;
    }

}
