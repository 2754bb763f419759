/*
 * Stand-in for appcompat's AppCompatEditText as the tree reaches it under this name: a platform
 * EditText that takes content payloads through ViewCompat (M_2.f).
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class z_2 extends EditText {
    public z_2(Context context) {
        super(context);
    }

    public z_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
