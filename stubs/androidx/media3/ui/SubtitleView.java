/*
 * Stand-in for media3's SubtitleView: shows the texts of the cues it is given, one line block per
 * cue, centred at the bottom of the view, in the colour and size (sp) set by setStyle, edged by a
 * thin shadow in the edge colour; an empty list clears it.
 */
package androidx.media3.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import store.SubtitleCue;

import java.util.List;

public class SubtitleView extends FrameLayout {
    private final TextView textView;

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextColor(Color.WHITE);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setStyle(int textColor, int edgeColor, float textSize) {
        textView.setTextColor(textColor);
        textView.setShadowLayer(3f, 0f, 0f, edgeColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void setCues(List<SubtitleCue> cues) {
        StringBuilder text = new StringBuilder();
        for (SubtitleCue cue : cues) {
            CharSequence cueText = cue.text;
            if (cueText != null) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(cueText);
            }
        }
        textView.setText(text);
    }
}
