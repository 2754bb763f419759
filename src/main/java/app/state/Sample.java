/*
 * A sampled value and the time it was taken at.
 */
package app.state;

public final class Sample {
    public final long time;
    public final Object value;

    public Sample(long time, Object value) {
        this.time = time;
        this.value = value;
    }
}
