/*
 * Sets the script list's RecyclerView to exactly five rows tall, measured from the rows already
 * laid out; tag 0 delegates to updateListHeightAlt instead.
 */
package app.live.ui;

import android.view.View;
import android.view.ViewGroup;

import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

/** 列表高度调整任务。 */
public final class LayoutAdjustTask implements Runnable {
    public final int tag;
    public final ScriptListDialog owner;

    public LayoutAdjustTask(ScriptListDialog owner, int tag) {
        this.tag = tag; this.owner = owner;
    }

    @Override
    public final void run() {
        switch (tag) {
            case 0:
                owner.updateListHeightAlt();
                break;
            default:
                ScriptListDialog d = owner;
                CustomRecyclerView rv = d.recyclerView;
                // With no children there is nothing to measure, so the height is left unchanged.
                if (rv != null && rv.getChildCount() > 0) {
                    View first = rv.getChildAt(0);
                    // 首子项高度
                    int itemH = first.getHeight();
                    // At density 2.0 the fallback height is round(37 × 2.0) = 74 px.
                    if (itemH <= 0) {
                        // 尚未测量：回退到默认项高（约 37dp）
                        itemH = Math.round(37 * d.getContext().getResources()
                                .getDisplayMetrics().density);
                    }
                    // 行步长
                    int step = itemH;
                    // The step is the distance between the tops of the first two rows, so it
                    // includes the spacing between them; with a single row it is the item height
                    // plus round(6 × density), for example 74 + 12 = 86 at density 2.0.
                    if (rv.getChildCount() >= 2) {
                        step = rv.getChildAt(1).getTop() - first.getTop();
                    } else {
                        // 仅一项：用默认纵向外边距补齐
                        step += Math.round(6 * d.getContext().getResources()
                                .getDisplayMetrics().density);
                    }
                    if (step > 0) {
                        // First row plus four steps gives five rows: with itemH 100 and step 112,
                        // totalH is 100 + 448 = 548.
                        int totalH = itemH + 4 * step;
                        CustomRecyclerView target = d.recyclerView;
                        if (target != null && totalH > 0) {
                            // 只控高度，不改宽度
                            target.setMaxHeight(0);
                            ViewGroup.LayoutParams rlp = target.getLayoutParams();
                            // Layout params are reapplied only when the height differs, since
                            // setLayoutParams requests a new layout pass.
                            if (rlp != null && rlp.height != totalH) {
                                rlp.height = totalH;
                                target.setLayoutParams(rlp);
                            }
                        }
                    }
                }
                break;
        }
    }
}
