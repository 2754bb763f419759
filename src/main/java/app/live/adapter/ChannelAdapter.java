/*
 * Binds channel titles from a static shared list to rows, each sized to
 * ScreenSizeHelper.itemHeight. The highlighted row is LiveActionTarget.channelIndex. In display
 * mode 1 it gets the selected background with white text; in other modes only its text takes the
 * selected color. Each bind attaches a new ItemClickListener holding the row position, and that
 * listener forwards through the adapter's listener.
 */
package app.live.adapter;

import app.live.ui.LiveActionTarget;
import app.model.SourceList;
import app.runtime.ScreenSizeHelper;
import adapter.OptionAction;
import util.ErrorMessages;

import androidx.recyclerview.widget.RecyclerView;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

public final class ChannelAdapter extends RecyclerView.Adapter<ChannelViewHolder> {
    /**
     * The list is static, so every instance and every caller shares one list. Its entries must be
     * SourceList, because onBindViewHolder casts them.
     */
    public static final ArrayList channels = new ArrayList();
    public LivePlayActivity activity;
    public OptionAction listener;

    @Override
    public int getItemCount() {
        ArrayList arrayList = channels;
        return arrayList == null ? 0 : arrayList.size();
    }



    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder channelViewHolder, int position) {
        // Binding reads the holder's layout position instead of the given position.
        int layoutPosition = channelViewHolder.getLayoutPosition();
        channelViewHolder.label.setText(((SourceList)channels.get(layoutPosition)).source);

        // For example, with channelIndex 2, row 2 in mode 1 gets white text on the selected
        // background. In mode 0 it gets the selected text color on the plain background.
        if(LiveActionTarget.displayMode == 1) {
            if(layoutPosition == LiveActionTarget.channelIndex) {
                channelViewHolder.label.setTextColor(-1);
                channelViewHolder.label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                channelViewHolder.itemView.setBackground(LivePlayActivity.getSelectedBackground());
            }
            else {
                channelViewHolder.label.setTextColor(-1);
                channelViewHolder.itemView.setBackgroundResource(2131099845);
            }
        }
        else if(layoutPosition == LiveActionTarget.channelIndex) {
            channelViewHolder.label.setTextColor(this.activity.getSelectedTextColor());
            channelViewHolder.label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            channelViewHolder.itemView.setBackgroundResource(2131099845);
        }
        else {
            channelViewHolder.label.setTextColor(-1);
            channelViewHolder.itemView.setBackgroundResource(2131099845);
        }

        // A new listener is created on every bind, so the position it holds matches the row's
        // latest position.
        channelViewHolder.itemView.setOnClickListener(new ItemClickListener(this, layoutPosition));
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = ErrorMessages.inflate(parent, 2131624068, parent, false);
        ChannelViewHolder channelViewHolder = new ChannelViewHolder(inflatedView);
        channelViewHolder.label = inflatedView.findViewById(2131428515);
        ViewGroup.LayoutParams layoutParams = inflatedView.getLayoutParams();
        // The inflated layout's height is replaced by the shared item height.
        layoutParams.height = ScreenSizeHelper.itemHeight;
        inflatedView.setLayoutParams(layoutParams);
        return channelViewHolder;
    }

    public void setOnItemClickListener(OptionAction liveNetworkManager) {
        this.listener = liveNetworkManager;
    }
}
