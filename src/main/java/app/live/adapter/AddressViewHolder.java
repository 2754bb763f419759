/*
 * View holder for an address row's text. AddressAdapter assigns the text after inflation.
 */
package app.live.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class AddressViewHolder extends RecyclerView.ViewHolder {
    public TextView text;

    public AddressViewHolder(View view) {
        super(view);
    }
}
