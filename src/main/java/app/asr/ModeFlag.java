/*
 * One speech segment cut by the VAD and queued for offline decoding: its samples, its time span in
 * microseconds, the stream id it was heard on and the reset epoch current when it was queued.
 */
package app.asr;

public final class ModeFlag {
    public final float[] samples;
    public final long startUs;
    public final long endUs;
    public final int listenerId;
    public final int epoch;

    public ModeFlag(float[] samples, long startUs, long endUs, int listenerId, int epoch) {
        this.samples = samples;
        this.startUs = startUs;
        this.endUs = endUs;
        this.listenerId = listenerId;
        this.epoch = epoch;
    }
}
