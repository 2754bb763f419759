/*
 * Loading indicator of three vertical bars that rise and fall like a music level meter. Each bar
 * has a height (fraction of the view height) and a signed step; every frame, run by the animation
 * task at frameRate frames per second while animating is set, moves the heights by their steps
 * and turns a step around when its bar reaches the top or bottom.
 */
package com.github.tvbox.osc.ui.tv.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MusicLoadingView extends View {

    private static final float MIN_HEIGHT = 0.2F;
    private static final float MAX_HEIGHT = 1.0F;

    public boolean animating;
    public int frameRate = 30;
    public float barHeight1 = 0.3F;
    public float barStep1 = 0.05F;
    public float barHeight2 = 0.8F;
    public float barStep2 = -0.07F;
    public float barHeight3 = 0.5F;
    public float barStep3 = 0.06F;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MusicLoadingView(Context context) {
        this(context, null);
    }

    public MusicLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    public float nextHeight(float height, float step) {
        return Math.max(MIN_HEIGHT, Math.min(MAX_HEIGHT, height + step));
    }

    public float nextStep(float height, float step) {
        if ((height >= MAX_HEIGHT && step > 0) || (height <= MIN_HEIGHT && step < 0)) {
            return -step;
        }
        return step;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float barWidth = w / 5.0F;
        float[] heights = {barHeight1, barHeight2, barHeight3};
        for (int i = 0; i < 3; i++) {
            float left = barWidth * (i * 2);
            canvas.drawRect(left, h - h * heights[i], left + barWidth, h, paint);
        }
    }
}
