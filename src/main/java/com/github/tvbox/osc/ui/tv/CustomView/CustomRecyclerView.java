/*
 * The RecyclerView that the live screen's lists and dialogs use. On top of the plain list it
 * remembers the focused row (mCurrentFocusPosition), selects a row by position even when that row
 * is not built yet (the row takes focus when it is attached: pendingPosition), reports item clicks
 * to one ItemClickListener (rows that take their own clicks report the row that gains focus
 * instead), can keep D-pad focus from leaving the list sideways or up and down,
 * and can cap its height (setMaxHeight, 0 for none). Multi-step scrolls are posted as
 * RecyclerScrollTask / RecyclerPostTask steps.
 */
package com.github.tvbox.osc.ui.tv.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.L_2;
import androidx.recyclerview.widget.RecyclerView;

import app.live.ui.RecyclerPostTask;
import app.live.ui.RecyclerScrollTask;
import app.live.ui.ScrollListener;
import app.ui.overlay.RecyclerChildDetachListener;
import listener.ItemClickListener;

public class CustomRecyclerView extends RecyclerView {
    public static int scrollFlags;

    public boolean scrollPending;
    public boolean userScrolled;
    public int pendingPosition = NO_POSITION;
    public int savedPosition = NO_POSITION;
    public Runnable pendingAction;
    private int mCurrentFocusPosition = NO_POSITION;
    private int maxHeight;
    private boolean canFocusOutVertical = true;
    private boolean canFocusOutHorizontal = true;
    private ItemClickListener itemListener;
    /** Rows that got the click listener here; any other row with one takes OK itself. */
    private final java.util.Set<View> clickedRows = new java.util.HashSet<>();

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addOnChildAttachStateChangeListener(new RecyclerChildDetachListener(this));
        addOnChildAttachStateChangeListener(new L_2() {
            @Override
            public void a(View view) {
                if (itemListener != null && !view.hasOnClickListeners()) {
                    clickedRows.add(view);
                    view.setOnClickListener(v -> {
                        int position = J(v);
                        if (itemListener != null && position != NO_POSITION) {
                            itemListener.onItemClick(CustomRecyclerView.this, position);
                        }
                    });
                }
            }

            @Override
            public void b(View view) {
            }
        });
        addOnScrollListener(new ScrollListener(this, 0));
        addOnScrollListener(new ScrollListener(this, 1));
    }

    public void setOnItemListener(ItemClickListener listener) {
        itemListener = listener;
    }

    public void setCanFocusOutVertical(boolean canFocusOut) {
        canFocusOutVertical = canFocusOut;
    }

    public void setCanFocusOutHorizontal(boolean canFocusOut) {
        canFocusOutHorizontal = canFocusOut;
    }

    public void setMaxHeight(int height) {
        maxHeight = height;
        requestLayout();
    }

    public int getCurrentFocusPosition() {
        return mCurrentFocusPosition;
    }

    public void setmCurrentFocusPosition(int position) {
        mCurrentFocusPosition = position;
    }

    /** A row was chosen to take focus once it is attached. */
    public boolean hasPendingFocus() {
        return pendingPosition != NO_POSITION;
    }

    /** Laid out with no layout pass waiting. */
    public boolean isLaidOutNow() {
        return isLaidOut() && !isLayoutRequested();
    }

    /** The user is dragging or the list is settling, so code-driven scrolls wait. */
    public boolean isScrollBlocked() {
        return getScrollState() != SCROLL_STATE_IDLE;
    }

    /** Selects the row: scrolls to it and focuses it now, or once it has been built. */
    public void selectPosition(int position) {
        post(new RecyclerScrollTask(this, position, 0));
    }

    /** Brings the row into view; positions outside the adapter are ignored. */
    public void scrollToPositionSafely(int position) {
        post(new RecyclerScrollTask(this, position, 2));
    }

    /** Focuses the row when it is shown, else marks it to take focus once it is attached. */
    public void setSelection(int position) {
        View view = getLayoutManager() == null ? null : getLayoutManager().r(position);
        if (view != null) {
            focusPosition(position);
        } else {
            prepareScroll(position);
        }
    }

    /** Marks the row to take focus when attached and starts scrolling towards it. */
    public void prepareScroll(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        pendingPosition = position;
        mCurrentFocusPosition = position;
        scrollToPosition(position);
    }

    /** Drops a saved scroll that has not run yet. */
    public void clearPendingScroll() {
        if (pendingAction != null) {
            removeCallbacks(pendingAction);
        }
        pendingAction = null;
        savedPosition = NO_POSITION;
    }

    public void scrollToPositionNow(int position) {
        scrollToPosition(position);
        focusPosition(position);
    }

    /** Scrolls to the row; before the first layout the position is saved and replayed later. */
    public void scrollToPosition(int position, boolean smooth) {
        if (!isLaidOutNow()) {
            clearPendingScroll();
            savedPosition = position;
            pendingAction = new RecyclerPostTask(this, 4);
            post(pendingAction);
            return;
        }
        if (smooth) {
            smoothScrollTo(position);
        } else {
            jumpTo(position);
        }
    }

    public void smoothScrollTo(int position) {
        h0(position);
    }

    public void jumpTo(int position) {
        scrollToPosition(position);
    }

    public void focusPosition(int position) {
        View view = getLayoutManager() == null ? null : getLayoutManager().r(position);
        mCurrentFocusPosition = position;
        if (view != null) {
            setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
            view.requestFocus();
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int position = J(child);
        if (position != NO_POSITION) {
            mCurrentFocusPosition = position;
            if (itemListener != null && child.hasOnClickListeners() && !clickedRows.contains(child)) {
                itemListener.onItemClick(this, position);
            }
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View next = super.focusSearch(focused, direction);
        if (focused != null && findContainingItemView(focused) != null && (next == null || findContainingItemView(next) == null)) {
            boolean horizontal = direction == FOCUS_LEFT || direction == FOCUS_RIGHT;
            if (horizontal ? !canFocusOutHorizontal : !canFocusOutVertical) {
                return focused;
            }
        }
        return next;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            int mode = MeasureSpec.getMode(heightSpec);
            int size = MeasureSpec.getSize(heightSpec);
            if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
