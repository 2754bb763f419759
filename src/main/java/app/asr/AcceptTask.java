/*
 * Feeds one chunk of PCM samples with its time range to the open recognition session, on a worker
 * thread. The chunk is skipped when the controller is stopped, when no session exists, or when its
 * generation no longer matches PcmAudioProcessor's sequence. pendingChunks is decremented exactly
 * once per run, whether the chunk is fed, skipped or fails.
 */
package app.asr;

import android.util.Log;

public final class AcceptTask implements Runnable {
    public final RealtimeAsrController owner;
    public final int generation;
    public final float[] samples;
    public final long startUs;
    public final long endUs;

    public AcceptTask(RealtimeAsrController realtimeAsrController, int generation, float[] samples, long startUs, long endUs) {
        this.owner = realtimeAsrController;
        this.generation = generation;
        this.samples = samples;
        this.startUs = startUs;
        this.endUs = endUs;
    }

    @Override // java.lang.Runnable
    public final void run() {
        RealtimeAsrController realtimeAsrController = this.owner;
        int gen = this.generation;
        float[] pcm = this.samples;
        long start = this.startUs;
        long end = this.endUs;
        try {
            if (realtimeAsrController.running.get()) {
                OnceCloser session = realtimeAsrController.session;
                // The chunk's generation is compared with the audio sequence, so chunks captured
                // before a stream change are dropped.
                if (session != null && gen == PcmAudioProcessor.INSTANCE.sequence.get()) {
                    // The closed check and accept share the session's monitor with AsrTask's
                    // flush, so frames and flushes never overlap and none reaches a closed
                    // session.
                    synchronized (session) {
                        if (!session.closed) {
                            session.owner.accept(pcm, start, end, gen);
                        }
                    }
                }
            }
        } catch (Throwable error) {
            // Feed errors are logged and swallowed, so the decrement at the end still runs.
            try {
                Log.w("Ku9Asr", "accept failed", error);
            } catch (Throwable logError) {
                realtimeAsrController.pendingChunks.decrementAndGet();
                throw logError;
            }
        }
        realtimeAsrController.pendingChunks.decrementAndGet();
    }
}
