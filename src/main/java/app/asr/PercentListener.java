/*
 * Receives a progress percentage; ProgressReporter sends it values from 70 to 90.
 */
package app.asr;

public interface PercentListener {
    void onProgress(int progress);
}
