/*
 * Builds a shortcut row for ShortcutsAdapter and sizes it from screen density and
 * ShortcutMetrics.itemHeight. A tap forwards the row position to the host menu.
 */
package app.live.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import config.ShortcutMetrics;
import live.ShortcutClickHandler;

public final class LiveGroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ShortcutsAdapter adapter;
    public final ImageView icon;

    public LiveGroupViewHolder(ShortcutsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.icon = (ImageView) itemView.findViewById(2131428110);
        applySize();
        itemView.setOnClickListener(this);
    }

    /**
     * The icon is 26dp square with 8dp padding above and below. The row height is never below that
     * minimum. At density 2 the icon is 52px and the minimum is 84. An itemHeight of 0 or less
     * uses 84, and an itemHeight of 70 is raised to 84.
     */
    public final void applySize() {
        final float density = this.itemView.getResources().getDisplayMetrics().density;
        final int iconSize = Math.max(1, Math.round(density * 26.0F));
        final int padding = Math.max(0, Math.round(density * 8.0F));
        final int screenHeight = ShortcutMetrics.itemHeight;
        final int itemHeight = screenHeight <= 0 ? (padding * 2) + iconSize : screenHeight;
        final int finalHeight = Math.max(itemHeight, (padding * 2) + iconSize);
        final ViewGroup.LayoutParams lp = this.itemView.getLayoutParams();
        // Params are set only when they differ, avoiding extra layout passes.
        if (lp != null && lp.height != finalHeight) {
            lp.height = finalHeight;
            this.itemView.setLayoutParams(lp);
        }
        final ImageView iconView = this.icon;
        if (iconView != null) {
            final ViewGroup.LayoutParams iconLp = iconView.getLayoutParams();
            if (iconLp != null && (iconLp.width != iconSize || iconLp.height != iconSize)) {
                iconLp.width = iconSize;
                iconLp.height = iconSize;
                iconView.setLayoutParams(iconLp);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The adapter's itemClickListener must be a ShortcutClickHandler; any other type fails the
        // cast when the row is tapped.
        final int position = getLayoutPosition();
        ((ShortcutClickHandler) this.adapter.itemClickListener).host.onMenuItemSelected(position);
    }
}
