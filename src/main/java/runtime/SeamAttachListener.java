/*
 * Child attach listener that ListSeamLayout.prepareRecycler puts on a list: each item view that is
 * attached gets ScreenSizeHelper.itemHeight as its height, when that height is positive and
 * differs from the view's own.
 */
package runtime;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.L_2;

import app.runtime.ScreenSizeHelper;

public final class SeamAttachListener implements L_2 {

    @Override
    public void a(View view) {
        int height = ScreenSizeHelper.itemHeight;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (height > 0 && lp != null && lp.height != height) {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }
}
