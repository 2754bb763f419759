/*
 * Dialog showing a 6-column grid of colour swatches built from the colors array. Picks are
 * forwarded to colorPicker through a CallbackDispatcher. On show it scrolls to the index saved in
 * AppConfig and highlights it. useSecondaryIndex decides whether the primary or the secondary
 * saved index is used, and it is also handed to ColorAdapter.
 */
package app.live.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import app.live.adapter.ColorAdapter;
import app.runtime.AppConfig;
import app.ui.overlay.GridSpacingItemDecoration;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

public final class WindowPickerDialog extends ImmersiveDialog {
    public final boolean useSecondaryIndex;
    public final CustomRecyclerView windowGrid;
    public final ColorAdapter windowAdapter;

    public WindowPickerDialog(LivePlayActivity activity, String title, int[] colors, boolean useSecondaryIndex, IndexedOwnerRef colorPicker) {
        super(activity, R.style.Translation_Dialog);
        setContentView(R.layout.color);
        setCanceledOnTouchOutside(true);
        this.useSecondaryIndex = useSecondaryIndex;
        View view = findViewById(R.id.root);
        ((TextView) findViewById(R.id.title)).setText(title);
        windowGrid = (CustomRecyclerView) findViewById(R.id.colorGrid);
        windowGrid.setCanFocusOutVertical(false);
        windowGrid.setCanFocusOutHorizontal(false);
        // The decoration and the GridLayoutManager must both use 6 columns to match.
        windowGrid.addItemDecoration(new GridSpacingItemDecoration(6, 4));
        windowGrid.setLayoutManager(new GridLayoutManager(activity, 6));
        windowAdapter = new ColorAdapter(useSecondaryIndex, colors);
        windowGrid.setAdapter(windowAdapter);
        windowAdapter.setOnSelectListener(new CallbackDispatcher(this, colorPicker, 2));
        windowGrid.setOnItemListener(new MultiCallback(this, 10));
        view.setOnKeyListener(new KeyDispatcher(this, 3));
    }

    @Override
    public void show() {
        super.show();
        CustomRecyclerView r = windowGrid;
        if (r == null) return;
        // The saved index is clamped into 0..itemCount-1. Index 8 with 6 items gives 5; an empty
        // adapter gives max(0,-1)=0.
        int sel = Math.max(0, Math.min(useSecondaryIndex ? AppConfig.getInstance().getFillColorIndex() : AppConfig.getInstance().getStrokeColorIndex(), (windowAdapter != null ? windowAdapter.getItemCount() : 0) - 1));
        r.scrollToPositionSafely(sel);
        ColorAdapter a = windowAdapter;
        if (a == null) return;
        // Posted after the scroll request, so the highlight runs on the list's queue once the
        // scroll has been handled.
        r.post(new AdapterSelectUpdater(this, sel, 0));
    }
}
