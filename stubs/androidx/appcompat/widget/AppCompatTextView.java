/*
 * Stand-in for androidx.appcompat's AppCompatTextView: a plain TextView (the framework one already
 * does the tinting and text work the tree relies on); getTextMetricsParamsCompat gives the
 * platform's text-measuring parameters that a precomputed text must be built with.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.text.PrecomputedText;
import android.util.AttributeSet;
import android.widget.TextView;

public class AppCompatTextView extends TextView {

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
}
