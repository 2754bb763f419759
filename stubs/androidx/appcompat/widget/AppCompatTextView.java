/*
 * Stand-in for androidx.appcompat's AppCompatTextView: a plain TextView (the framework one already
 * does the tinting and text work the tree relies on); getTextMetricsParamsCompat gives the
 * platform's text-measuring parameters that a precomputed text must be built with; setTextFuture
 * takes a text laid out in the background and shows it at the next measure.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.text.PrecomputedText;
import android.text.SpannedString;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class AppCompatTextView extends TextView {
    private Future<PrecomputedText> textFuture;

    public AppCompatTextView(Context context) {
        super(context);
    }

    public AppCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PrecomputedText.Params getTextMetricsParamsCompat() {
        return getTextMetricsParams();
    }

    public void setTextFuture(Future<PrecomputedText> future) {
        textFuture = future;
        if (future != null) {
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Future<PrecomputedText> future = textFuture;
        if (future != null) {
            textFuture = null;
            try {
                // Shown as its spanned text: the host's text layout rejects a precomputed one.
                setText(new SpannedString(future.get()));
            } catch (InterruptedException | ExecutionException e) {
                throw new RuntimeException(e);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
