/*
 * Row holder with a label and three image slots; the constructor assigns none of them, so binding
 * code must set the fields before use.
 */
package app.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    public TextView label;
    public ImageView image;
    public ImageView secondImage;
    public ImageView thirdImage;

    public ThumbnailViewHolder(View itemView) {
        super(itemView);
    }
}
