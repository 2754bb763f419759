/*
 * Holds the views of one detail row, so binding code can fill title, subtitle, value and status
 * without repeated lookups.
 */
package app.live.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;

public final class DetailViewHolder extends RecyclerView.ViewHolder {
    public final View container;
    public final TextView subtitleText, titleText, statusText, valueText;

    public DetailViewHolder(View view) {
        super(view);
        // 初始化列表项的视图
        container = view.findViewById(R.id.detailContainer);
        titleText = view.findViewById(R.id.detailTitle);
        subtitleText = view.findViewById(R.id.detailSubtitle);
        valueText = view.findViewById(R.id.detailValue);
        // statusText is the view with id latencyText.
        statusText = view.findViewById(R.id.latencyText);
    }
}
