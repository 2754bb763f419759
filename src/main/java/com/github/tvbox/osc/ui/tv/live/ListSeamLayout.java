/*
 * Horizontal LinearLayout that, while DebugState is enabled, paints a gradient wash behind its
 * visible children and a thin glowing spindle in each narrow gap between neighbouring children.
 * Both are drawn in dispatchDraw: the wash before the children and the seams after them, so the
 * seams sit on top. Gradient shaders are cached in fields and rebuilt only when their geometry or
 * colours change. The gravity field mirrors the layout gravity and sets which way the wash runs.
 * prepareRecycler is a static helper that attaches the shared seamAttachListener to a RecyclerView
 * and forces its existing children to one item height.
 */
package com.github.tvbox.osc.ui.tv.live;

import app.runtime.ScreenSizeHelper;
import runtime.SubscribeTask;
import runtime.SeamAttachListener;

import app.log.DebugState;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public class ListSeamLayout extends LinearLayout {
    /**
     * Sizes are in dp and are converted with display density at draw time; CENTER_START and
     * CENTER_END place the half-bright stops of the seam gradient, and FADE_END_POS places the
     * middle stop of the wash.
     */
    private static final float SEAM_MIN_DP = 0.6f;
    private static final float SEAM_MIN_GAP_DP = 6.0f;
    private static final float SEAM_MIN_VIEW_DP = 48.0f;
    private static final float SEAM_WIDTH_DP = 0.7f;
    private static final float FADE_END_POS = 0.55f;
    private static final float CENTER_START = 0.18f;
    private static final float CENTER_END = 0.82f;

    public final Paint seamPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path seamPath = new Path();
    public LinearGradient seamShader;
    public int seamRoundHeight;
    public LinearGradient fadeShader;
    public float fadeStart;
    public float fadeEnd;
    public int[] fadeColors;

    public static final SeamAttachListener seamAttachListener = new SeamAttachListener();

    public int gravity = Gravity.START;
    public final float curveWidth;

    /**
     * Removing before adding keeps the listener registered once, even when this is called
     * repeatedly on the same RecyclerView; null is ignored. A child gets
     * ScreenSizeHelper.itemHeight only when that height is positive and differs from the child's
     * current height, so unchanged views trigger no relayout.
     */
    public static void prepareRecycler(RecyclerView rv) {
        if (rv == null) return;
        rv.removeOnChildAttachStateChangeListener(seamAttachListener);
        rv.addOnChildAttachStateChangeListener(seamAttachListener);
        rv.getRecycledViewPool().a();

        int th = ScreenSizeHelper.itemHeight;
        if (th > 0) {
            for (int i = 0; i < rv.getChildCount(); i++) {
                View cv = rv.getChildAt(i);
                if (cv == null) continue;
                ViewGroup.LayoutParams lp = cv.getLayoutParams();
                if (lp == null) continue;
                if (lp.height != th) {
                    lp.height = th;
                    cv.setLayoutParams(lp);
                }
            }
        }
    }

    public ListSeamLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Field initializers run after the superclass constructor, so gravity is START here even
        // if the superclass applied another value; reading android:gravity restores the XML value.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.gravity});
            try {
                gravity = a.getInt(0, Gravity.START);
            } finally {
                a.recycle();
            }
        }
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        // curveWidth is the seam's control-point offset in pixels, at least 0.6: density 2.0 gives
        // 1.4, and density 0.75 gives 0.525, which is raised to 0.6.
        curveWidth = Math.max(SEAM_MIN_DP, density * SEAM_WIDTH_DP);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // The wash needs at least three colours from SubscribeTask.gradientColors and covers the
        // bounding box of all visible children with non-zero size.
        if (DebugState.isEnabled() && getOrientation() == LinearLayout.HORIZONTAL) {
            int[] fc = SubscribeTask.gradientColors;
            if (fc != null && fc.length >= 3) {
                int l = Integer.MAX_VALUE;
                int t = Integer.MAX_VALUE;
                int r = Integer.MIN_VALUE;
                int b = Integer.MIN_VALUE;
                int cc = getChildCount();
                boolean has = false;
                for (int i = 0; i < cc; i++) {
                    View v = getChildAt(i);
                    if (v.getVisibility() != View.VISIBLE || v.getWidth() <= 0 || v.getHeight() <= 0) continue;
                    has = true;
                    l = Math.min(l, v.getLeft());
                    t = Math.min(t, v.getTop());
                    r = Math.max(r, v.getRight());
                    b = Math.max(b, v.getBottom());
                }
                if (has && r > l && b > t) {
                    // With the END or RIGHT gravity bits set, the gradient runs from the right
                    // edge to the left, so its first colour sits on the side the gravity points
                    // to.
                    boolean rtl = (gravity & Gravity.END) == Gravity.END ||
                            (gravity & Gravity.RIGHT) == Gravity.RIGHT;
                    float x0 = rtl ? r : l;
                    float x1 = rtl ? l : r;
                    // The colour array is compared by reference, so a new array holding equal
                    // values still rebuilds the shader.
                    if (fadeShader == null || fadeStart != x0 || fadeEnd != x1 || fadeColors != fc) {
                        fadeShader = new LinearGradient(
                                x0, 0f, x1, 0f,
                                fc,
                                fc.length == 3 ? new float[]{0f, FADE_END_POS, 1f} : null,
                                Shader.TileMode.CLAMP);
                        fadeStart = x0;
                        fadeEnd = x1;
                        fadeColors = fc;
                    }
                    fadePaint.setShader(fadeShader);
                    canvas.drawRect(l, t, r, b, fadePaint);
                }
            }
        }
        // Children are drawn over the wash, and the seam pass below then draws over the children.
        super.dispatchDraw(canvas);
        if (!DebugState.isEnabled() || getOrientation() != LinearLayout.HORIZONTAL) return;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // At density 2.0, a seam needs one neighbour at least 96 px wide and a gap of at most 12
        // px; negative gaps from overlapping children also qualify.
        final int minThickness = (int) (SEAM_MIN_VIEW_DP * dm.density);
        int maxGap = (int) (SEAM_MIN_GAP_DP * dm.density);
        View prev = null;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View cur = getChildAt(i);
            // Hidden or zero-width children are skipped and never become prev, so a seam can join
            // two children that have an invisible one between them.
            if (cur.getVisibility() != View.VISIBLE || cur.getWidth() <= 0) continue;

            if (prev != null) {
                boolean hasRealView = prev.getWidth() >= minThickness || cur.getWidth() >= minThickness;
                if (hasRealView) {
                    int gap = cur.getLeft() - prev.getRight();
                    if (gap <= maxGap) {
                        int seamLeft = prev.getRight();
                        int seamRight = cur.getLeft();
                        float seamX = (seamLeft + seamRight) / 2f;
                        // The seam spans only the vertical overlap of both children, and it is
                        // dropped when that overlap is under 8 px.
                        float top = Math.max(prev.getTop(), cur.getTop());
                        float bottom = Math.min(prev.getBottom(), cur.getBottom());
                        float height = bottom - top;
                        if (height >= 8f) {
                            float centerY = height / 2f;
                            float halfWidth = curveWidth;

                            // 两条二次曲线围成的细长梭形缝隙
                            seamPath.reset();
                            // The path is built at the origin and placed by translate. With its
                            // control points at plus and minus curveWidth, each quadratic curve
                            // bulges only half that far at its middle, so the spindle is
                            // curveWidth wide in total.
                            seamPath.moveTo(0f, 0f);
                            seamPath.quadTo(halfWidth, centerY, 0f, height);
                            seamPath.quadTo(-halfWidth, centerY, 0f, 0f);
                            seamPath.close();

                            // The shader is cached by rounded height, so seams of the same height
                            // share one gradient; its alpha rises from clear at both ends to its
                            // peak at the centre.
                            int roundH = Math.round(height);
                            if (seamShader == null || seamRoundHeight != roundH) {
                                seamShader = new LinearGradient(
                                        0f, 0f, 0f, roundH,
                                        new int[]{
                                                0x00FFFFFF,
                                                0x38FFFFFF,
                                                0xA8FFFFFF,
                                                0x38FFFFFF,
                                                0x00FFFFFF
                                        },
                                        new float[]{0f, CENTER_START, 0.5f, CENTER_END, 1f},
                                        Shader.TileMode.CLAMP);
                                seamRoundHeight = roundH;
                            }
                            seamPaint.setShader(seamShader);

                            int saved = canvas.save();
                            canvas.translate(seamX, top);
                            canvas.drawPath(seamPath, seamPaint);
                            canvas.restoreToCount(saved);
                        }
                    }
                }
            }
            prev = cur;
        }
    }

    /**
     * Keeps the field in step with the layout, so the wash direction follows gravity changed in
     * code.
     */
    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
        this.gravity = gravity;
    }
}
