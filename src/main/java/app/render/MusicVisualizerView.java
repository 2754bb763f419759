/*
 * Draws an audio player backdrop in one of two styles. Each style first renders its own background
 * once into a 672x378 bitmap covering the 960x540 design frame plus margins, and keeps it; onDraw
 * stretches it 20% past each view edge. The animated style also moves the background with
 * sine-driven zoom, drift and tilt, and adds glow blobs and dust. The foreground is then drawn in
 * 960x540 design units, letterboxed by the smaller scale factor: a still disc card with fixed bars
 * when staticStyle is set, otherwise drawVisualizer's beat rings, rotating cover, progress arc,
 * spectrum bars and timed lyrics. Frame callbacks are posted and removed through startVisualizing
 * and stopVisualizing as attach, visibility, pause and style change, and resuming shifts the
 * nanosecond clocks so paused time is skipped.
 */
package app.render;

import app.log.PageBatch;
import app.log.TimedValue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Choreographer;
import android.view.View;

import java.util.List;

import xyz.doikki.videoplayer.render.MeasureHelper;

/**
 * Audio player backdrop: an animated scene with the cover disc, pulse rings, spectrum bars
 * and scrolling lyrics, or a still channel card when the static style is on.
 */
public final class MusicVisualizerView extends View {

    /**
     * Sizes barX, barLevels and the bar buffers, and sets how many bars the two animated bar rows
     * draw; the static card's bar loop and its 328f / 44 pitch use the same 44 as literals.
     */
    private static final int SPECTRUM_BAR_COUNT = 44;
    private static final int LYRIC_CONTEXT_RADIUS = 3;
    /**
     * Must be a power of two for the bit-reversal table below, whose bit count works out to 9 for
     * 512.
     */
    private static final int FFT_SIZE = 512;
    /**
     * Half the transform size, the number of twiddle factors stored in cosTable and sinTable.
     */
    private static final int FFT_BINS = FFT_SIZE / 2;

    /**
     * Holds each index with its 9 low bits reversed, for example 1 maps to 256 and 3 maps to 384.
     */
    public static final int[] BIT_REVERSE = new int[FFT_SIZE];
    /**
     * cosTable and sinTable hold cos and sin of -2*pi*i/512 for i in [0, 256); for example i = 128
     * gives an angle of -pi/2, so cos 0 and sin -1.
     */
    public static final float[] cosTable = new float[FFT_BINS];
    public static final float[] sinTable = new float[FFT_BINS];

    // Bit-reversal permutation and twiddle factors for a 512-point FFT.
    static {
        // Ends as the smallest count with 1 << bits >= FFT_SIZE, which is 9 for 512.
        int bits = 0;
        while ((1 << bits) < FFT_SIZE) bits++;
        for (int i = 0; i < FFT_SIZE; i++) {
            int reversed = 0;
            // Each set bit b of i is moved to position bits-1-b; for i = 6 (binary 000000110),
            // bits 1 and 2 land at 7 and 6, giving 192.
            for (int b = 0; b < bits; b++) if (((i >> b) & 1) != 0) reversed |= 1 << (bits - 1 - b);
            BIT_REVERSE[i] = reversed;
        }
        for (int i = 0; i < FFT_BINS; i++) {
            // The negative angle gives the e^(-j...) twiddle factors of a forward transform.
            double angle = -2.0 * Math.PI * i / FFT_SIZE;
            cosTable[i] = (float) Math.cos(angle);
            sinTable[i] = (float) Math.sin(angle);
        }
    }

    public static final float LN2 = (float) Math.log(2.0);

    /**
     * Turns the measure specs into the view size in onMeasure, using the scale type passed through
     * setScaleType.
     */
    public final MeasureHelper measureHelper = new MeasureHelper();
    /**
     * Its initial 960x540 value is overwritten on every onDraw with the view bounds grown by 20%
     * on each side.
     */
    public final RectF bitmapRect = new RectF(0f, 0f, 960f, 540f);
    /**
     * Filtering smooths the scaled background and the scaled cover crops, which are all drawn with
     * this paint.
     */
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    /**
     * Reset every frame; it stays identity in the static style and carries the background motion
     * otherwise.
     */
    public final Matrix bitmapMatrix = new Matrix();

    /**
     * Both glow paints use a unit-radius gradient that drawGlowBlob scales up to size, and ADD
     * blending so the glow brightens what is under it.
     */
    public final Paint leftGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint rightGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dustPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dust particle state for 46 particles: positions are fractions of the view size and speeds
     * and drifts are fractions per time unit, all set once in the constructor from fixed modular
     * formulas, so every instance gets the same layout.
     */
    public final float[] dustX = new float[46];
    public final float[] dustY = new float[46];
    public final float[] dustSpeed = new float[46];
    public final float[] dustDrift = new float[46];
    public final float[] dustPhase = new float[46];

    public final float[] dustSize = new float[46];
    public final Paint outerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint innerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint thinRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arcCorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint gradientPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint gradientPaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint gradientPaint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix shaderMatrix = new Matrix();
    /**
     * Left edges of 44 bars on a 5.681818 pitch starting at 355, so the bars span 355 to 605, the
     * same range as leftBarGradient.
     */
    public final float[] barX = new float[SPECTRUM_BAR_COUNT];
    /**
     * Per-bar levels, starting at 0.05; drawVisualizer reads them as a fraction where a bar is 5 +
     * 50 * value tall, and averages the first six to get the loudness level that drives beats and
     * glow.
     */
    public final float[] barLevels = new float[SPECTRUM_BAR_COUNT];

    public final float[] sampleBufferA = new float[FFT_SIZE];
    public final float[] sampleBufferB = new float[FFT_SIZE];
    /**
     * Filled in the constructor with Hann window coefficients.
     */
    public final float[] hannWindow = new float[FFT_SIZE];
    public final float[] sampleBufferC = new float[FFT_SIZE];
    public final float[] barBufferA = new float[SPECTRUM_BAR_COUNT];
    public final float[] barBufferB = new float[SPECTRUM_BAR_COUNT];
    public final float[] barBufferC = new float[SPECTRUM_BAR_COUNT];
    public final float[] barBufferD = new float[SPECTRUM_BAR_COUNT];
    /**
     * beatRadii, beatAlphas and beatWidths form five round-robin slots of expanding pulse rings; a
     * slot whose alpha is zero or below is idle and skipped.
     */
    public final float[] beatRadii = new float[5];
    public final float[] beatAlphas = new float[5];
    public final float[] beatWidths = new float[5];
    public final Paint sweepRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint sweepGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint particlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint greenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint hintTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Paint discRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint discShinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint discGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint pageArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint waveBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint rimGlowSweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint rimSweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint discRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint topGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint haloDiscPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final Paint haloRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint lyricHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint lyricTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint subtitleTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final RectF lyricRect = new RectF();
    public final Rect sourceRect = new Rect();
    public final Path clipPath = new Path();
    public final RectF progressRect = new RectF();
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressGlowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint waveBarsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fadeMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint vignettePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outerHaloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint midRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint coverShadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint noteTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final Paint accentLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint lyricWordPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint nameTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public final TextPaint artistTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * staticBackground and animatedBackground are each built the first time onDraw runs in that
     * style and then reused; they are drawn in design units and scaled, so a size change does not
     * rebuild them.
     */
    public Bitmap staticBackground;
    public Bitmap animatedBackground;
    /**
     * Only a centered square crop is drawn, and only while the bitmap is non-null and not
     * recycled; otherwise a note glyph takes its place.
     */
    public Bitmap coverBitmap;

    /**
     * An empty title is replaced by a fixed placeholder when drawn, and an empty subtitle by a
     * fixed label.
     */
    public String title = "";
    public String subtitle = "";

    /**
     * Posted to and removed from the Choreographer as the frame callback; it gets this view at
     * construction.
     */
    public final WaveAnimator frameTicker;
    /**
     * Read as sorted by ascending timestamp: the lookup in drawVisualizer stops at the first entry
     * later than the position.
     */
    public List<PageBatch> lyrics;
    /**
     * -1 while the position is before the first line's timestamp.
     */
    public int currentLyricIndex;
    /**
     * Eased toward currentLyricIndex by 18% of the gap each drawVisualizer call, so the list
     * glides between lines.
     */
    public float lyricScroll;

    public boolean paused;
    public boolean staticStyle;
    public boolean attachedToWindow;
    /**
     * Guards against posting the frame callback twice and against removing one that was never
     * posted.
     */
    public boolean frameScheduled;

    public long startNanos;
    /**
     * The clock for all motion in this view; drawVisualizer treats it as seconds when it clamps
     * the frame step to 0.1 and reads a 0.033 default. startVisualizing sets it to zero.
     */
    public float animationTime;
    public long lastNanos;
    public long lastFrameNanos;
    /**
     * animationTime seen by the previous drawVisualizer call; zero means there was no previous
     * frame, so the default step is used.
     */
    public float lastFrameSec;

    public volatile long frameNanos;

    public float startTime;
    /**
     * When the last beat ring was spawned; it times the next spawn and the 0.3 halo pulse after a
     * beat.
     */
    public float lastBeatTime;
    public int beatCounter;
    /**
     * The previous frame's level, used to detect a sharp rise.
     */
    public float lastLevel;
    public int frameCounter;
    public int sampleCount;
    public long lastSampleNanos;

    /**
     * The playback position in ms is progressBaseMs plus the ms elapsed since playStartNanos,
     * capped at durationMs; playStartNanos of 0 means the position does not advance.
     */
    public long progressBaseMs;
    public long durationMs;
    public long playStartNanos;
    /**
     * Shown under the title only in the static style, and only when not empty.
     */
    public CharSequence caption = "";
    /**
     * Non-zero from a pause until the matching resume, which uses it to shift the clocks.
     */
    public long pauseStartNanos;
    /**
     * One gradient shared by three paints, so a change to its local matrix affects all of them.
     */
    public final LinearGradient leftBarGradient;
    /**
     * Its local matrix is translated each frame by up to 370 units; since the gradient is 370 wide
     * (556 to 926) with REPEAT tiling, the wrap at 370 causes no visible jump.
     */
    public final LinearGradient waveGradient;
    /**
     * Centered on the static disc at (480, 206) and used for its rim strokes.
     */
    public final SweepGradient sweepGradient;
    public final float barWidth;

    /**
     * The baseline that puts the note glyph's vertical center at y = 268; glyph bounds have a
     * negative top, so a top of -130 and bottom of 10 would give 268 + 60 = 328.
     */
    public final float noteBaseY;

    /**
     * Each row is x, y, radius and phase of a twinkling dot in design units; drawVisualizer turns
     * the phase into an alpha offset.
     */
    public static final float[][] ripples = {
        {118f, 92f, 1.6f, 0f}, {304f, 58f, 1.2f, 2f}, {700f, 82f, 1.8f, 4f},
        {864f, 150f, 1.3f, 1f}, {906f, 330f, 1.9f, 5f}, {140f, 430f, 1.5f, 3f},
        {268f, 486f, 1.2f, .5f}, {762f, 430f, 1.7f, 2.5f}, {640f, 500f, 1.3f, 4.5f},
        {420f, 74f, 1.4f, 1.5f}, {86f, 286f, 1.3f, 3.5f}
    };

    /**
     * Builds every paint and shader once, in 960x540 design coordinates, so drawing allocates
     * little per frame; the view starts GONE.
     */
    public MusicVisualizerView(Context context) {
        super(context, null);
        frameTicker = new WaveAnimator(this);
        setBackgroundColor(0xff020208);

        this.barWidth = 3.0681818f;

        for (int i = 0; i < SPECTRUM_BAR_COUNT; i++) {
            // Centers bar i on the pitch; for i = 0 that is 355 + 2.84 - 1.53, a left edge of
            // about 356.3.
            barX[i] = 355f + (i + .5f) * 5.681818f - barWidth / 2f;
            barLevels[i] = .05f;
        }
        // Dividing by FFT_SIZE - 1 gives a symmetric window that is 0 at both ends and close to 1
        // in the middle.
        for (int i = 0; i < FFT_SIZE; i++) hannWindow[i] = .5f - (.5f * (float) Math.cos(2.0 * Math.PI * i / (FFT_SIZE - 1)));
        outerRingPaint.setStyle(Paint.Style.STROKE);
        outerRingPaint.setColor(0xffc9b6ff);
        outerRingPaint.setAlpha(41);
        outerRingPaint.setStrokeWidth(6f);
        innerRingPaint.setStyle(Paint.Style.STROKE);
        innerRingPaint.setColor(Color.WHITE);
        innerRingPaint.setAlpha(51);
        innerRingPaint.setStrokeWidth(1f);
        thinRingPaint.setStyle(Paint.Style.STROKE);
        thinRingPaint.setColor(Color.WHITE);
        thinRingPaint.setAlpha(14);
        thinRingPaint.setStrokeWidth(.8f);
        // One diagonal gradient shared by the glow and core arc paints, which differ only in width
        // and alpha.
        LinearGradient coverArcGradient = new LinearGradient(480f, 94f, 622f, 194f,
                new int[]{0xffff2d8d, 0xff8b5cf6, 0xff00e5ff}, null, Shader.TileMode.CLAMP);
        arcGlowPaint.setStyle(Paint.Style.STROKE);
        arcGlowPaint.setShader(coverArcGradient);
        arcGlowPaint.setAlpha(115);
        arcGlowPaint.setStrokeWidth(5f);
        arcGlowPaint.setStrokeCap(Paint.Cap.ROUND);
        arcCorePaint.setStyle(Paint.Style.STROKE);
        arcCorePaint.setShader(coverArcGradient);
        arcCorePaint.setStrokeWidth(2.2f);
        arcCorePaint.setStrokeCap(Paint.Cap.ROUND);
        // REPEAT tiling over a 250-unit span lets a shifted local matrix scroll the colors without
        // a seam.
        leftBarGradient = new LinearGradient(355f, 0f, 605f, 0f,
                new int[]{0xff00e5ff, 0xffc084fc, 0xffff2d8d, 0xff00e5ff}, new float[]{0f, .34f, .68f, 1f}, Shader.TileMode.REPEAT);
        gradientPaint1.setShader(leftBarGradient);
        gradientPaint2.setShader(leftBarGradient);
        gradientPaint3.setShader(leftBarGradient);

        Typeface themeBold = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        titlePaint.setColor(0xfff2f4ff);
        titlePaint.setTextSize(34f);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTypeface(themeBold);
        hintTextPaint.setColor(0xff8286ac);
        hintTextPaint.setTextSize(14f);
        hintTextPaint.setTextAlign(Paint.Align.LEFT);
        greenPaint.setColor(0xff00e5ff);
        particlePaint.setColor(Color.WHITE);

        discRingPaint.setStyle(Paint.Style.STROKE);
        discRingPaint.setColor(0x26ffffff);
        discRingPaint.setStrokeWidth(1.2f);
        discShinePaint.setShader(new LinearGradient(330f, 56f, 630f, 356f,
                new int[]{0xe63a8bff, 0xe6a96dff, 0xe6e83c8c}, null, Shader.TileMode.CLAMP));
        // Centered on the static disc; it fades to transparent at radius 228, so the 246-radius
        // circle drawn with it ends transparent.
        discGlowPaint.setShader(new RadialGradient(480f, 206f, 228f,
                new int[]{0x8c00e5ff, 0x40a96dff, 0}, new float[]{.32f, .62f, 1f}, Shader.TileMode.CLAMP));
        pageArcPaint.setStyle(Paint.Style.STROKE);
        pageArcPaint.setStrokeCap(Paint.Cap.ROUND);
        pageArcPaint.setColor(0xccffffff);
        pageArcPaint.setStrokeWidth(2.4f);
        lyricTextPaint.setColor(0xfff2f4ff);
        lyricTextPaint.setTextSize(30f);
        lyricTextPaint.setTextAlign(Paint.Align.CENTER);
        lyricTextPaint.setTypeface(themeBold);
        subtitleTextPaint.setColor(0xff9aa2c8);
        subtitleTextPaint.setTextSize(14f);
        subtitleTextPaint.setTextAlign(Paint.Align.CENTER);
        subtitleTextPaint.setLetterSpacing(.06f);
        topGlowPaint.setShader(new RadialGradient(450f, 166f, 202.5f,
                new int[]{0xff2a2438, 0xff14111f, 0xff05040a}, new float[]{0f, .55f, 1f}, Shader.TileMode.CLAMP));

        haloRingPaint.setStyle(Paint.Style.STROKE);
        haloRingPaint.setColor(0xff8a7fb8);
        haloRingPaint.setStrokeWidth(.7f);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setColor(0xccffffff);
        trackPaint.setStrokeWidth(7f);
        trackPaint.setAlpha(55);
        lyricHighlightPaint.setShader(new LinearGradient(454f, 180f, 506f, 232f,
                new int[]{0xff3a8bff, 0xffa96dff, 0xffe83c8c}, null, Shader.TileMode.CLAMP));
        lyricHighlightPaint.setAlpha(210);

        // Centered at (250, 268), the visualizer disc center, so rotating the canvas around that
        // point spins the colors around the rings.
        SweepGradient redOrangeBlueRingGradient = new SweepGradient(250f, 268f,
                new int[]{0xffff2d8d, 0xff8b5cf6, 0xff00e5ff, 0xffff2d8d}, null);
        sweepGradient = new SweepGradient(480f, 206f,
                new int[]{0xffff2d8d, 0xff8b5cf6, 0xff00e5ff, 0xffff2d8d}, null);
        rimSweepPaint.setStyle(Paint.Style.STROKE);
        rimSweepPaint.setStrokeCap(Paint.Cap.ROUND);
        rimSweepPaint.setStrokeWidth(2.6f);
        rimSweepPaint.setShader(sweepGradient);
        rimGlowSweepPaint.setStyle(Paint.Style.STROKE);
        rimGlowSweepPaint.setStrokeCap(Paint.Cap.ROUND);
        rimGlowSweepPaint.setStrokeWidth(9f);
        rimGlowSweepPaint.setShader(sweepGradient);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(3.6f);
        progressPaint.setShader(redOrangeBlueRingGradient);
        progressGlowPaint.setStyle(Paint.Style.STROKE);
        progressGlowPaint.setStrokeCap(Paint.Cap.ROUND);
        progressGlowPaint.setStrokeWidth(10f);
        progressGlowPaint.setShader(redOrangeBlueRingGradient);
        progressDotPaint.setColor(Color.WHITE);
        midRingPaint.setStyle(Paint.Style.STROKE);
        midRingPaint.setStrokeWidth(2f);
        midRingPaint.setShader(redOrangeBlueRingGradient);
        sweepRingPaint.setStyle(Paint.Style.STROKE);
        sweepRingPaint.setShader(redOrangeBlueRingGradient);
        sweepGlowPaint.setStyle(Paint.Style.STROKE);
        sweepGlowPaint.setShader(redOrangeBlueRingGradient);
        // Transparent out to 72% of the radius, then darkens toward the rim and clears again at
        // the edge, shading just outside the disc.
        vignettePaint.setShader(new RadialGradient(256f, 277f, 192f,
                new int[]{0, 0x8c000000, 0x40000000, 0}, new float[]{.72f, .86f, .95f, 1f}, Shader.TileMode.CLAMP));
        outerHaloPaint.setStyle(Paint.Style.STROKE);
        outerHaloPaint.setStrokeWidth(2.8f);
        outerHaloPaint.setColor(0xffbdebff);
        accentLinePaint.setStyle(Paint.Style.STROKE);
        accentLinePaint.setStrokeCap(Paint.Cap.ROUND);
        accentLinePaint.setStrokeWidth(2.2f);
        accentLinePaint.setColor(0xff00e5ff);
        coverShadePaint.setShader(new LinearGradient(120f, 138f, 380f, 398f,
                new int[]{0xff1c2740, 0xff241c3c, 0xff32182e}, null, Shader.TileMode.CLAMP));
        noteTextPaint.setColor(Color.WHITE);
        noteTextPaint.setTextAlign(Paint.Align.CENTER);
        noteTextPaint.setTypeface(themeBold);
        // The cyan shadow gives the note glyph a glow in both styles.
        noteTextPaint.setShadowLayer(22f, 0f, 0f, 0xdd00e5ff);
        noteTextPaint.setTextSize(184f);
        Rect r2 = new Rect();
        noteTextPaint.getTextBounds("♫", 0, 1, r2);
        // Uses the glyph bounds at the 184 size set just above, so the result holds only for that
        // size.
        noteBaseY = 268f - (r2.top + r2.bottom) / 2f;
        // Unit-radius gradients here are scaled to size by drawGlowBlob.
        leftGlowPaint.setShader(new RadialGradient(0f, 0f, 1f,
                new int[]{0x3c00c8ff, 0x1600c8ff, 0x0000c8ff}, new float[]{0f, .42f, 1f}, Shader.TileMode.CLAMP));
        leftGlowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        rightGlowPaint.setShader(new RadialGradient(0f, 0f, 1f,
                new int[]{0x34b02bff, 0x14ff2d8d, 0}, new float[]{0f, .46f, 1f}, Shader.TileMode.CLAMP));
        rightGlowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        for (int i = 0; i < dustX.length; i++) {
            // The dust formulas scatter values without randomness; for i = 1 they give x 0.80, y
            // 0.78, speed 0.006 + 3 * 0.0016 = 0.0108, drift 0.004 + 2 * 0.0034 = 0.0108 and size
            // 0.7 + 3 * 0.34 = 1.72.
            dustX[i] = ((i * 67 + 13) % 100) / 100f;
            dustY[i] = ((i * 149 + 29) % 100) / 100f;
            dustSpeed[i] = .006f + (i * 31 % 7) * .0016f;
            dustDrift[i] = .004f + (i * 17 % 5) * .0034f;
            dustPhase[i] = i * .87f;
            dustSize[i] = .7f + (i * 13 % 5) * .34f;
        }
        waveGradient = new LinearGradient(556f, 0f, 926f, 0f,
                new int[]{0xff00e5ff, 0xffc084fc, 0xffff2d8d, 0xff00e5ff}, new float[]{0f, .34f, .68f, 1f}, Shader.TileMode.REPEAT);
        waveBarsPaint.setShader(waveGradient);
        // DST_OUT removes what is under it by its own alpha; this gradient runs from clear at y
        // 475 to opaque at 504, so the mirrored bars fade out downward.
        fadeMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        fadeMaskPaint.setShader(new LinearGradient(0f, 475f, 0f, 504f,
                new int[]{0x00ffffff, 0x99ffffff, 0xffffffff}, new float[]{0f, .55f, 1f}, Shader.TileMode.CLAMP));
        lyricWordPaint.setTextAlign(Paint.Align.LEFT);
        nameTextPaint.setTextAlign(Paint.Align.CENTER);
        nameTextPaint.setColor(0xfff2f4ff);
        nameTextPaint.setTextSize(24f);
        nameTextPaint.setTypeface(themeBold);
        artistTextPaint.setTextAlign(Paint.Align.CENTER);
        artistTextPaint.setColor(0xff9aa2c8);
        artistTextPaint.setTextSize(14f);
        artistTextPaint.setLetterSpacing(.04f);
        // Starts hidden; onVisibilityChanged starts the frame loop once the view is shown.
        setVisibility(GONE);
    }

    /**
     * Maps a 0..1 fraction to a 0..255 alpha, clamping out-of-range values and truncating; 0.5
     * gives 127, 1.2 gives 255, and NaN gives 0 because both comparisons fail and the int cast of
     * NaN is 0.
     */
    public static int toAlpha(float value) {
        float scaled = value * 255f;
        if (scaled <= 0f) {
            return 0;
        }
        if (scaled >= 255f) {
            return 255;
        }
        return (int) scaled;
    }

    /**
     * Allocates a paint and shader on every call, and is only called while a cached background is
     * being built. A unit circle with a unit gradient is scaled into an rx by ry ellipse; since
     * rotate comes before scale, the ellipse axes are tilted 16 degrees.
     */
    public static void drawGlowEllipse(Canvas canvas, float cx, float cy, float rx, float ry, int[] colors, float[] stops) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new RadialGradient(0f, 0f, 1f, colors, stops, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.translate(cx, cy);
        canvas.rotate(-16f);
        canvas.scale(rx, ry);
        canvas.drawCircle(0f, 0f, 1f, paint);
        canvas.restore();
    }

    /**
     * Center is given as fractions of the view and the radius as a fraction of its shorter side;
     * on a 1920x1080 view rPct 0.66 gives a radius of 712.8 pixels.
     */
    public static void drawGlowBlob(float xPct, float yPct, float rPct, int w, int h, Canvas c, Paint p) {
        float r = rPct * Math.min(w, h);
        c.save();
        c.translate(xPct * w, yPct * h);
        c.scale(r, r);
        c.drawCircle(0, 0, 1, p);
        c.restore();
    }

    // Blends two opaque colors; the start blue channel is taken as 255, which holds for both callers.
    public static int lerpColor(float t, int from, int to) {
        int fromRed = from >> 16 & 0xff;
        int fromGreen = from >> 8 & 0xff;
        // Channels are interpolated and truncated one by one; for t = 0.5 from 0xff00e5ff to
        // 0xffb06bff, red is 0 + 176 * 0.5 = 88, green 229 + (107 - 229) * 0.5 = 168 and blue
        // stays 255, giving 0xff58a8ff.
        return (int) (((to & 0xff) - 255) * t + 255)
                | ((int) (((to >> 8 & 0xff) - fromGreen) * t + fromGreen) << 8
                | ((int) (((to >> 16 & 0xff) - fromRed) * t + fromRed) << 16 | 0xff000000));
    }

    // Cyan -> violet -> pink ramp for t in [0, 1].
    public static int heatColor(float t) {
        // Each half of the range is stretched to 0..1; t = 0.25 is halfway from cyan to violet,
        // 0xff58a8ff, and t = 0.75 is halfway from violet to pink.
        return t < .5f ? lerpColor(t * 2f, 0xff00e5ff, 0xffb06bff) : lerpColor((t - .5f) * 2f, 0xffb06bff, 0xffff2d8d);
    }

    /**
     * Clears lyrics, cover and playback clock but leaves title, subtitle and caption, then asks
     * for a redraw.
     */
    public final void resetProgress() {
        lyrics = null;
        coverBitmap = null;
        progressBaseMs = 0;
        durationMs = 0;
        playStartNanos = 0;
        currentLyricIndex = 0;
        lyricScroll = 0;
        invalidate();
    }

    /**
     * Draws the animated foreground in design units. It derives the position and loudness, spawns
     * and ages beat rings, draws the disc, cover and progress arc, then the spectrum bars and
     * their reflection, the title block and the lyrics. It writes state that carries across
     * frames: beat slots, lastLevel, lastFrameSec, currentLyricIndex and lyricScroll, so it must
     * run once per frame.
     */
    public final void drawVisualizer(Canvas canvas) {
        float t = animationTime;
        for (float[] r : ripples) {
            // Alpha swings from 0.12 to 0.55 of 255, about 30 to 140, with a period of about 6
            // time units, each dot offset by its phase.
            int alpha = (int) ((.12f + .43f * (.5f + .5f * (float) Math.sin(1.047f * t + r[3]))) * 255f);
            particlePaint.setAlpha(alpha);
            particlePaint.setStrokeWidth(0f);
            canvas.drawCircle(r[0], r[1], r[2], particlePaint);
        }

        final long pos;
        // Without a duration the position is just progressBaseMs and does not advance; with one,
        // progressBaseMs 10000, a start 2.5 s ago and a duration of 60000 give 12500 ms and a
        // progress of about 0.208.
        long d = durationMs;
        if (d <= 0) {
            pos = progressBaseMs;
        } else {
            long since = (playStartNanos == 0) ? 0 : (System.nanoTime() - playStartNanos) / 1_000_000L;
            long p = (progressBaseMs) + Math.max(0, since);
            pos = (d > 0) ? Math.min(p, d) : p;
        }
        final float dur = (d > 0) ? Math.min(1f, pos / (float) d) : 0f;

        // The mean of the first six bar levels, capped at 1.
        final float level;
        {
            float s = 0f;
            for (int i = 0; i < 6; i++) s += barLevels[i];
            level = Math.min(1f, s / 6f);
        }
        final float dtf;
        {
            // The frame step is clamped to [0, 0.1] so a long stall does not jump the rings, and
            // 0.033 is used on the first frame after a reset.
            float last = lastFrameSec;
            dtf = (last <= 0f) ? .033f : Math.max(0f, Math.min(.1f, animationTime - last));
        }
        lastFrameSec = animationTime;
        float[] bw = beatWidths, ba = beatAlphas, br = beatRadii;

        // A beat fires when the level is above 0.16 and either rose by more than 0.03 since the
        // last frame or 0.8 has passed since the last beat, or when it is above 0.12 and 1.2 has
        // passed; a level of 0.2 after 0.15 fires on the rise.
        if ((level > .16f && (level - lastLevel > .03f || animationTime - lastBeatTime > .8f))
                || (level > .12f && animationTime - lastBeatTime > 1.2f)) {
            // The counter picks slots round robin, so a sixth beat reuses the oldest slot.
            int i = (beatCounter++) % 5;
            // New rings start at 175, just outside the 174-radius disc.
            br[i] = 175f;
            ba[i] = .64f + .12f * level;
            bw[i] = 2.2f + 1.4f * level;
            lastBeatTime = animationTime;
        }
        lastLevel = level;

        final float speed = 160f + 130f * level;

        // Each ring grows by speed * dtf and loses 1.05 alpha per unit of time; life falls from 1
        // at radius 174 to 0 at 314. At level 0 a ring needs about 0.87 to reach 314 but its 0.64
        // alpha runs out after about 0.61, so it fades out first.
        for (int i = 0; i < 5; i++) {
            if (ba[i] <= 0f) continue;
            br[i] += speed * dtf;
            ba[i] -= 1.05f * dtf;
            if (ba[i] <= 0f) {
                ba[i] = 0f;
                continue;
            }
            float life = 1f - (br[i] - 174f) / 140f;
            if (life <= 0f) {
                ba[i] = 0f;
                continue;
            }
            int a = toAlpha(ba[i] * (float) Math.pow(life, 1.3f));
            float w = bw[i] * (.34f + .66f * life);

            canvas.save();
            // Rotating 70 degrees per unit of time around the disc center spins the sweep gradient
            // along each ring.
            canvas.rotate(animationTime * 70f, 250f, 268f);
            sweepGlowPaint.setStrokeWidth(w * 3f);
            // A glow three times the width at 17% alpha, then the ring itself, then a thinner echo
            // at 95.5% of the radius.
            sweepGlowPaint.setAlpha((int) (a * .17f));
            canvas.drawCircle(250f, 268f, br[i], sweepGlowPaint);
            sweepRingPaint.setStrokeWidth(w);
            sweepRingPaint.setAlpha(a);
            canvas.drawCircle(250f, 268f, br[i], sweepRingPaint);
            sweepRingPaint.setStrokeWidth(w * .55f);
            sweepRingPaint.setAlpha((int) (a * .32f));
            canvas.drawCircle(250f, 268f, br[i] * .955f, sweepRingPaint);
            canvas.restore();
        }

        vignettePaint.setAlpha(toAlpha(.8f + .2f * level));
        canvas.drawCircle(256f, 277f, 192f, vignettePaint);
        drawDisc(canvas, 250f, 268f, 174f);
        float sinceBeat = animationTime - lastBeatTime;
        // The pulse is 1 at a beat and falls quadratically to 0 over 0.3; at 0.15 after a beat it
        // is 0.25, which brightens the halo and pushes it out by 1.05.
        float pulse = (sinceBeat >= 0f && sinceBeat < .3f) ? (1f - sinceBeat / .3f) : 0f;
        pulse *= pulse;
        outerHaloPaint.setStrokeWidth(2.8f);
        outerHaloPaint.setAlpha(toAlpha(.24f + .26f * level + .2f * pulse));
        canvas.drawCircle(250f, 268f, 174.8f + 4.2f * pulse, outerHaloPaint);

        canvas.drawCircle(250f, 268f, 130f, coverShadePaint);

        Bitmap cover = coverBitmap;
        // The cover is clipped to a 130-radius circle and turns once per 24 units of time; a
        // 300x200 source is cropped to the square (50, 0, 250, 200) before scaling.
        if (cover != null && !cover.isRecycled()) {
            Path clip = clipPath;
            clip.reset();
            clip.addCircle(250f, 268f, 130f, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            canvas.rotate(t / 24f * 360f, 250f, 268f);
            // lyricRect serves as a scratch rectangle here; nothing later reads this value back.
            RectF dst = lyricRect;
            dst.set(250f - 130f, 268f - 130f, 250f + 130f, 268f + 130f);
            Bitmap src = coverBitmap;
            int sw = src.getWidth(), sh = src.getHeight();
            int s = Math.min(sw, sh);
            Rect from = sourceRect;
            from.set((sw - s) / 2, (sh - s) / 2, (sw + s) / 2, (sh + s) / 2);
            canvas.drawBitmap(src, from, dst, bitmapPaint);
            canvas.restore();
        } else {
            canvas.save();
            // With no usable cover the note glyph turns instead, once per 18 units of time.
            canvas.rotate(t / 18f * 360f, 250f, 268f);
            canvas.drawText("♫", 250f, noteBaseY, noteTextPaint);
            canvas.restore();
        }

        RectF pr = progressRect;
        pr.set(250f - 122f, 268f - 122f, 250f + 122f, 268f + 122f);
        canvas.save();
        // The ring turns once per 16 units of time, and since the progress arc is drawn inside
        // this rotation, its start at -90 and the end dot turn with it.
        canvas.rotate((t % 16f) / 16f * 360f, 250f, 268f);
        midRingPaint.setAlpha(toAlpha(.16f + .14f * level));
        canvas.drawCircle(250f, 268f, 122f, midRingPaint);
        if (dur > .0004f) {
            // Progress maps to at most 359.7 degrees; at a progress of 0.25 the sweep is about
            // 89.9, so the dot sits near (372, 268) in the rotated frame.
            float e = dur * 359.7f;
            progressGlowPaint.setStrokeWidth(5f + 4f * level);
            progressGlowPaint.setAlpha(toAlpha(.36f + .3f * level));
            canvas.drawArc(pr, -90f, e, false, progressGlowPaint);
            progressPaint.setStrokeWidth(1.8f + 1.2f * level);
            canvas.drawArc(pr, -90f, e, false, progressPaint);
            double end = Math.toRadians(e - 90f);
            float px = 250f + 122f * (float) Math.cos(end), py = 268f + 122f * (float) Math.sin(end);
            progressDotPaint.setAlpha(210);
            canvas.drawCircle(px, py, 2.6f, progressDotPaint);
            progressDotPaint.setAlpha(60);
            canvas.drawCircle(px, py, 6f, progressDotPaint);
        }
        canvas.restore();

        // The shift grows 52 units per time unit and wraps at 370, the width of waveGradient, so
        // the wrap matches the tiling.
        float sweep = (animationTime * 52f) % 370f;
        shaderMatrix.setTranslate(sweep, 0f);
        waveGradient.setLocalMatrix(shaderMatrix);

        // Mirrored bars below the baseline, faded out by the DST_OUT mask.
        int save = canvas.saveLayer(554f, 472f, 928f, 508f, null);
        // Bars sit on an 8.409091 pitch from 556, so 44 bars span 370 units; the reflection starts
        // at 475, three units below the baseline, and is half height. The layer keeps the DST_OUT
        // mask from erasing the background.
        for (int i = 0; i < SPECTRUM_BAR_COUNT; i++) {
            float value = barLevels[i];
            float x = 556f + (i + 0.5f) * 8.409091f;
            waveBarsPaint.setAlpha(toAlpha(0.28f + value * .16f));
            canvas.drawRoundRect(x - 2.5227275f, 475f, x + 2.5227275f, 475f + (5f + 50f * value) * .5f,
                    1.6f, 1.6f, waveBarsPaint);
        }
        // Drawn inside the layer so the erase only affects the reflected bars before the layer is
        // merged back.
        canvas.drawRect(554f, 472f, 928f, 508f, fadeMaskPaint);
        canvas.restoreToCount(save);

        // The main bars grow upward from y 472, from 5 to 55 units tall, and are more opaque as
        // their level rises.
        for (int i = 0; i < SPECTRUM_BAR_COUNT; i++) {
            float hv = barLevels[i];
            float x = 556f + (i + 0.5f) * 8.409091f;
            waveBarsPaint.setAlpha(toAlpha(0.86f + 0.14f * hv));
            canvas.drawRoundRect(x - 2.5227275f, 472f - (5f + 50f * hv), x + 2.5227275f, 472f, 1.6f, 1.6f, waveBarsPaint);
        }

        List<PageBatch> ly = lyrics;
        // The title block sits at 282 when there are no lyrics and moves up to 112 to leave room
        // for them.
        float nameY = (ly == null || ly.isEmpty()) ? 282f : 112f;
        // This paint's constructor settings are overwritten here on every frame, so changing them
        // in the constructor has no effect on this drawing.
        nameTextPaint.setTextAlign(Paint.Align.LEFT);
        nameTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        nameTextPaint.setTextSize(34f);
        nameTextPaint.setColor(Color.WHITE);
        nameTextPaint.setShadowLayer(12f, 0, 0, 0x9900e5ff);
        // Ellipsized to 370 units, the same width as the bar row and the lyric column.
        String displayTitle = (TextUtils.isEmpty(title)) ? "未命名频道" :
                TextUtils.ellipsize(title, nameTextPaint, 370f, TextUtils.TruncateAt.END).toString();
        canvas.drawText(displayTitle, 556f, nameY, nameTextPaint);

        artistTextPaint.setTextAlign(Paint.Align.LEFT);
        artistTextPaint.setTypeface(Typeface.DEFAULT);
        artistTextPaint.setTextSize(18f);
        artistTextPaint.setColor(0xffa8bbd8);
        artistTextPaint.clearShadowLayer();
        CharSequence artistText = (TextUtils.isEmpty(subtitle)) ? "直播" : subtitle;
        artistText = TextUtils.ellipsize(artistText, artistTextPaint, 370f, TextUtils.TruncateAt.END);
        canvas.drawText(artistText, 0, artistText.length(), 556f, nameY + 30f, artistTextPaint);

        canvas.drawLine(556f, nameY + 44f, 556f + 46f, nameY + 44f, accentLinePaint);

        if (ly != null && !ly.isEmpty()) {
            if (ly != null && !ly.isEmpty()) {
                final List<PageBatch> lyricList = ly;
                // A linear scan keeps the last entry whose timestamp is not after the position;
                // with timestamps 0, 5000 and 9000 and a position of 7000 the index is 1.
                if (pos < lyricList.get(0).timestamp) {
                    currentLyricIndex = -1;
                } else {
                    int idx = 0;
                    for (int i = 0; i < lyricList.size(); i++) {
                        if (lyricList.get(i).timestamp <= pos) idx = i;
                        else break;
                    }
                    currentLyricIndex = idx;
                }
            }
            lyricScroll += (currentLyricIndex - lyricScroll) * .18f;
            float lineProgress = 0f;
            if (currentLyricIndex >= 0 && currentLyricIndex < ly.size()) {
                long ts = lyrics.get(currentLyricIndex).timestamp;
                long nts;
                // A line ends at the next timestamp, or for the last line at the duration if it is
                // later, else 4000 ms after it starts; at least 600 ms is assumed, so 5000 to 9000
                // at position 7000 gives 0.5.
                if (currentLyricIndex + 1 < ly.size())
                    nts = lyrics.get(currentLyricIndex + 1).timestamp;
                else {
                    nts = (durationMs > ts) ? durationMs : ts + 4000;
                }
                lineProgress = Math
                        .max(0f, Math.min(1f, (pos - ts) / (float) Math.max(600, nts - ts)));
            }

            // The scroll is clamped at zero so a -1 index does not pull the window below the first
            // line; only lines within three of its floor are considered.
            final float sc = Math.max(0f, lyricScroll);
            final int start = Math.max(0, (int) Math.floor(sc) - LYRIC_CONTEXT_RADIUS);
            final int end = Math.min(ly.size() - 1, (int) Math.floor(sc) + LYRIC_CONTEXT_RADIUS);
            for (int i = start; i <= end; i++) {
                // Weight falls linearly to zero at 3.7 rows and alpha follows 0.1 + 0.9 * weight
                // squared; at 0.6 rows away the size is 17 + 5 * 0.5 = 19.5 and the weight about
                // 0.84, and lines under 0.6 away count as focused.
                float offset = i - sc, ad = Math.abs(offset);
                if (ad > LYRIC_CONTEXT_RADIUS + .7f) continue;
                float f = 1f - ad / (LYRIC_CONTEXT_RADIUS + .7f);
                boolean focused = ad < .6f;
                float size = 17f + 5f * Math.max(0f, 1f - ad / 1.2f);
                lyricWordPaint.setTextSize(size);
                lyricWordPaint.setTypeface(Typeface.DEFAULT);
                lyricWordPaint.setColor(focused ? Color.WHITE : 0xffcfd6f2);
                lyricWordPaint.setShader(null);
                lyricWordPaint.setAlpha(toAlpha(0.1f + .9f * f * f));
                lyricWordPaint.clearShadowLayer();
                CharSequence line = ly.get(i).label;
                // Word-timed lines that fit are highlighted word by word instead of ellipsized.
                boolean anim = focused && i == currentLyricIndex && lyrics.get(i).items != null
                        && !lyrics.get(i).items.isEmpty()
                        && lyricWordPaint.measureText(line, 0, line.length()) <= 370f;
                if (!anim)
                    line = TextUtils.ellipsize(line, lyricWordPaint, 370f, TextUtils.TruncateAt.END);
                // Lines sit 32 units apart around y 300, and the 0.34 * size term shifts the
                // baseline down to center the text on its slot.
                float y = 300f + offset * 32f + size * .34f;
                canvas.drawText(line, 0, line.length(), 556f, y, lyricWordPaint);
                // The highlighted copy is a gradient redraw of the same line, clipped to the first
                // rev units so the colored part grows as the line plays.
                if (focused && i == currentLyricIndex) {
                    float width = lyricWordPaint.measureText(line, 0, line.length());
                    float rev = -1f;
                    if (anim) {
                        List<TimedValue> ws = lyrics.get(i).items;
                        if (ws == null || ws.isEmpty()) rev = -1f;
                        else {
                            // Finished words add their full width and the current word adds a
                            // share proportional to elapsed time; widths 40 and 60, the second
                            // timed 1000 to 2000, and a position of 1500 give 40 + 30 = 70.
                            float rp = 0f;
                            for (int j = 0; j < ws.size(); j++) {
                                TimedValue u = ws.get(j);
                                float uw = lyricWordPaint.measureText(u.name);
                                if (pos >= u.lastAccess) {
                                    rp += uw;
                                    continue;
                                }
                                if (pos <= u.createdAt) break;
                                rp += uw * (pos - u.createdAt) / Math.max(1,
                                        u.lastAccess - u.createdAt);
                                break;
                            }
                            rev = rp;
                        }
                    } else rev = width * lineProgress;
                    if (rev > .5f) {
                        // The text gradient is cached and rebuilt only when the line width changes
                        // by more than half a unit.
                        if (textGradient == null || Math.abs(width - lastTextWidth) > .5f) {
                            textGradient = new LinearGradient(556f, 0, 556f + width, 0,
                                    new int[]{0xff7fe9ff, 0xffc9a8ff, 0xffff9cc7}, null,
                                    Shader.TileMode.CLAMP);
                            lastTextWidth = width;
                        }
                        lyricWordPaint.setShader(textGradient);
                        lyricWordPaint.clearShadowLayer();
                        lyricWordPaint.setAlpha(232);
                        canvas.save();
                        canvas.clipRect(556f, y - size * 1.25f, 556f + rev, y + size * .65f);
                        canvas.drawText(line, 0, line.length(), 556f, y, lyricWordPaint);
                        canvas.restore();
                        lyricWordPaint.setShader(null);
                    }
                }
            }
            // Cleared so the next frame's first line does not inherit the highlight shader.
            lyricWordPaint.setShader(null);
        }
    }

    /**
     * NaN never equals anything, so the first drawDisc call always builds the shader.
     */
    public float lastHaloX = Float.NaN, lastHaloY = Float.NaN, lastHaloR = Float.NaN;

    /**
     * Draws a dark disc lit from the upper left, with its gradient center offset by -0.24r and
     * -0.30r and radius 1.32r, then nine groove rings from 0.784r to 0.976r, every third one
     * brighter. Both styles use this paint with different geometry, so switching style rebuilds
     * the shader once.
     */
    public final void drawDisc(Canvas canvas, float cx, float cy, float r) {
        final Paint disc = haloDiscPaint;

        // The shader is rebuilt only when the disc geometry changes.
        if (cx != lastHaloX || cy != lastHaloY || r != lastHaloR) {
            disc.setShader(new RadialGradient(cx - .24f * r, cy - .30f * r, 1.32f * r,
                    new int[]{0xff3e424c, 0xff1d1f25, 0xff0a0b0f}, new float[]{0f, .55f, 1f}, Shader.TileMode.CLAMP));

            lastHaloX = cx;
            lastHaloY = cy;
            lastHaloR = r;
        }
        canvas.drawCircle(cx, cy, r, disc);

        final Paint ring = haloRingPaint;
        // The color is set again on every call because setAlpha below changes this paint's alpha.
        ring.setColor(0xffe4e9f1);

        for (int k = 1; k <= 9; k++) {
            ring.setAlpha(k % 3 == 0 ? 26 : 12);
            canvas.drawCircle(cx, cy, (.76f + k * .024f) * r, ring);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // A view without a size draws nothing, and the cached backgrounds are not built yet.
        final int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) return;

        Paint paint = bitmapPaint;

        if (staticStyle) {
            if (this.staticBackground == null) {
                // Drawn at half scale, the 672x378 bitmap covers 1344x756 design units; the
                // translate of 192 and 108 puts the 960x540 frame in the middle, which is why the
                // fill spans -192 to 1152 and -108 to 648.
                Bitmap bitmap = Bitmap.createBitmap(672, 378, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);
                c.scale(.5f, .5f);
                c.translate((bitmap.getWidth() * 2 - 960) / 2f, (bitmap.getHeight() * 2 - 540) / 2f);
                Paint bp = new Paint(Paint.ANTI_ALIAS_FLAG);
                bp.setShader(new LinearGradient(0, -108, 0, 648,
                        new int[]{0xff05060c, 0xff0b0f1b, 0xff04050a}, new float[]{0, .42f, 1}, Shader.TileMode.CLAMP));
                c.drawRect(-192, -108, 960 + 192, 540 + 108, bp);
                drawGlowEllipse(c, 190, 120, 560, 340, new int[]{0x4d0e7f8c, 0x140e7f8c, 0x000e7f8c}, new float[]{0, .45f, 1});
                drawGlowEllipse(c, 810, 430, 560, 320, new int[]{0x4d8c1e5e, 0x148c1e5e, 0x008c1e5e}, new float[]{0, .45f, 1});
                drawGlowEllipse(c, 480, 206, 430, 340, new int[]{0x3300cfe8, 0x0f00cfe8, 0x0000cfe8}, new float[]{0, .5f, 1});
                Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
                ring.setStyle(Paint.Style.STROKE);
                ring.setStrokeWidth(1);
                // Thirteen rings around the disc center, 30 units apart, with alpha stepping from
                // 20 down to a floor of 3.
                for (int i = 0; i < 13; i++) {
                    float cx = 480, cy = 206, r = 202 + i * 30;
                    ring.setColor(0xffffffff);
                    ring.setAlpha(Math.max(3, (int) (20 - i * 1.5f)));
                    c.drawCircle(cx, cy, r, ring);
                }
                ring.setStyle(Paint.Style.FILL);
                // 64 faint specks whose positions come from multiplying the index and wrapping, so
                // the pattern is the same on every build.
                for (int i = 0; i < 64; i++) {
                    float x = 20 + (i * 157) % 920, y = 16 + (i * 233) % 508;
                    ring.setColor(0xffcfe8ff);
                    ring.setAlpha(8 + (i * 7) % 24);
                    c.drawCircle(x, y, .7f + (i % 3) * .45f, ring);
                }
                // A wide ellipse that is clear in the middle and darkens toward the edges.
                drawGlowEllipse(c, 480, 248, 787, 443, new int[]{0, 0, 0x80000000}, new float[]{0, .6f, 1});
                staticBackground = bitmap;
            }
        } else {
            if (this.animatedBackground == null) {
                Bitmap bitmap = Bitmap.createBitmap(672, 378, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bitmap);
                c.scale(.5f, .5f);
                c.translate((bitmap.getWidth() * 2 - 960) / 2f, (bitmap.getHeight() * 2 - 540) / 2f);
                Paint bp = new Paint(Paint.ANTI_ALIAS_FLAG);
                bp.setShader(new RadialGradient(470, 230, 820, new int[]{0xff0b1224, 0xff060912, 0xff010104}, new float[]{0, .52f, 1},
                        Shader.TileMode.CLAMP));
                c.drawRect(-192, -108, 960 + 192, 540 + 108, bp);
                Paint sp = new Paint(Paint.ANTI_ALIAS_FLAG);
                sp.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
                // ADD blending lets the three colored glows brighten the base gradient and each
                // other.
                sp.setShader(new RadialGradient(60, 10, 640, new int[]{0x6a18c8ff, 0x2426a6e8, 0}, new float[]{0, .36f, 1},
                        Shader.TileMode.CLAMP));
                c.drawCircle(60, 10, 640, sp);
                sp.setShader(new RadialGradient(980, 600, 700, new int[]{0x66c21e86, 0x22903a8c, 0}, new float[]{0, .4f, 1},
                        Shader.TileMode.CLAMP));
                c.drawCircle(980, 600, 700, sp);
                sp.setShader(new RadialGradient(430, 548, 520, new int[]{0x4a2a6bff, 0x143a2a8c, 0}, new float[]{0, .42f, 1},
                        Shader.TileMode.CLAMP));
                c.drawCircle(430, 548, 520, sp);
                drawGlowEllipse(c, 250, 116, 520, 200, new int[]{0x303fe0ff, 0x10a96dff, 0}, new float[]{0, .44f, 1});
                drawGlowEllipse(c, 770, 352, 480, 190, new int[]{0x30ff4fa8, 0x0eb06bff, 0}, new float[]{0, .46f, 1});
                drawGlowEllipse(c, 520, 478, 620, 170, new int[]{0x2000e5ff, 0x0800e5ff, 0}, new float[]{0, .5f, 1});
                Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
                ring.setStyle(Paint.Style.STROKE);
                ring.setStrokeWidth(.9f);
                ring.setColor(0xff7fe4ff);
                // Ten rings 62 units apart around (480, 262), alpha from 13 down to 4.
                for (int i = 0; i < 10; i++) {
                    ring.setAlpha(Math.max(3, 13 - i));
                    c.drawCircle(480, 262, 196 + i * 62, ring);
                }
                Paint streak = new Paint(Paint.ANTI_ALIAS_FLAG);
                streak.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
                streak.setShader(
                        new LinearGradient(0, 0, 0, 340, new int[]{0x2c9fe8ff, 0x088fe8ff, 0}, new float[]{0, .5f, 1},
                                Shader.TileMode.CLAMP));
                c.save();
                c.rotate(-26, 300, 180);
                c.drawRect(176, -220, 336, 700, streak);
                c.restore();
                streak.setShader(
                        new LinearGradient(0, 0, 0, 300, new int[]{0x24c07bff, 0x0600e5ff, 0}, new float[]{0, .55f, 1}, Shader.TileMode.CLAMP));
                c.save();
                c.rotate(20, 780, 300);
                c.drawRect(716, -160, 846, 700, streak);
                c.restore();
                Paint dot = new Paint(Paint.ANTI_ALIAS_FLAG);
                // 190 dots scattered over the whole bitmap area, every 23rd with a small cross
                // drawn over it.
                for (int i = 0; i < 190; i++) {
                    float x = -192 + (i * 137 + 41) % 1344, y = -108 + (i * 233 + 17) % 756;
                    float sz = .5f + (i % 4) * .4f;
                    dot.setStyle(Paint.Style.FILL);
                    dot.setColor(i % 7 == 0 ? 0xffcff6ff : 0xffe6ecff);
                    dot.setAlpha(10 + (i * 13) % 52);
                    c.drawCircle(x, y, sz, dot);
                    if (i % 23 == 0) {
                        dot.setStyle(Paint.Style.STROKE);
                        dot.setStrokeWidth(.7f);
                        dot.setAlpha(88);
                        c.drawLine(x - 4.4f, y, x + 4.4f, y, dot);
                        c.drawLine(x, y - 3.2f, x, y + 3.2f, dot);
                    }
                }
                Paint star = new Paint(Paint.ANTI_ALIAS_FLAG);
                star.setColor(0xffdbf3ff);
                // 900 very faint stars with alpha from 4 to 13.
                for (int i = 0; i < 900; i++) {
                    float x = -192 + (i * 271 + 97) % 1344, y = -108 + (i * 173 + 53) % 756;
                    star.setAlpha(4 + (i * 7) % 10);
                    c.drawCircle(x, y, .6f, star);
                }
                drawGlowEllipse(c, 480, 250, 900, 520, new int[]{0, 0, 0x9a000000}, new float[]{0, .52f, 1});
                bp.setShader(new LinearGradient(0, 402, 0, 648, new int[]{0, 0x5c000000}, new float[]{0, 1}, Shader.TileMode.CLAMP));
                c.drawRect(-192, 402, 960 + 192, 648, bp);
                animatedBackground = bitmap;
            }
        }
        RectF dst = bitmapRect;
        // The background covers 140% of the view so zoom, drift and tilt do not reveal its edges;
        // a 1920x1080 view gives -384, -216 to 2304, 1296.
        dst.set(w * -.2f, h * -.2f, w * 1.2f, h * 1.2f);
        Matrix matrix = bitmapMatrix;
        matrix.reset();
        if (!staticStyle) {
            // Slow drift, zoom and tilt of the background.
            float av = animationTime * 2f * (float) Math.PI;
            // Zoom runs from 1.06 to 1.22 with a period of 32, drift is up to 5.5% of the width
            // and 4.6% of the height with periods 44 and 37, and tilt is up to 0.7 degrees with a
            // period of 29.
            float scale = 1.06f + .16f * (.5f + .5f * (float) Math.sin(av / 32f));
            float tx = (float) Math.sin(av / 44f) * w * .055f;
            float ty = (float) Math.cos(av / 37f) * h * .046f;
            float rot = .7f * (float) Math.sin(av / 29f);
            float pcx = w / 2f, pcy = h / 2f;
            // Scale and rotation both pivot on the view center, with the drift applied between
            // them.
            matrix.postScale(scale, scale, pcx, pcy);
            matrix.postTranslate(tx, ty);
            matrix.postRotate(rot, pcx, pcy);
        }
        canvas.save();
        canvas.concat(matrix);
        canvas.drawBitmap(staticStyle ? staticBackground : animatedBackground, null, dst, paint);
        canvas.restore();

        if (!staticStyle) {

            // The two glow blobs circle slowly, the left one counterclockwise with period 58 and
            // the right one the other way with period 74.
            float afv = animationTime * 2f * (float) Math.PI;
            Paint blob = leftGlowPaint;
            drawGlowBlob(.28f + .2f * (float) Math.cos(afv / 58f), .34f + .16f * (float) Math.sin(afv / 58f), .66f, w, h, canvas, blob);
            blob = rightGlowPaint;
            drawGlowBlob(.74f + .17f * (float) Math.cos(-afv / 74f), .64f + .14f * (float) Math.sin(-afv / 74f), .6f, w, h, canvas, blob);

            // Dust size follows the view height, so particles keep their look on larger screens.
            float symScale = h / 540f;
            Paint dust = dustPaint;
            dust.setColor(0xffcdebff);
            for (int i = 0; i < 46; i++) {

                // Particles move up as time grows and wrap at the top; Java's remainder keeps the
                // sign, so y 0.78, speed 0.0108 and time 100 give -0.30, which is moved to 0.70.
                float dy = (dustY[i] - dustSpeed[i] * animationTime) % 1f;
                if (dy < 0) dy += 1f;
                float dx = dustX[i] + dustDrift[i] * (float) Math.sin(.33f * animationTime + dustPhase[i]);

                dust.setAlpha(toAlpha(.1f + .3f * (.5f + .5f * (float) Math.sin(dustPhase[i] * 1.7f + .85f * animationTime))));
                canvas.drawCircle(dx * w, dy * h, dustSize[i] * symScale, dust);
            }
        }

        // Letterboxes the 960x540 design frame; a 1920x1200 view gives a scale of 2 and a 60-pixel
        // top offset.
        float s = Math.min(w / 960f, h / 540f);
        canvas.save();
        canvas.translate((w - 960 * s) / 2f, (h - 540 * s) / 2f);
        canvas.scale(s, s);
        if (staticStyle) {
            float lcx = 480f, lcy = 206f, lcir = 105f;
            // The glow and the offset dark rim under the disc give it depth; the rim shader is
            // built the first time it is needed.
            canvas.drawCircle(480, 206, 246, discGlowPaint);
            Paint rim = discRimPaint;
            if (rim.getShader() == null)
                rim.setShader(new RadialGradient(487f, 217f, 180f, new int[]{0x8c000000, 0x3a000000, 0}, new float[]{.72f, .92f, 1},
                        Shader.TileMode.CLAMP));
            canvas.drawCircle(487f, 217f, 180, rim);
            drawDisc(canvas, 480, 206, 150);
            rim = rimGlowSweepPaint;
            rim.setAlpha(52);
            canvas.drawCircle(480, 206, 150, rim);
            rim = rimSweepPaint;
            rim.setAlpha(232);
            canvas.drawCircle(480, 206, 150, rim);

            // The shine disc is drawn first so a cover with transparent areas shows it; the cover
            // fills the same 105-radius circle at 375 to 585.
            Bitmap cover = coverBitmap;
            float shineR = lcir;

            canvas.drawCircle(lcx, lcy, shineR, discShinePaint);
            if (cover != null && !cover.isRecycled()) {
                Path clip = clipPath;
                clip.reset();
                clip.addCircle(480, 206, lcir, Path.Direction.CW);
                canvas.save();
                canvas.clipPath(clip);
                RectF dst2 = lyricRect;
                dst2.set(375, 101, 585, 311);
                Bitmap src = coverBitmap;
                int sw = src.getWidth(), sh = src.getHeight();
                int sq = Math.min(sw, sh);
                Rect from = sourceRect;
                from.set((sw - sq) / 2, (sh - sq) / 2, (sw + sq) / 2, (sh + sq) / 2);
                canvas.drawBitmap(src, from, dst2, bitmapPaint);
                canvas.restore();
            } else {
                Paint np = noteTextPaint;
                np.setTextSize(168);
                np.setTextAlign(Paint.Align.CENTER);
                // The glyph's bounds are used to put its vertical center at y = 206.
                Rect b = new Rect();
                np.getTextBounds("♫", 0, 1, b);
                canvas.drawText("♫", 480, 206 - (b.top + b.bottom) / 2f, np);
                np.setTextSize(184);
            }

            Paint discRing = discRingPaint;
            // Rings at radius 105, 172 and 190; the last setAlpha puts back 38, the paint's
            // initial 0x26 alpha, for the first ring of the next frame.
            canvas.drawCircle(480, 206, lcir, discRing);
            discRing.setAlpha(22);
            canvas.drawCircle(480, 206, lcir + 67, discRing);
            discRing.setAlpha(14);
            canvas.drawCircle(480, 206, lcir + 85, discRing);
            discRing.setAlpha(38);

            Paint ring = particlePaint;
            ring.setColor(Color.WHITE);
            // Thirty dots roughly 12 degrees apart starting at 0.4 radians, going round the circle
            // at radii 204 to 225, colored along the heat ramp.
            for (int i = 0; i < 30; i++) {
                double angle = i * 0.2094 + 0.4;
                float rad = 204 + (i % 4) * 7;
                float x = 480 + (float) Math.cos(angle) * rad;
                float y = 206 + (float) Math.sin(angle) * rad;
                ring.setColor(heatColor(i / 29f));
                ring.setAlpha(60 + (i * 13) % 120);
                canvas.drawCircle(x, y, 1 + (i % 3) * .7f, ring);
            }
            // Three accent arcs on a 180-radius circle, spanning 196 to 250, 24 to 50 and 286 to
            // 320 degrees; alpha goes back to 255 afterward.
            float arcRadius = 180f;
            float arcLeft = 480 - arcRadius, arcTop = 206 - arcRadius;
            ring = accentLinePaint;
            ring.setAlpha(190);
            RectF arcRect = lyricRect;
            arcRect.set(arcLeft, arcTop, arcLeft + arcRadius * 2, arcTop + arcRadius * 2);
            canvas.drawArc(arcRect, 196, 54, false, ring);
            canvas.drawArc(arcRect, 24, 26, false, ring);
            ring.setAlpha(110);
            canvas.drawArc(arcRect, 286, 34, false, ring);
            ring.setAlpha(255);

            Paint tp = lyricTextPaint;
            tp.setTextSize(34);
            tp.setTypeface(Typeface.DEFAULT_BOLD);
            tp.setColor(Color.WHITE);
            tp.setShadowLayer(14, 0, 0, 0x9900e5ff);
            // The card title may be up to 660 units wide, much wider than the 370 units of the
            // animated layout.
            String name = TextUtils.isEmpty(title) ? "未命名频道" : TextUtils.ellipsize(title, lyricTextPaint, 660, TextUtils.TruncateAt.END).toString();
            canvas.drawText(name, 480, 412, tp);
            tp.clearShadowLayer();
            if (!TextUtils.isEmpty(caption)) {
                tp = subtitleTextPaint;
                float capSize = 16;
                tp.setTextSize(capSize);
                CharSequence cap = caption;
                int end = cap.length();
                canvas.drawText(cap, 0, end, 480, 438, tp);
            }

            // These bars do not follow barLevels: heights come from two sines of the bar index, so
            // they never move. Bar 0 works out to about 28.6 above the 500 baseline and 17.7 below
            // it.
            float bw = 328f / 44;
            for (int i = 0; i < 44; i++) {
                float t = i;
                float base = 30f * (0.55f + 0.45f * (float) Math.sin(0.71f * t + 0.6f));
                float lv = 6f + base * (0.55f + 0.45f * (float) Math.sin(1.87f * t + 2.1f));
                float bx = bw * 0.28f + (t * bw + 316f);
                float bRight = bw * 0.44f + bx;
                Paint tl = waveBarPaint;
                tl.setColor(heatColor(t / 43));
                tl.setAlpha(46);
                float top = 500f - lv;
                float bottom = 500f + (lv * 0.55f + 2f);
                // A wider, faint round rect behind each bar acts as its glow.
                canvas.drawRoundRect(bx - 1.6f, top - 2, bRight + 1.6f, bottom + 2, 3, 3, tl);
                tl.setAlpha(210);
                canvas.drawRoundRect(bx, top, bRight, bottom, 1.6f, 1.6f, tl);
            }
        } else {
            drawVisualizer(canvas);
        }
        canvas.restore();
    }

    /**
     * Only removes the callback when one was posted, keeping frameScheduled in step.
     */
    public final void stopVisualizing() {
        if (!frameScheduled) return;
        frameScheduled = false;
        Choreographer.getInstance().removeFrameCallback(frameTicker);
    }

    /**
     * The static style just redraws once. Otherwise, if attached, not paused and not already
     * running, it restarts the animation clock and clears beat state before posting the frame
     * callback, so every animation phase starts over.
     */
    public final void startVisualizing() {
        if (staticStyle) {
            invalidate();
            return;
        }
        if (!frameScheduled && attachedToWindow && !paused) {
            frameScheduled = true;
            startNanos = System.nanoTime();
            animationTime = 0f;
            lastFrameNanos = 0;
            lastFrameSec = 0f;
            startTime = 0;
            lastBeatTime = 0;
            lastLevel = 0;
            Choreographer.getInstance().postFrameCallback(frameTicker);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        // Set before super and before startVisualizing, which only posts frames while this flag is
        // true.
        attachedToWindow = true;
        super.onAttachedToWindow();
        if (getVisibility() == VISIBLE) startVisualizing();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Starts only when both the window and the view are visible, and stops as soon as the
        // window is hidden.
        if (visibility == VISIBLE && getVisibility() == VISIBLE) startVisualizing();
        else if (visibility != VISIBLE) stopVisualizing();
    }

    @Override
    public final void onDetachedFromWindow() {
        attachedToWindow = false;
        stopVisualizing();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Called for this view and its ancestors, with the changed view's visibility, so showing
        // any ancestor can start frames here.
        if (visibility == VISIBLE) startVisualizing();
        else stopVisualizing();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper returns the width and height as a two-element array.
        int[] measuredSize = measureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measuredSize[0], measuredSize[1]);
    }

    /**
     * Pausing records the time and stops frames. Resuming adds the paused length to startNanos and
     * playStartNanos, so a 3 s pause moves both by 3e9 and the position does not jump. Unlike
     * startVisualizing, resuming keeps animationTime and beat state.
     */
    public void setPaused(boolean paused) {
        if (this.paused == paused) return;
        this.paused = paused;
        if (paused) {
            pauseStartNanos = System.nanoTime();
            stopVisualizing();
        } else {
            // Shift the clocks so the paused interval does not count.
            if (pauseStartNanos != 0) {
                long d = System.nanoTime() - pauseStartNanos;
                startNanos += d;
                if (playStartNanos != 0) playStartNanos += d;
                pauseStartNanos = 0;
            }
            if (attachedToWindow && getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE) {
                if (staticStyle) invalidate();
                else {
                    frameScheduled = true;
                    lastFrameNanos = 0;
                    Choreographer.getInstance().postFrameCallback(frameTicker);
                }
            }
        }
    }

    /**
     * Resets the index and scroll so the list eases from the first line.
     */
    public void setLyrics(List<PageBatch> list) {
        lyrics = list;
        currentLyricIndex = 0;
        lyricScroll = 0;
        invalidate();
    }

    /**
     * The new scale type changes the measured size, so a new layout pass is requested.
     */
    public void setScaleType(int scaleType) {
        measureHelper.setScreenScale(scaleType);
        requestLayout();
    }

    /**
     * Switching to the static style stops the frame loop, and switching back restarts it if the
     * view is attached and visible; either way it redraws in the new style.
     */
    public void setStaticStyle(boolean staticStyle) {
        if (this.staticStyle == staticStyle) return;
        this.staticStyle = staticStyle;
        if (staticStyle) {
            stopVisualizing();
        } else if (attachedToWindow && getVisibility() == VISIBLE) {
            startVisualizing();
        }
        invalidate();
    }

    /**
     * lastTextWidth and textGradient cache the lyric highlight gradient; -1 and null make sure the
     * first highlighted line builds one.
     */
    public float lastTextWidth = -1f;
    public LinearGradient textGradient;
}
