/*
 * Focus listener with two behaviours chosen by constructor. Kind 0 restores a selection when a
 * channel list gains focus with nothing focused inside it. Kind 1 re-binds a marquee title on
 * every focus change.
 */
package app.live.ui;

import android.view.View;
import android.view.ViewGroup;

import app.live.adapter.ModelListAdapter;
import app.live.adapter.MarqueeItemHolder;

import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

// 按 kind 分派的 OnFocusChangeListener
public final class FocusRedirectListener implements View.OnFocusChangeListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public FocusRedirectListener(CustomRecyclerView target, View[] extra) { this.kind = 0; this.target = target; this.extra = extra; }
    /**
     * Picks kind 1. The label argument is not stored.
     */
    public FocusRedirectListener(ModelListAdapter target, MarqueeItemHolder extra, String label) { this.kind = 1; this.target = target; this.extra = extra; }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (kind) {
            // Acts only when the list gains focus, has no focused child and is not in touch mode.
            // In that case it lets children take focus and restores the saved position.
            case 0 -> {
                if (!hasFocus) break;
                CustomRecyclerView listView = (CustomRecyclerView) target;
                View focused = listView.getFocusedChild();
                if (focused != null || listView.isInTouchMode()) break;
                listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                // If one of the sibling views already has focus, or the list has a focus request
                // pending, the list does not take focus away.
                for (View item : (View[]) extra) {
                    if (item != null && item.hasFocus()) return;
                }
                var list = listView;
                if (list.hasPendingFocus()) return;
                int position = list.getCurrentFocusPosition();
                // The saved position is clamped to the range 0 to count - 1. For example, -1
                // becomes 0, and 9 with five items becomes 4. An empty list selects nothing.
                position = position < 0 ? 0 : position;
                if (list.getItemCount() > 0) {
                    list.setSelection(Math.min(position, list.getItemCount() - 1));
                }
            }
            default -> {
                ModelListAdapter binder = (ModelListAdapter) target;
                MarqueeItemHolder holder = (MarqueeItemHolder) extra;
                // Runs on both focus gain and loss, so the title binding follows the holder's
                // current selected flag.
                binder.bindTitle(holder.marqueeTitle, holder.selected);
            }
        }
    }
}
