/*
 * Byte counter for one traffic class: total is everything added, accumulated what was added since
 * the last rate sample (the sampler clears it). kind tells which counter it is.
 */
package app.stats;

public final class RateCounter {
    public final int kind;
    public long total;
    public long accumulated;

    public RateCounter(int kind) {
        this.kind = kind;
    }

    public final void add(long bytes) {
        total += bytes;
        accumulated += bytes;
    }
}
