/*
 * Stand-in for appcompat's DrawableContainerCompat (renamed app.graphics.DrawableHolder in this
 * tree): a drawable that shows one child (current) and fades it in until enterAnimationEnd.
 * animate steps the fade from the clock and, while it runs, schedules animationRunnable (a
 * DispatchTask2 of kind 24 on this drawable, set by the subclass) for the next frame, which
 * animates again and redraws.
 */
package app.graphics;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public abstract class DrawableHolder extends Drawable {
    public Runnable animationRunnable;
    public Drawable current;
    public int enterFadeDuration;
    public long enterAnimationEnd;
    public int alpha = 255;

    public void animate(boolean schedule) {
        if (current == null || enterAnimationEnd == 0L) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (enterAnimationEnd <= now) {
            current.setAlpha(alpha);
            enterAnimationEnd = 0L;
            return;
        }
        int remaining = (int) ((enterAnimationEnd - now) * 255L / enterFadeDuration);
        current.setAlpha((255 - remaining) * alpha / 255);
        if (schedule) {
            scheduleSelf(animationRunnable, now + 16L);
        }
    }
}
