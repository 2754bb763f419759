/*
 * Update listener that interpolates two value pairs on each animation frame. The first pair
 * becomes the window container's height and the second its top margin. The sizes array caches the
 * last applied pair, so the layout is set again only when a rounded value changes. When adjustable
 * and a controller is present, it also passes on a slide offset derived from the first pair and
 * the animation ratio.
 */
package app.callback;

import app.live.ui.LiveController;

import android.animation.ValueAnimator;
import android.widget.FrameLayout;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/**
 * Animates the height and top margin of the window container and, when adjustable,
 * passes a matching offset to the controller.
 */
public final class SizeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final LivePlayActivity activity;
    public final int startWidth;
    public final int targetWidth;
    public final int startHeight;
    public final int targetHeight;
    public final int[] sizes;
    public final FrameLayout.LayoutParams layoutParams;
    public final boolean adjustable;
    public final LiveController sliderCallback;
    public final int minSize;
    public final int maxSize;

    public SizeAnimatorListener(LivePlayActivity activity, int startW, int targetW, int startH, int targetH,
                                int[] sizes, FrameLayout.LayoutParams layoutParams,
                                boolean adjustable, LiveController callback, int minSize, int maxSize) {
        this.activity = activity;
        this.startWidth = startW;
        this.targetWidth = targetW;
        this.startHeight = startH;
        this.targetHeight = targetH;
        this.sizes = sizes;
        this.layoutParams = layoutParams;
        this.adjustable = adjustable;
        this.sliderCallback = callback;
        this.minSize = minSize;
        this.maxSize = maxSize;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        String tag = LivePlayActivity.TAG;
        LivePlayActivity activity = this.activity;
        activity.getClass();

        // The animator must produce Float values, as ValueAnimator.ofFloat does; any other type
        // throws ClassCastException here.
        float ratio = (Float) animation.getAnimatedValue();
        // Linear interpolation rounded to int: start 100 and target 300 at ratio 0.25 give 150.
        int newWidth = Math.round(this.startWidth + (this.targetWidth - this.startWidth) * ratio);
        int newHeight = Math.round(this.startHeight + (this.targetHeight - this.startHeight) * ratio);

        // sizes is shared with the caller and needs at least two entries. Skipping unchanged
        // frames avoids requesting a new layout for nothing.
        if (newWidth != sizes[0] || newHeight != sizes[1]) {
            sizes[0] = newWidth;
            sizes[1] = newHeight;
            layoutParams.height = newWidth;
            layoutParams.topMargin = newHeight;
            activity.multiVideoView.setLayoutParams(layoutParams);
        }

        if (adjustable && sliderCallback != null) {
            // The offset grows as the first value shrinks below its start and never goes negative:
            // start 400 and current 250 give 150.
            int value = Math.max(0, startWidth - newWidth);
            // When minSize >= maxSize the offset is clamped into [maxSize, minSize]; min 120, max
            // 0 and value 150 give 120.
            if (minSize >= maxSize) {
                sliderCallback.setSlideOffset(Math.min(minSize, Math.max(maxSize, value)));
            } else {
                // Otherwise value is ignored and the offset moves from maxSize at ratio 0 toward
                // minSize at ratio 1, never below minSize: min 10, max 50 and ratio 0.5 give 30.
                sliderCallback.setSlideOffset(Math.max(minSize, Math.round(maxSize + (minSize - maxSize) * ratio)));
            }
        }
    }
}
