/*
 * Stand-in for androidx.recyclerview's LinearLayoutManager: lays the items out one after another,
 * top to bottom or left to right, in rows of mSpanCount items (1 here, more for GridLayoutManager).
 * It keeps the first shown row and how far it is scrolled, binds only the rows that fit, and moves
 * focus to the neighbouring item, scrolling it into view. X0 and Y0 are the first and last shown
 * positions.
 */
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lays items out in rows of mSpanCount along the scrolling axis, binding only the rows from
 * mFirstRow and mRowOffset that reach into the visible space, and clamps the scroll in normalize
 * on every layout pass; the scroll offset and range are estimated from the average measured row
 * size. Unlike androidx's LinearLayoutManager, this stub never lays items out in reverse and does
 * not check the orientation value.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    int mOrientation;
    int mSpanCount = 1;
    int mFirstRow;
    // How many pixels of the first shown row lie before the start edge.
    int mRowOffset;
    // Row sizes measured in the current pass, and kept from the last one for scroll bars.
    final HashMap<Integer, Integer> mRowSizes = new HashMap<>();

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /**
     * This stub ignores reverseLayout, so items always start at the top or left edge; androidx's
     * LinearLayoutManager lays them out from the bottom or right end when reverseLayout is true.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        mOrientation = orientation;
    }

    /**
     * This stub treats any value other than VERTICAL as horizontal, whereas androidx's
     * setOrientation throws IllegalArgumentException for a value that is neither HORIZONTAL nor
     * VERTICAL.
     */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
        if (mRecyclerView != null) {
            mRecyclerView.requestLayout();
        }
    }

    public int getOrientation() {
        return mOrientation;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    // First shown position, or NO_POSITION.
    public int X0() {
        int first = RecyclerView.NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            int position = RecyclerView.J(getChildAt(i));
            if (position != RecyclerView.NO_POSITION && (first == RecyclerView.NO_POSITION || position < first)) {
                first = position;
            }
        }
        return first;
    }

    // Last shown position, or NO_POSITION.
    public int Y0() {
        int last = RecyclerView.NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            last = Math.max(last, RecyclerView.J(getChildAt(i)));
        }
        return last;
    }

    @Override
    void reset() {
        mFirstRow = 0;
        mRowOffset = 0;
        mPendingPosition = RecyclerView.NO_POSITION;
    }

    int rowCount() {
        return (getItemCount() + mSpanCount - 1) / mSpanCount;
    }

    int space() {
        RecyclerView rv = mRecyclerView;
        return canScrollVertically() ? rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom()
                : rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight();
    }

    int crossSpace() {
        RecyclerView rv = mRecyclerView;
        return canScrollVertically() ? rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight()
                : rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom();
    }

    // Binds and measures the items of a row; its size along the scrolling axis.
    int rowSize(int row) {
        Integer known = mRowSizes.get(row);
        if (known != null) {
            return known;
        }
        int size = measureRow(row, crossSpace(), null);
        mRowSizes.put(row, size);
        return size;
    }

    int measureRow(int row, int crossSpace, int[] crossUsed) {
        RecyclerView rv = mRecyclerView;
        int count = getItemCount();
        int cell = crossSpace / mSpanCount;
        boolean vertical = canScrollVertically();
        int size = 0;
        int cross = 0;
        for (int p = row * mSpanCount; p < Math.min(count, (row + 1) * mSpanCount); p++) {
            RecyclerView.ViewHolder holder = rv.obtain(p);
            rv.measureItem(holder, cell, vertical);
            View view = holder.itemView;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            Rect in = lp.mInsets;
            if (vertical) {
                size = Math.max(size, view.getMeasuredHeight() + in.top + in.bottom + lp.topMargin + lp.bottomMargin);
                cross += view.getMeasuredWidth() + in.left + in.right + lp.leftMargin + lp.rightMargin;
            } else {
                size = Math.max(size, view.getMeasuredWidth() + in.left + in.right + lp.leftMargin + lp.rightMargin);
                cross += view.getMeasuredHeight() + in.top + in.bottom + lp.topMargin + lp.bottomMargin;
            }
        }
        if (crossUsed != null) {
            crossUsed[0] = Math.max(crossUsed[0], cross);
        }
        return size;
    }

    @Override
    int[] measureContent(int width, int height) {
        RecyclerView rv = mRecyclerView;
        boolean vertical = canScrollVertically();
        int crossSpace = vertical ? width - rv.getPaddingLeft() - rv.getPaddingRight() : height - rv.getPaddingTop() - rv.getPaddingBottom();
        int limit = vertical ? height - rv.getPaddingTop() - rv.getPaddingBottom() : width - rv.getPaddingLeft() - rv.getPaddingRight();
        int[] cross = new int[1];
        int total = 0;
        int rows = rowCount();
        for (int row = 0; row < rows && total < limit; row++) {
            total += measureRow(row, crossSpace, cross);
        }
        return vertical ? new int[]{cross[0], total} : new int[]{total, cross[0]};
    }

    @Override
    void layoutChildren() {
        RecyclerView rv = mRecyclerView;
        rv.beginPass();
        mRowSizes.clear();
        int rows = rowCount();
        ArrayList<RecyclerView.ViewHolder> shown = new ArrayList<>();
        if (rows == 0) {
            reset();
            rv.endPass(shown);
            return;
        }
        if (mPendingPosition != RecyclerView.NO_POSITION) {
            applyPending(rows);
        }
        normalize(rows);
        boolean vertical = canScrollVertically();
        int space = space();
        int cell = crossSpace() / mSpanCount;
        int start = -mRowOffset;
        ArrayList<int[]> frames = new ArrayList<>();
        for (int row = mFirstRow; row < rows && (start < space || row == mFirstRow); row++) {
            int size = rowSize(row);
            for (int p = row * mSpanCount; p < Math.min(getItemCount(), (row + 1) * mSpanCount); p++) {
                RecyclerView.ViewHolder holder = rv.obtain(p);
                View view = holder.itemView;
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                Rect in = lp.mInsets;
                int crossStart = (p - row * mSpanCount) * cell;
                int left;
                int top;
                if (vertical) {
                    left = rv.getPaddingLeft() + crossStart + in.left + lp.leftMargin;
                    top = rv.getPaddingTop() + start + in.top + lp.topMargin;
                } else {
                    left = rv.getPaddingLeft() + start + in.left + lp.leftMargin;
                    top = rv.getPaddingTop() + crossStart + in.top + lp.topMargin;
                }
                shown.add(holder);
                frames.add(new int[]{left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight()});
            }
            start += size;
        }
        rv.endPass(shown);
        for (int i = 0; i < shown.size(); i++) {
            int[] f = frames.get(i);
            shown.get(i).itemView.layout(f[0], f[1], f[2], f[3]);
        }
    }

    // Brings the pending position into view: unchanged when it is fully shown, else at the edge
    // it comes from.
    void applyPending(int rows) {
        int row = Math.max(0, Math.min(mPendingPosition, getItemCount() - 1)) / mSpanCount;
        mPendingPosition = RecyclerView.NO_POSITION;
        int space = space();
        if (row < mFirstRow || (row == mFirstRow && mRowOffset > 0)) {
            mFirstRow = row;
            mRowOffset = 0;
            return;
        }
        int at = -mRowOffset;
        for (int r = mFirstRow; r < row && at < space; r++) {
            at += rowSize(r);
        }
        if (at + rowSize(row) <= space) {
            return;
        }
        int remaining = space - rowSize(row);
        int r = row;
        while (remaining > 0 && r > 0) {
            r--;
            remaining -= rowSize(r);
        }
        mFirstRow = r;
        mRowOffset = remaining < 0 ? -remaining : 0;
    }

    // Keeps the scroll inside the content: no gap before the first row or after the last.
    void normalize(int rows) {
        if (mFirstRow >= rows) {
            mFirstRow = rows - 1;
            mRowOffset = 0;
        }
        while (mRowOffset < 0 && mFirstRow > 0) {
            mFirstRow--;
            mRowOffset += rowSize(mFirstRow);
        }
        if (mRowOffset < 0) {
            mRowOffset = 0;
        }
        while (mFirstRow < rows - 1 && mRowOffset > 0 && mRowOffset >= rowSize(mFirstRow)) {
            mRowOffset -= rowSize(mFirstRow);
            mFirstRow++;
        }
        int space = space();
        int filled = -mRowOffset;
        for (int r = mFirstRow; r < rows && filled < space; r++) {
            filled += rowSize(r);
        }
        int gap = space - filled;
        while (gap > 0 && (mRowOffset > 0 || mFirstRow > 0)) {
            if (mRowOffset > 0) {
                int d = Math.min(gap, mRowOffset);
                mRowOffset -= d;
                gap -= d;
            } else {
                mFirstRow--;
                mRowOffset = rowSize(mFirstRow);
            }
        }
    }

    @Override
    void scrollBy(int delta) {
        mRowOffset += delta;
        mRecyclerView.layoutNow();
    }

    @Override
    void scrollToPosition(int position) {
        mPendingPosition = position;
        mRecyclerView.layoutNow();
    }

    @Override
    void bringIntoView(View child) {
        RecyclerView rv = mRecyclerView;
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        Rect in = lp.mInsets;
        int begin;
        int end;
        int edgeBegin;
        int edgeEnd;
        if (canScrollVertically()) {
            begin = child.getTop() - in.top - lp.topMargin;
            end = child.getBottom() + in.bottom + lp.bottomMargin;
            edgeBegin = rv.getPaddingTop();
            edgeEnd = rv.getHeight() - rv.getPaddingBottom();
        } else {
            begin = child.getLeft() - in.left - lp.leftMargin;
            end = child.getRight() + in.right + lp.rightMargin;
            edgeBegin = rv.getPaddingLeft();
            edgeEnd = rv.getWidth() - rv.getPaddingRight();
        }
        int delta = 0;
        if (begin < edgeBegin) {
            delta = begin - edgeBegin;
        } else if (end > edgeEnd) {
            delta = Math.min(end - edgeEnd, begin - edgeBegin);
        }
        rv.scrollListBy(delta);
    }

    @Override
    View nextFocus(int position, int direction) {
        int count = getItemCount();
        boolean vertical = canScrollVertically();
        int forward = vertical ? View.FOCUS_DOWN : View.FOCUS_RIGHT;
        int back = vertical ? View.FOCUS_UP : View.FOCUS_LEFT;
        int crossForward = vertical ? View.FOCUS_RIGHT : View.FOCUS_DOWN;
        int crossBack = vertical ? View.FOCUS_LEFT : View.FOCUS_UP;
        int target;
        if (direction == forward) {
            if (position / mSpanCount >= (count - 1) / mSpanCount) {
                return null;
            }
            target = Math.min(position + mSpanCount, count - 1);
        } else if (direction == back) {
            if (position < mSpanCount) {
                return null;
            }
            target = position - mSpanCount;
        } else if (direction == crossForward && mSpanCount > 1) {
            if (position % mSpanCount == mSpanCount - 1 || position + 1 >= count) {
                return null;
            }
            target = position + 1;
        } else if (direction == crossBack && mSpanCount > 1) {
            if (position % mSpanCount == 0) {
                return null;
            }
            target = position - 1;
        } else {
            return null;
        }
        View view = r(target);
        if (view == null) {
            scrollToPosition(target);
            view = r(target);
        }
        return view != null && view.hasFocusable() ? view : null;
    }

    int averageRowSize() {
        int sum = 0;
        for (int size : mRowSizes.values()) {
            sum += size;
        }
        return mRowSizes.isEmpty() ? 0 : sum / mRowSizes.size();
    }

    @Override
    int scrollOffset() {
        return mFirstRow * averageRowSize() + mRowOffset;
    }

    @Override
    int scrollRange() {
        return Math.max(rowCount() * averageRowSize(), space());
    }
}
