/*
 * Row holder of a LiveAddressAdapter: the address text and its copy, delete and move-to-top icons.
 * The adapter looks the views up itself when it creates the holder.
 */
package app.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class LiveAddressViewHolder extends RecyclerView.ViewHolder {
    public TextView urlText;
    public ImageView deleteIcon;
    public ImageView copyIcon;
    public ImageView topIcon;

    public LiveAddressViewHolder(View itemView) {
        super(itemView);
    }
}
