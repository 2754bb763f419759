/*
 * Stand-in for leanback's base grid view as the tree reaches it under this name: a RecyclerView
 * laid out by leanback's GridLayoutManager, whose selected position can be set.
 */
package androidx.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public abstract class h_2 extends RecyclerView {
    public h_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(this));
    }

    public void setSelectedPosition(int position) {
        scrollToPosition(position);
    }
}
