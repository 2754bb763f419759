/*
 * The shortcut chooser list of ShortcutMenuDialog: selectedPosition is the highlighted row, and
 * refreshPosition redraws one row through TaskRunnable kind 17, which skips positions outside the
 * list. The rows themselves come from the subclass.
 */
package app.live.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.live.ui.TaskRunnable;

public abstract class ShortcutsAdapter2 extends RecyclerView.Adapter {
    public int selectedPosition;

    public void refreshPosition(int position) {
        new TaskRunnable(position, 17, this).run();
    }
}
