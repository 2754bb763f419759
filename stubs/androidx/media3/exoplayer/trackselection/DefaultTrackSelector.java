/*
 * Stand-in for media3's DefaultTrackSelector as DKPlayer's ExoMediaPlayer hands it out: keeps the
 * current selection parameters and the track groups mapped to each renderer (null until an engine
 * has mapped tracks; the engine stand-ins never do).
 */
package androidx.media3.exoplayer.trackselection;

import core.Listenable;
import selection.SelectionParameters;

public class DefaultTrackSelector {
    public Listenable mappedTrackInfo;
    private SelectionParameters parameters = new SelectionParameters();

    public SelectionParameters getParameters() {
        return parameters;
    }

    public void setParameters(SelectionParameters parameters) {
        this.parameters = parameters;
    }
}
