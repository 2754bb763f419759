/*
 * Row holder with a title and three icon slots; the constructor leaves all four fields null, so
 * binding code must assign them.
 */
package app.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class IconViewHolder extends RecyclerView.ViewHolder {
    public TextView title;
    public ImageView icon;
    public ImageView secondIcon;
    public ImageView thirdIcon;

    public IconViewHolder(View itemView) {
        super(itemView);
    }
}
