/*
 * Row holder for CardAdapter rows showing a number, name, count, logo, loading animation and
 * favorite icon. A click or long click reads the adapter's listener, takes the LivePlayController
 * behind its DelegatingCallback, and passes on the row's layout position. A click goes to
 * updateSelection and a long click goes to updateItem.
 */
package app.live.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.tv.CustomView.MusicLoadingView;

import app.cache.DelegatingCallback;
import app.live.ui.LivePlayController;
import app.runtime.ScreenSizeHelper;

public final class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    public final TextView nameView, countView, titleView;
    public final ImageView logoView, favView;
    public final MusicLoadingView loadingView;
    public boolean playing;

    public final CardAdapter owner;
    public CardViewHolder(CardAdapter cardAdapter,  View view) {
        super(view);
        owner = cardAdapter;
        // The number column is as wide as "1234" measured with the adapter's measureView, the same
        // width as the straight-line channel rows, so numbers line up.
        View container = (LinearLayout) view.findViewById(R.id.straightLineNumberContainer);
        titleView = view.findViewById(R.id.straightLineNumberText);
        nameView = view.findViewById(R.id.straightLineNameText);
        countView = view.findViewById(R.id.straightLineSubtitleText);
        logoView = view.findViewById(R.id.straightLineChannelLogo);
        loadingView = view.findViewById(R.id.musicLoadingView);
        favView = view.findViewById(R.id.ivFavorite);

        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = (int) cardAdapter.measureView.getPaint().measureText("1234");
        container.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams lpItem = view.getLayoutParams();
        // Row height comes from ScreenSizeHelper.itemHeight.
        lpItem.height = ScreenSizeHelper.itemHeight;

        view.setLayoutParams(lpItem);

        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int position = getLayoutPosition();

        TagClickListener listener = owner.listener;
        if (listener != null) {
            // With no listener set, clicks and long clicks do nothing beyond consuming the long
            // press.
            LivePlayController controller = (LivePlayController) ((DelegatingCallback) listener).delegate;
            LivePlayController.updateSelection(controller, position);

        }
    }

    @Override
    public boolean onLongClick(View v) {
        int position = getLayoutPosition();

        TagClickListener listener = owner.listener;
        if (listener != null) {
            LivePlayController controller = (LivePlayController) ((DelegatingCallback) listener).delegate;
            controller.updateItem(position);
        }
        // Returning true consumes the long press, so the view does not also deliver a normal click
        // for it.
        return true;
    }
}
