/*
 * A playlist adapter that remembers its focused row (-1 for none); TaskRunnable kind 12 moves
 * that mark and redraws the old and new rows. The rows themselves come from the subclass.
 */
package adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class PlaylistAdapter extends RecyclerView.Adapter {
    public int focusedPosition = -1;
}
