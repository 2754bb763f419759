/*
 * Single-line TextView whose text scrolls sideways while startMarquee() is in force: it reports
 * itself focused to the marquee so the text keeps running in lists where the row, not the text,
 * holds focus. stopMarquee() ends the scrolling and falls back to an end ellipsis.
 */
package com.github.tvbox.osc.ui.tv.CustomView;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

    private boolean marquee;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setMarqueeRepeatLimit(-1);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void startMarquee() {
        marquee = true;
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSelected(true);
    }

    public void stopMarquee() {
        marquee = false;
        setSelected(false);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public boolean isFocused() {
        return marquee || super.isFocused();
    }
}
