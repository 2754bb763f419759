/*
 * Track list of the track dialog (ChannelDialog). settings holds every track the player reported
 * (PlayerSettings: brightness the track type, 1 audio, 2 video, 3 text; muted the selected flag);
 * channelList holds the rows of the type that setMode picked. A row that takes focus becomes
 * selectedPosition and is reported to listener; clicks go to ClickHandler, which applies the track
 * through the static helpers here.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.util.ArrayList;

import app.live.adapter.TextViewHolder;
import app.live.ui.ClickHandler;
import app.model.PlayerSettings;
import app.player.ExoTrackPlayer;
import app.ui.overlay.OnPositionChangeListener;
import xyz.doikki.videoplayer.player.AbstractPlayer;

public final class LiveChannelAdapter extends RecyclerView.Adapter<TextViewHolder> {
    public final ArrayList channelList = new ArrayList();
    public final ArrayList settings = new ArrayList();
    public final LivePlayActivity activity;
    public OnPositionChangeListener listener;
    public RecyclerView listView;
    /**
     * The highlighted row, -1 for none.
     */
    public int selectedPosition = -1;
    /**
     * Set while a ChannelScrollTask is posted; rows are then redrawn by that task.
     */
    public boolean scrollPending;
    public int mode = 2;

    public LiveChannelAdapter(LivePlayActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the tracks whose type is mode.
     */
    public void setMode(int mode) {
        this.mode = mode;
        channelList.clear();
        for (Object o : settings) {
            PlayerSettings item = (PlayerSettings) o;
            if (item.brightness == mode) {
                channelList.add(item);
            }
        }
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Makes item the one selected track among the tracks of type state.
     */
    public void setState(int state, PlayerSettings item) {
        for (Object o : settings) {
            PlayerSettings other = (PlayerSettings) o;
            if (other.brightness == state) {
                other.muted = other == item;
            }
        }
    }

    public void notifyItem(int position) {
        if (position >= 0 && position < channelList.size()) {
            notifyItemChanged(position);
        }
    }

    /**
     * Switches the player to item's track; only the ExoPlayer engine takes track choices.
     */
    public static void prepareTrack(AbstractPlayer mp, PlayerSettings item) {
        if (mp instanceof ExoTrackPlayer) {
            ((ExoTrackPlayer) mp).selectTrack(item, false, false);
        }
    }

    /**
     * Shows (on true) or turns off the subtitle track item.
     */
    public static void setMuted(AbstractPlayer mp, PlayerSettings item, boolean on) {
        if (mp instanceof ExoTrackPlayer) {
            ((ExoTrackPlayer) mp).selectTrack(item, on, true);
        }
    }

    public static void markSelected(PlayerSettings item, boolean selected) {
        item.muted = selected;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        listView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return channelList.size();
    }

    @Override
    public TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        view.setPadding(24, 12, 24, 12);
        view.setTextSize(18);
        view.setSingleLine(true);
        view.setFocusable(true);
        TextViewHolder holder = new TextViewHolder(view);
        holder.titleView = view;
        view.setOnFocusChangeListener((v, hasFocus) -> {
            int position = holder.getAdapterPosition();
            if (hasFocus && position != RecyclerView.NO_POSITION && listener != null) {
                listener.onPositionChanged((CustomRecyclerView) listView, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(TextViewHolder holder, int position) {
        PlayerSettings item = (PlayerSettings) channelList.get(position);
        String label = item.title == null ? "" : item.title;
        if (item.language != null && !item.language.isEmpty()) {
            label = label + " [" + item.language + "]";
        }
        holder.titleView.setText(label);
        holder.titleView.setTextColor(item.muted ? activity.getSelectedTextColor() : -1);
        holder.itemView.setActivated(position == selectedPosition);
        holder.itemView.setOnClickListener(new ClickHandler(position, 6, this));
    }
}
