/*
 * A Choreographer frame callback that keeps the 44 bar levels of a MusicVisualizerView moving. It
 * reads and writes the view's own fields (scheduling flag, timestamps, the pushed spectrum buffer
 * and the level array) as their only shared state. Each run either follows a spectrum that was
 * pushed recently or plays the procedural wave. It then invalidates the view and posts itself
 * again. The chain lives only through that self-posting, so the view must set frameScheduled and
 * post the first frame.
 */
package app.render;

import android.view.Choreographer;

/**
 * Drives the music visualizer bars.
 *
 * While a spectrum was pushed into the view recently the bars follow it;
 * otherwise a smooth procedural wave is played, symmetric around the
 * center and with periodic tall pulses.
 */
public final class WaveAnimator implements Choreographer.FrameCallback {

    /**
     * This view's fields serve as both input and output of every frame.
     */
    public final MusicVisualizerView waveView;

    public WaveAnimator(MusicVisualizerView view) {
        this.waveView = view;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // Returning without posting ends the callback chain. Restarting needs frameScheduled set
        // again and a fresh post.
        if (!waveView.frameScheduled) {
            return;
        }

        if (!waveView.isShown()) {
            // Not visible: check again in 200 ms instead of every frame.
            Choreographer.getInstance().postFrameCallbackDelayed(this, 200);
            return;
        }

        // Frame cap: skip recomputing within 30 ms of the last frame; re-post cheaply
        // to stay on the Choreographer VSync timeline.
        if (waveView.lastFrameNanos != 0L && frameTimeNanos - waveView.lastFrameNanos < 30_000_000L) {
            Choreographer.getInstance().postFrameCallback(this);
            return;
        }
        waveView.lastFrameNanos = frameTimeNanos;

        // This gives seconds since startNanos; a gap of 2,500,000,000 ns becomes 2.5f.
        waveView.animationTime = (frameTimeNanos - waveView.startNanos) / 1_000_000_000f;

        // Use the real spectrum whenever one was pushed recently;
        // otherwise keep the procedural wave so the view never flat-lines.
        long nowNanos = System.nanoTime();
        // frameNanos is checked against System.nanoTime, not frameTimeNanos. Zero means no
        // spectrum was ever pushed, and anything older than 1.5 s falls back to the wave.
        boolean recentSpectrum = waveView.frameNanos != 0L && nowNanos - waveView.frameNanos < 1_500_000_000L;
        if (recentSpectrum) {
            // Real spectrum: smoothing based on elapsed time rather than
            // on the number of frames.
            float dt = waveView.startTime <= 0f ? 0.033f : Math.max(0f, Math.min(0.120f, waveView.animationTime - waveView.startTime));
            waveView.startTime = waveView.animationTime;
            // Asymmetric: rise quickly toward a higher value,
            // fall back more slowly.
            float attack = 1f - (float) Math.exp(-dt * 22f);
            float release = 1f - (float) Math.exp(-dt * 5.5f);
            // barBufferD and barLevels must both hold at least 44 entries.
            for (int i = 0; i < 44; i++) {
                float target = waveView.barBufferD[i];
                // The negated comparison also catches NaN, raising it to the 0.05 floor along with
                // small values.
                if (!(target > 0.05f)) target = 0.05f;
                float current = waveView.barLevels[i];
                float rate = target > current ? attack : release;
                float next = current + (target - current) * rate;
                // A result outside 0..1, or NaN, snaps straight to the target.
                if (next >= 0f && next <= 1f) {
                    waveView.barLevels[i] = next;
                } else {
                    waveView.barLevels[i] = target;
                }
            }
        } else {
            // Slowly drifting base level.
            float drift = (float) Math.sin(waveView.animationTime * 1.7f) * 0.13f
                    + 0.34f
                    + (float) Math.sin(waveView.animationTime * 0.63f + 1.1f) * 0.07f;

        // A repeating pulse. Raising the sine to the fourth power shapes it into
        // a sharp accent instead of a soft pulse.
            float pulse = (float) Math.pow(Math.max(0f, (float) Math.sin(waveView.animationTime * 2.6f)), 4f) * 0.28f;

        for (int i = 0; i < 44; i++) {
            // Symmetric distance from the center bar.
            float distance = (i - 21.5f) / 21.5f;
            float falloff = (float) Math.exp(-distance * distance * 1.35f);
            // Two sines are multiplied and mapped from −1..1 into 0..1.
            float oscillation = 0.5f + 0.5f * (float) (Math.sin(waveView.animationTime * 3.4f - i * 0.35f)
                    * Math.sin(i * 0.75f + waveView.animationTime * 8.1f));
            float target = drift * falloff + pulse * falloff + oscillation * 0.14f * falloff;
            if (target < 0.04f) target = 0.04f;
            if (target > 1f) target = 1f;
            // Ease toward the target instead of jumping to it.
            float current = waveView.barLevels[i];
            // The wave eases 39% of the way per computed frame, however long the frame was, unlike
            // the time-based spectrum smoothing.
            float blended = current + (target - current) * 0.39f;
            if (blended >= 0f && blended <= 1f) {
                waveView.barLevels[i] = blended;
            } else {
                waveView.barLevels[i] = target;
            }
        }
        }

        // invalidate asks for a redraw with the new levels. The repost keeps the next frame
        // coming.
        waveView.invalidate();
        Choreographer.getInstance().postFrameCallback(this);
    }
}
