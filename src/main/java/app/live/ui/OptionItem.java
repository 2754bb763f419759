/*
 * Holds one option row: fixed kind, code and label, plus layout values and view references set
 * after creation, with textSize starting at 1 and gravity at 3.
 */
package app.live.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class OptionItem {
    public final int kind;
    public final String label;
    public final int code;
    public int extent;
    public int offset;
    public int textSize;
    public int gravity;
    public TextView subtitleView;
    public ImageView iconView;
    public View container;
    public TextView titleView;

    public OptionItem(int kind, int code, String label) {
        this.textSize = 1;
        this.gravity = 3;
        this.kind = kind;
        this.code = code;
        this.label = label;
    }
}
