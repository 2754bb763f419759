/*
 * Stand-in for media3's DefaultTrackSelector.Parameters.Builder (renamed
 * selection.SelectionParametersBuilder in this tree): a changeable copy of SelectionParameters.
 */
package selection;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.HashMap;
import java.util.Map;

import source.SnifferCallback;

/**
 * Keeps its own copies of the disabled-renderer flags and each renderer's override map, so setters
 * change only this builder; building a SelectionParameters copies them again.
 */
public final class SelectionParametersBuilder {
    public final SparseBooleanArray rendererDisabledFlags;
    public final SparseArray<Map<SnifferCallback, TrackOverride>> selectionOverrides;

    public SelectionParametersBuilder(SelectionParameters parameters) {
        this.rendererDisabledFlags = parameters.rendererDisabledFlags.clone();
        this.selectionOverrides = copy(parameters.selectionOverrides);
    }

    public SelectionParametersBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
        if (disabled) {
            rendererDisabledFlags.put(rendererIndex, true);
        } else {
            rendererDisabledFlags.delete(rendererIndex);
        }
        return this;
    }

    public SelectionParametersBuilder setSelectionOverride(int rendererIndex, SnifferCallback groups, TrackOverride override) {
        Map<SnifferCallback, TrackOverride> overrides = selectionOverrides.get(rendererIndex);
        if (overrides == null) {
            overrides = new HashMap<>();
            selectionOverrides.put(rendererIndex, overrides);
        }
        overrides.put(groups, override);
        return this;
    }

    static SparseArray<Map<SnifferCallback, TrackOverride>> copy(SparseArray<Map<SnifferCallback, TrackOverride>> overrides) {
        SparseArray<Map<SnifferCallback, TrackOverride>> copy = new SparseArray<>();
        for (int i = 0; i < overrides.size(); i++) {
            copy.put(overrides.keyAt(i), new HashMap<>(overrides.valueAt(i)));
        }
        return copy;
    }
}
