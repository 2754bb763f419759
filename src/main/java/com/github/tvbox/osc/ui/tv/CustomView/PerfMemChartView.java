/*
 * Draws a stacked bar chart of up to 60 samples, each split into Java, native and other amounts
 * held in three parallel ring buffers. onDraw walks the buffers from oldest to newest and scales
 * every bar against the largest stacked total, rounded up to a multiple of 100. It draws a legend
 * row, then four grid intervals with labels in a right-hand axis column, then one bar per sample.
 * All sizes go through spToPx, so the layout follows the user's font scale.
 */
package com.github.tvbox.osc.ui.tv.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PerfMemChartView extends View {

    /**
     * Number of valid samples in the ring buffers; the index math in onDraw assumes a value from 0
     * to 60.
     */
    public int count;
    /**
     * Slot just after the newest sample; it must stay within 0 to 59 so that head minus count plus
     * 60 is never negative.
     */
    public int head;
    public final float[] javaHistory = new float[60];
    public final float[] nativeHistory = new float[60];
    public final float[] otherHistory = new float[60];

    public final Paint javaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint nativePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint axisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint legendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every bar segment, so drawing allocates nothing.
     */
    public final RectF barRect = new RectF();

    public PerfMemChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        javaPaint.setColor(0xFF4FC3F7);
        nativePaint.setColor(0xFF81C784);
        otherPaint.setColor(0xFF9E9E9E);
        gridPaint.setColor(0x22FFFFFF);
        gridPaint.setStrokeWidth(1f);
        axisTextPaint.setColor(0x99FFFFFF);
        axisTextPaint.setTextSize(spToPx(10f));
        legendPaint.setColor(0x99FFFFFF);
        legendPaint.setTextSize(spToPx(10f));
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        if (w <= 0 || h <= 0) return;

        float legendH = spToPx(16f);
        float top = legendH + spToPx(4f);
        float bottom = h - spToPx(12f);
        float chartH = bottom - top;
        if (chartH <= 0) return;

        // Legend
        float legY = spToPx(10f);
        float legX = 0;
        legX = drawLegend(canvas, legX, legY, javaPaint.getColor(), "Java");
        legX = drawLegend(canvas, legX, legY, nativePaint.getColor(), "Native");
        drawLegend(canvas, legX, legY, otherPaint.getColor(), "其他");

        // Compute max of the stacked totals, rounded up to a multiple of 100
        float maxMB = 0f;
        for (int i = 0; i < count; i++) {
            // Maps i to a ring slot so that i = 0 is the oldest sample; with head 5 and count 60
            // it starts at slot 5 and wraps round to end at slot 4.
            int idx = (head - count + i + javaHistory.length) % javaHistory.length;
            float total = javaHistory[idx] + nativeHistory[idx] + otherHistory[idx];
            if (total > maxMB) maxMB = total;
        }
        // A peak total of 237 becomes 300, giving grid labels 0, 75, 150, 225 and 300; an empty or
        // all-zero history still gives 100, so the bar heights below never divide by zero.
        maxMB = Math.max(100f, (float) (Math.ceil(maxMB / 100f) * 100.0));

        // Grid
        int gridLines = 4;
        float rightAxisW = spToPx(36f);
        // The right strip holds the axis labels; the chart keeps at least 40 sp even when the view
        // is narrower.
        float chartW = Math.max(spToPx(40f), w - rightAxisW);
        for (int i = 0; i <= gridLines; i++) {
            float y = bottom - (chartH * i / (float) gridLines);
            canvas.drawLine(0, y, chartW, y, gridPaint);
            float val = maxMB * i / (float) gridLines;
            String label = String.valueOf(Math.round(val));
            canvas.drawText(label, chartW + spToPx(4f), y + spToPx(3f), axisTextPaint);
        }

        // The grid and labels are drawn even with no samples; only the bars need data.
        if (count == 0) return;

        // The x slots always assume 60 samples, so a partly filled history sits on the left; at
        // chartW 600 each slot is 10 px, the bar 5.5 px and its left gap 2.25 px.
        float slotW = chartW / 60f;
        float barW = Math.max(1f, slotW * 0.55f);
        float offsetX = (slotW - barW) / 2f;

        for (int i = 0; i < count; i++) {
            int idx = (head - count + i + javaHistory.length) % javaHistory.length;
            float x = i * slotW + offsetX;

            float jh = javaHistory[idx] / maxMB * chartH;
            float nh = nativeHistory[idx] / maxMB * chartH;
            float oh = otherHistory[idx] / maxMB * chartH;

            // Segments stack from the bottom up as other, native, Java; each next rect starts at
            // the previous one's top.
            barRect.set(x, bottom - oh, x + barW, bottom);
            canvas.drawRect(barRect, otherPaint);

            barRect.set(x, barRect.top - nh, x + barW, barRect.top);
            canvas.drawRect(barRect, nativePaint);

            barRect.set(x, barRect.top - jh, x + barW, barRect.top);
            canvas.drawRect(barRect, javaPaint);
        }
    }

    public final float drawLegend(Canvas canvas, float x, float y, int color, String text) {
        float boxSize = spToPx(7f);
        legendPaint.setColor(color);
        canvas.drawRect(x, y - boxSize, x + boxSize, y, legendPaint);
        legendPaint.setColor(0x99FFFFFF);
        canvas.drawText(text, x + boxSize + spToPx(3f), y, legendPaint);
        // Returns the x where the next legend entry starts: box, gap, text width and a 12 sp
        // spacer.
        return x + boxSize + spToPx(3f) + legendPaint.measureText(text) + spToPx(12f);
    }

    public final float spToPx(float sp) {
        return sp * getResources().getDisplayMetrics().scaledDensity;
    }
}
