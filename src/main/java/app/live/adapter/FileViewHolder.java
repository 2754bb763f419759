/*
 * Caches the root and four text views of a script-file row, looked up once by id when the holder
 * is built. FileListAdapter in mode 0 binds them, colouring the root by run state and attaching
 * click handlers to the title and the three other text views.
 */
package app.live.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;

public final class FileViewHolder extends RecyclerView.ViewHolder
{
    public final View itemRoot;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView extraView;
    public final TextView actionView;

    public FileViewHolder(View itemView)
    {
        super(itemView);
        this.itemRoot = itemView.findViewById(R.id.file_item_root);
        this.titleView = itemView.findViewById(R.id.file_item_title);
        this.subtitleView = itemView.findViewById(R.id.file_item_subtitle);
        this.extraView = itemView.findViewById(R.id.file_item_extra);
        this.actionView = itemView.findViewById(R.id.file_item_action);
    }
}
