/*
 * Stand-in for media3's DefaultTrackSelector.Parameters (renamed selection.SelectionParameters in
 * this tree): which renderers are switched off and, per renderer, the track overrides keyed by the
 * renderer's track groups. Built from a SelectionParametersBuilder; never changed afterwards.
 */
package selection;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.Map;

import source.SnifferCallback;

public final class SelectionParameters {
    public final SparseBooleanArray rendererDisabledFlags;
    public final SparseArray<Map<SnifferCallback, TrackOverride>> selectionOverrides;

    public SelectionParameters(SelectionParametersBuilder builder) {
        this.rendererDisabledFlags = builder.rendererDisabledFlags.clone();
        this.selectionOverrides = SelectionParametersBuilder.copy(builder.selectionOverrides);
    }

    public SelectionParameters() {
        this.rendererDisabledFlags = new SparseBooleanArray();
        this.selectionOverrides = new SparseArray<>();
    }
}
