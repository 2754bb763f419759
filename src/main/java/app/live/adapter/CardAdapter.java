/*
 * Adapter for the card rows of the live screen's result list: each ChannelItem shows its number,
 * name and line count, its logo, a loading animation on the playing row and a favourite mark on
 * flagged channels. Holders size their number column with measureView, made by the first one, and
 * send clicks and long clicks to the LivePlayController behind listener.
 */
package app.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.base.App;

import java.util.ArrayList;

import app.log.ImageCache;
import app.model.ChannelItem;
import app.runtime.ScreenSizeHelper;

public final class CardAdapter extends RecyclerView.Adapter<CardViewHolder> {
    public final ArrayList items = new ArrayList();
    public TagClickListener listener;
    public TextView measureView;
    /** Row of the channel now playing, or -1. */
    public int playingPosition = -1;

    public CardAdapter() {
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (measureView == null) {
            measureView = new TextView(App.instance);
        }
        measureView.setTextSize(0, ScreenSizeHelper.padding);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_straight_line_number, parent, false);
        return new CardViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        ChannelItem item = (ChannelItem) items.get(position);
        holder.titleView.setText(String.valueOf(item.total));
        holder.nameView.setText(item.itemId);
        holder.countView.setText(item.urls == null ? "" : String.valueOf(item.urls.size()));
        ImageCache.bindImage(item, holder.logoView, false);
        holder.playing = position == playingPosition;
        holder.loadingView.setVisibility(holder.playing ? View.VISIBLE : View.GONE);
        holder.favView.setVisibility(item.flagged ? View.VISIBLE : View.GONE);
    }

    public void setOnItemClickListener(TagClickListener listener) {
        this.listener = listener;
    }
}
