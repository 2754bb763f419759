/*
 * Draws a horizontal seek bar for values between min and max in one of two modes: a plain track
 * with buffer, progress and a round thumb, or, when showTicks is on, a row of dots for each step
 * with optional number labels. Every change of progress, whether from setters or from dragging,
 * goes through setProgressInternal, which clamps to the range, snaps to step, redraws and reports
 * the value to the listener through bindActionMode. Touch input maps x to a value via
 * updateProgressFromX. Focus and touch state animate thumbScale, which onDraw applies to the thumb
 * radius, and onMeasure reserves height for the largest enlarged thumb and its ring.
 */
package com.github.tvbox.osc.ui.tv.CustomView;

import app.ui.overlay.SeekBarCallback;
import app.ui.overlay.ActionModeAnimListener;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.github.tvbox.osc.R;

public class SmoothSeekBar extends View {

    public static final int ZERO = 0;
    private static final float DEFAULT_MIN = 0;
    private static final float DEFAULT_MAX = 100;
    private static final int DEFAULT_PROGRESS_COLOR = 0xFF4CAF50;
    private static final int DEFAULT_TRACK_COLOR = 0xCCFFFFFF;
    private static final int DEFAULT_BUFFER_COLOR = 0xB3FFFFFF;
    private static final int DEFAULT_THUMB_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_THUMB_FOCUS_BG_COLOR = 0x66FFFFFF;
    private static final float DEFAULT_FOCUS_SCALE = 1.35f;

    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bufferPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thumbFocusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint tickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean showTickLabels = true;
    public final RectF trackRect = new RectF();

    /**
     * Gets onDismiss when a drag starts, bindSeekBar when it ends, and bindActionMode with
     * seekEvent on every progress change.
     */
    public SeekBarCallback onSeekChangeListener;
    /**
     * One event object is reused for each notification, so its fields change on the next progress
     * update.
     */
    public final ActionModeAnimListener seekEvent = new ActionModeAnimListener();

    public boolean showTicks;
    /**
     * Only setShowTicks sets this; while it is 0, tick drawing and measuring read the display
     * density directly.
     */
    public float density;

    public float min = DEFAULT_MIN;
    public float max = DEFAULT_MAX;
    public float progress = DEFAULT_MIN;
    public float secondaryProgress = DEFAULT_MIN;
    /**
     * 0 means no snapping; a positive step makes snapToStep round progress to min plus a whole
     * number of steps.
     */
    public float step = 0f;
    public float trackHeight;
    public float thumbRadius;
    public float focusScale = DEFAULT_FOCUS_SCALE;

    public boolean thumbBackgroundVisible;
    public boolean thumbEnlarged;
    public boolean isTouching;

    public float thumbScale = 1.0f;
    public ValueAnimator thumbAnimator;

    public int progressColor = DEFAULT_PROGRESS_COLOR;
    public int trackColor = DEFAULT_TRACK_COLOR;
    public int bufferColor = DEFAULT_BUFFER_COLOR;
    public int thumbColor = DEFAULT_THUMB_COLOR;
    public int thumbFocusColor = DEFAULT_THUMB_FOCUS_BG_COLOR;

    public SmoothSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // The defaults are a 4 dp track and an 8 dp thumb radius, used when XML gives no values.
        float density = getResources().getDisplayMetrics().density;
        trackHeight = 4f * density;
        thumbRadius = 8f * density;

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SmoothSeekBar);
            max = ta.getFloat(1, max);
            progress = ta.getFloat(2, progress);
            // Clamped against the default min, because min is not read from XML.
            progress = Math.max(min, Math.min(max, progress));
            trackHeight = ta.getDimension(10, trackHeight);
            // The XML value is treated as a thumb diameter, then halved and kept at 1 px or more.
            thumbRadius = Math.max(1f, ta.getDimension(8, thumbRadius * 2f) / 2f);
            focusScale = ta.getFloat(7, focusScale);
            progressColor = ta.getColor(3, progressColor);
            trackColor = ta.getColor(9, trackColor);
            bufferColor = ta.getColor(0, bufferColor);
            thumbColor = ta.getColor(5, thumbColor);
            thumbFocusColor = ta.getColor(6, thumbFocusColor);
            showTicks = ta.getBoolean(4, false);
            ta.recycle();
        }

        trackPaint.setStyle(Paint.Style.FILL);
        bufferPaint.setStyle(Paint.Style.FILL);
        tickPaint.setStyle(Paint.Style.FILL);
        tickPaint.setColor(0x66FFFFFF);
        tickLabelPaint.setStyle(Paint.Style.FILL);
        tickLabelPaint.setTextAlign(Paint.Align.CENTER);
        tickLabelPaint.setColor(0xB3FFFFFF);
        progressPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbFocusPaint.setStyle(Paint.Style.FILL);
        // Copies the color fields into the paints; every color setter calls it again.
        refreshPaintColors();

        setFocusable(true);
        setClickable(true);
    }

    /**
     * Raises max when it falls below the new min, sets step to 1 so progress snaps to whole units
     * from min, then re-clamps progress and notifies the listener.
     */
    public void setMin(long min) {
        this.min = min;
        if (this.max < this.min) {
            this.max = this.min;
        }
        step = 1;
        setProgressInternal(progress, false);
    }

    @Override
    public final void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        setThumbBackgroundVisible(gainFocus);
    }

    public int getMax() {
        return Math.round(max);
    }

    public void setBufferColor(int color) {
        bufferColor = color;
        refreshPaintColors();
        invalidate();
    }

    public void setFocusScale(float scale) {
        focusScale = Math.max(1f, scale);
        requestLayout();
        invalidate();
    }

    /**
     * Lowers min when it exceeds the new max, then re-clamps and re-snaps progress and notifies
     * the listener even if the value did not change.
     */
    public void setMax(long max) {
        this.max = max;
        if (this.max < this.min) {
            this.min = this.max;
        }
        setProgressInternal(progress, false);
    }

    public int getMin() {
        return Math.round(min);
    }

    public void setOnSeekChangeListener(SeekBarCallback listener) {
        onSeekChangeListener = listener;
    }

    /**
     * Resets track and buffer to fixed colors and lets the caller choose only the progress color.
     */
    public void setPlaybackColors(int progressColor) {
        setProgressColor(progressColor);
        setTrackColor(0xCCFFFFFF);
        setBufferColor(0xFF9E9E9E);
    }

    public void setProgressColor(int color) {
        progressColor = color;
        refreshPaintColors();
        invalidate();
    }

    public void setSecondaryProgress(long secondaryProgress) {
        // Clamped and snapped like progress, then raised to progress, so the buffer is never drawn
        // behind the played part.
        this.secondaryProgress = snapToStep(Math.max(min, Math.min(max, secondaryProgress)));
        if (this.secondaryProgress < progress) this.secondaryProgress = progress;
        invalidate();
    }

    public void setThumbBackgroundVisible(boolean visible) {
        thumbBackgroundVisible = visible;
        invalidate();
    }

    public void setThumbColor(int color) {
        thumbColor = color;
        refreshPaintColors();
        invalidate();
    }

    public void setThumbEnlarged(boolean enlarged) {
        thumbEnlarged = enlarged;
        // During a drag the flag is only stored; the release in onTouchEvent reads it to pick the
        // final size.
        if (!isTouching) {
            animateThumbTo(enlarged ? focusScale : 1.0f);
        }
        invalidate();
    }

    public void setThumbFocusBgColor(int color) {
        thumbFocusColor = color;
        thumbFocusPaint.setColor(color);
        invalidate();
    }

    public void setThumbSize(float size) {
        thumbRadius = Math.max(1f, size / 2f);
        requestLayout();
        invalidate();
    }

    public void setTrackColor(int color) {
        trackColor = color;
        refreshPaintColors();
        invalidate();
    }

    public void setTrackHeight(float height) {
        trackHeight = Math.max(1f, height);
        requestLayout();
        invalidate();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Stops the update listener from invalidating a view that is no longer attached.
        if (thumbAnimator != null) {
            thumbAnimator.cancel();
            thumbAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a parent from taking over the gesture once a drag starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                isTouching = true;
                animateThumbTo(focusScale);
                if (onSeekChangeListener != null) {
                    onSeekChangeListener.onDismiss();
                }
                // The thumb jumps to the touch point at once, before any move events arrive.
                updateProgressFromX(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgressFromX(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                // Returns to the enlarged size if focus or a caller asked for it, otherwise to
                // normal size.
                animateThumbTo(thumbEnlarged ? focusScale : 1.0f);
                if (onSeekChangeListener != null) {
                    onSeekChangeListener.bindSeekBar(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float cy, startX, endX, radius;

        if (!showTicks) {
            cy = getHeight() / 2f;
            startX = getPaddingLeft();
            endX = getWidth() - getPaddingRight();
            radius = trackHeight / 2f;

            trackRect.set(startX, cy - radius, endX, cy + radius);
            canvas.drawRoundRect(trackRect, radius, radius, trackPaint);

            // The buffer bar extends to the larger of progress and secondaryProgress, so it always
            // covers the progress bar drawn on top of it.
            float pct = Math.max(0f, Math.min(1f, (Math.max(progress, secondaryProgress) - min) / getRange()));
            startX = getPaddingLeft();
            // trackRect keeps the track's left, top and bottom; only right moves, and it never
            // goes left of the start.
            trackRect.right = Math.max(trackRect.left, startX + getTrackWidth() * pct);
            canvas.drawRoundRect(trackRect, radius, radius, bufferPaint);

            pct = Math.max(0f, Math.min(1f, (progress - min) / getRange()));
            startX = getPaddingLeft();
            trackRect.right = Math.max(trackRect.left, startX + getTrackWidth() * pct);
            canvas.drawRoundRect(trackRect, radius, radius, progressPaint);

            // With padding 10, track width 200 and progress at 25 percent of the range, the thumb
            // centre lands at x 60.
            float progressX = startX + getTrackWidth() * pct;
            float scaledRadius = thumbRadius * thumbScale;

            // Focus ring behind the thumb, only shown when thumbBackgroundVisible
            if (thumbBackgroundVisible && thumbFocusColor != 0) {
                thumbFocusPaint.setColor(thumbFocusColor);
                // The ring radius is 1.45 times the scaled thumb, the same factor onMeasure
                // reserves room for.
                canvas.drawCircle(progressX, cy, scaledRadius * 1.45f, thumbFocusPaint);
            }
            canvas.drawCircle(progressX, cy, scaledRadius, thumbPaint);
        } else {
            float dp = density > 0 ? density : getResources().getDisplayMetrics().density;
            if (dp <= 0) dp = 1f;

            float labelHeight = 0f;
            if (showTickLabels) {
                labelHeight = 14.5f * dp;
                // Ranges with more than 8 whole units get slightly smaller labels.
                if (Math.max(1, Math.round(max - min)) > 8) labelHeight = 13.5f * dp;
            }
            tickLabelPaint.setTextSize(Math.max(1f, labelHeight));

            startX = getPaddingLeft();
            endX = startX + getTrackWidth();
            // A step of 1 or less draws one tick per unit, and n counts the gaps between ticks;
            // min 0, max 10 and step 2 give n = 5, and progress 6 gives activeTick 3.
            float s = step > 1 ? step : 1;
            int n = Math.max(1, Math.round((max - min) / s));
            int activeTick = Math.max(0, Math.min(n, Math.round((progress - min) / s)));

            float baseTR = thumbRadius;
            float focusTR = baseTR * focusScale;
            float thumbR = baseTR * thumbScale;
            float rowH = Math.max(trackHeight, focusTR);
            // The dot row sits 4 dp below the top padding plus the larger of track height and
            // enlarged thumb radius, so the enlarged thumb always fits above it.
            float rowTop = 4f * dp + (rowH + getPaddingTop());
            float lineH = Math.max(1f, trackHeight / 2f);
            // Labels sit one enlarged thumb radius below the row, plus the label height and a 1.5
            // dp gap.
            float labelY = rowTop + focusTR + (showTickLabels ? labelHeight + 1.5f * dp : 0f);

            trackRect.set(startX, rowTop - lineH, endX, rowTop + lineH);
            canvas.drawRoundRect(trackRect, lineH, lineH, trackPaint);

            // The progress line ends exactly at the active tick rather than at the raw progress.
            float steps = n == 0 ? 0f : activeTick / (float) n;
            trackRect.right = Math.max(trackRect.left, startX + getTrackWidth() * steps);
            canvas.drawRoundRect(trackRect, lineH, lineH, progressPaint);

            float tickR = Math.max(dp * 2f, trackHeight * 0.65f);
            int every = 1;
            // Every tick is labelled up to 8 gaps, every second tick up to 12, and beyond that
            // about every n/8th tick (n = 20 labels every 3rd); with a step above 1 the spacing is
            // at least 5 ticks.
            if (n > 12) every = Math.max(2, Math.round(n / 8f));
            else if (n > 8) every = 2;
            if (s > 1) every = Math.max(every, 5);

            for (int i = 0; i <= n; i++) {
                float pct = n == 0 ? 0f : i / (float) n;
                float cx = startX + getTrackWidth() * pct;
                int value = Math.round(min + i * s);

                // Ticks before the thumb take the progress color, the thumb replaces the active
                // tick, and later ticks take the track color.
                if (i < activeTick) {
                    tickPaint.setColor(progressColor);
                    canvas.drawCircle(cx, rowTop, tickR, tickPaint);
                } else if (i == activeTick) {
                    if (thumbBackgroundVisible && thumbFocusColor != 0) {
                        thumbFocusPaint.setColor(thumbFocusColor);
                        canvas.drawCircle(cx, rowTop, thumbR * 1.45f, thumbFocusPaint);
                    }
                    thumbPaint.setColor(thumbColor);
                    canvas.drawCircle(cx, rowTop, thumbR, thumbPaint);
                } else {
                    tickPaint.setColor(trackColor);
                    canvas.drawCircle(cx, rowTop, tickR, tickPaint);
                }

                // The last tick and a tick whose value is 0 are always labelled, whatever the
                // spacing.
                if (showTickLabels && (i % every == 0 || i == n || value == 0)) {
                    canvas.drawText(String.valueOf(value), cx, labelY, tickLabelPaint);
                }
            }
            thumbPaint.setColor(thumbColor);
        }
    }

    @Override
    public final void onMeasure(int w, int h) {
        float dp;
        if (showTicks) {
            dp = density > 0 ? density : getResources().getDisplayMetrics().density;
            if (dp <= 0) dp = 1f;
        } else {
            dp = getResources().getDisplayMetrics().density;
        }

        float labelH = showTicks && showTickLabels ? 18f * dp + 12f * dp : 0f;
        float tickH = showTicks && !showTickLabels ? 6f * dp : labelH;
        // Height fits the focus ring at full enlargement, 1.45 times the enlarged thumb diameter,
        // plus 8 dp and the tick or label strip; at density 2, a 16 px thumb radius and focus
        // scale 1.35 with no ticks, this gives ceil(78.64) = 79 px before padding.
        int contentH = (int) Math.ceil(8f * dp + (thumbRadius * focusScale * 1.45f * 2f + tickH));
        int measuredH = contentH + getPaddingTop() + getPaddingBottom();

        // Width comes only from the suggested minimum and the parent's spec.
        setMeasuredDimension(
                resolveSize(getSuggestedMinimumWidth(), w),
                resolveSize(Math.max(measuredH, getSuggestedMinimumHeight()), h)
        );
    }

    public void setProgress(long progress) {
        // Programmatic changes report fromUser as false to the listener.
        setProgressInternal(progress, false);
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return progress;
    }

    public int getSecondaryProgress() {
        return Math.round(secondaryProgress);
    }

    public void setShowTickLabels(boolean show) {
        if (showTickLabels == show) return;
        showTickLabels = show;
        requestLayout();
        invalidate();
    }

    /**
     * Does nothing if the value is unchanged; turning ticks on stores the display density, or 1 if
     * that reads 0 or less.
     */
    public void setShowTicks(boolean showTicks) {
        if (this.showTicks == showTicks) return;
        this.showTicks = showTicks;
        if (showTicks) {
            float d = getResources().getDisplayMetrics().density;
            density = d > 0 ? d : 1f;
        }
        requestLayout();
        invalidate();
    }

    public void setStep(float step) {
        // Zero or negative values are ignored and the old step stays; otherwise progress is
        // re-snapped at once.
        if (step <= 0) return;
        this.step = step;
        setProgressInternal(progress, false);
    }

    @Deprecated
    public void setThumbHighlight(boolean highlight) {
        setThumbEnlarged(highlight);
    }

    public final void animateThumbTo(float target) {
        if (thumbAnimator != null) {
            thumbAnimator.cancel();
        }
        // Starts from the current thumbScale, so replacing a running animation continues from
        // where it stopped without a jump.
        thumbAnimator = ValueAnimator.ofFloat(thumbScale, target);
        thumbAnimator.setDuration(140);
        thumbAnimator.setInterpolator(new DecelerateInterpolator());
        thumbAnimator.addUpdateListener(animation -> {
            thumbScale = (Float) animation.getAnimatedValue();
            invalidate();
        });
        thumbAnimator.start();
    }

    public final void refreshPaintColors() {
        trackPaint.setColor(trackColor);
        bufferPaint.setColor(bufferColor);
        progressPaint.setColor(progressColor);
        thumbPaint.setColor(thumbColor);
        thumbFocusPaint.setColor(thumbFocusColor);
    }

    public final float getRange() {
        float range = max - min;
        // A zero range returns 1, so the percentage math in onDraw and updateProgressFromX never
        // divides by zero; with min equal to max, every percentage is then 0.
        return range == 0 ? 1f : range;
    }

    public final void setProgressInternal(float value, boolean animate) {
        // Clamping before snapping, with snapToStep clamping again afterwards, keeps progress
        // inside min and max even when a step overshoots the end.
        progress = snapToStep(Math.max(min, Math.min(max, value)));
        invalidate();
        if (onSeekChangeListener != null) {
            seekEvent.actionBarView = this;
            seekEvent.finalVisibility = Math.round(progress);
            // canceled (here: from user) is true only for calls from updateProgressFromX, since every other caller
            // passes false.
            seekEvent.canceled = animate;
            onSeekChangeListener.bindActionMode(seekEvent);
        }
    }

    public final float snapToStep(float value) {
        if (step <= 0) return value;
        // With min 0 and step 5, 12 becomes 10 and 13 becomes 15; with max 13 the 15 would pass
        // the end, so the clamp after rounding brings it back to 13.
        value = min + Math.round((value - min) / step) * step;
        return Math.max(min, Math.min(max, value));
    }

    public final void updateProgressFromX(float x) {
        float start = getPaddingLeft();
        // An x left of the padding gives 0 and one right of the track gives 1; a zero-width view
        // always yields min.
        float pct = getTrackWidth() <= 0 ? 0f : (x - start) / getTrackWidth();
        pct = Math.max(0f, Math.min(1f, pct));
        setProgressInternal(min + getRange() * pct, true);
    }

    public final float getTrackWidth() {
        // Never negative, even when the padding is wider than the view.
        return Math.max(0f, getWidth() - getPaddingLeft() - getPaddingRight());
    }
}
