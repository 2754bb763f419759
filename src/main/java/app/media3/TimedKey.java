/*
 * Entry base holding a final millisecond time and a final key string.
 */
package app.media3;

public abstract class TimedKey implements Entry {

    public final long timeMillis;

    public final String key;

	public TimedKey(long time, String key) {
        this.timeMillis = time;
        this.key = key;
    }
}
