/*
 * Limits progress reports to one every 300 ms and maps them into the range 70 to 90. The arrays
 * are one-slot cells shared with whoever built the reporter: slot 0 of timestamps holds the last
 * report time, of counts the number of reports sent, and of positions the current position, which
 * other code holding the array can update.
 */
package app.asr;

public final class ProgressReporter {
    public final PercentListener listener;
    public final int[] counts;
    public final long[] timestamps;
    public final long[] positions;
    public final long totalDuration;

    public ProgressReporter(PercentListener progressListener, long[] timestamps, int[] counts, long[] positions, long totalDuration) {
        this.listener = progressListener;
        this.timestamps = timestamps;
        this.counts = counts;
        this.positions = positions;
        this.totalDuration = totalDuration;
    }

    public final void reportProgress() {
        PercentListener listener = this.listener;
        if (listener != null) {
            long currentTime = System.currentTimeMillis();
            // A timestamp that starts at zero lets the first call report at once.
            if (currentTime - this.timestamps[0] >= 300) {
                this.timestamps[0] = currentTime;
                this.counts[0] = this.counts[0] + 1;
                // totalDuration must be non-zero because it is a divisor. Example: position 30000
                // of 60000 gives 10, five reports give 2, and the listener receives 80.
                int positionProgress = (int) Math.min(20L, (this.positions[0] * 20) / this.totalDuration);
                int fallbackProgress = Math.min(20, this.counts[0] / 2);
                int total = 70 + Math.max(positionProgress, fallbackProgress);
                listener.onProgress(Math.min(90, total));
            }
        }
    }
}
