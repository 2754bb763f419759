/*
 * Shows a titled six-column grid of int options in a dialog. It is wired to a ColorPickerAdapter,
 * a selection callback, item and key listeners, and moves focus to the initial item once shown.
 */
package app.live.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.live.adapter.ColorPickerAdapter;
import app.ui.overlay.GridSpacingItemDecoration;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

public final class GridSelectDialog extends ImmersiveDialog {
    /**
     * Kept as given and clamped to the adapter's range only in show.
     */
    public final int focusIndex;
    public final CustomRecyclerView recyclerView;
    public final ColorPickerAdapter adapter;

    public GridSelectDialog(LivePlayActivity act, String title, int[] options, int selectedValue, int accentColor, SeekTarget callback) {
        super(act, 2131951783);
        this.setContentView(2131624019);
        this.setCanceledOnTouchOutside(true);

        this.focusIndex = selectedValue;

        View root = this.findViewById(2131428427);
        TextView _titleText = this.findViewById(2131428410);
        _titleText.setText(title);

        this.recyclerView = this.findViewById(2131428405);
        // Disables leaving the grid in both directions, so focus stays inside the dialog's grid.
        this.recyclerView.setCanFocusOutVertical(false);
        this.recyclerView.setCanFocusOutHorizontal(false);
        this.recyclerView.addItemDecoration(new GridSpacingItemDecoration(6, 4));
        // The column count matches the six passed to the spacing decoration, keeping gaps aligned
        // with columns.
        GridLayoutManager _lm = new GridLayoutManager(act, 6);
        this.recyclerView.setLayoutManager(_lm);
        this.adapter = new ColorPickerAdapter(selectedValue, accentColor, options);
        this.recyclerView.setAdapter(this.adapter);

        this.adapter.setOnSelectListener(new CallbackDispatcher(this, callback, 1));

        this.recyclerView.setOnItemListener(new MultiCallback(this, 1));

        root.setOnKeyListener(new KeyDispatcher(this, 0));

    }

    @Override
    public final void show() {
        super.show();
        CustomRecyclerView rv = this.recyclerView;
        if (rv != null && this.adapter != null) {
            // Clamps into 0..count-1, e.g. 10 items and 15 give 9, and -2 gives 0. With an empty
            // adapter min gives -1, then max raises it to 0.
            int target = Math.max(0, Math.min(this.adapter.getItemCount() - 1, focusIndex));
            // Posted rather than run now, so selection and focus happen after the shown dialog's
            // list has been laid out.
            rv.post(new SelectAndFocusRunnable(this, target, 0));
        }
    }
}
