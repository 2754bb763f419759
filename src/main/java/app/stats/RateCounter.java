/*
 * Two roles told apart by kind. Kind 2 is the byte counter of one traffic class: total is
 * everything added, accumulated what was added since the last rate sample (the sampler clears
 * it) and rate the bytes per second of the last sample. Kind 3 holds the size and offset of a zip's central directory.
 */
package app.stats;

public final class RateCounter {
    public final int kind;
    public long total;
    public long accumulated;
    public long rate;
    public long size;
    public long offset;

    public RateCounter(int kind) {
        this.kind = kind;
    }

    public final void add(long bytes) {
        total += bytes;
        accumulated += bytes;
    }
}
