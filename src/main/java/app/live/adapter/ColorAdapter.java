/*
 * Shows color swatches from an int array, one rounded square per color. Each bind paints the
 * square and shows a check mark on the index that AppConfig holds for the first or second list. It
 * also draws a border on the row stored in selectedPosition. FallbackClickHandler holders receive
 * this adapter, and the listener is supplied through setOnSelectListener.
 */
package app.live.adapter;

import app.runtime.AppConfig;
import util.ErrorMessages;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public final class ColorAdapter extends RecyclerView.Adapter<FallbackClickHandler> {
    public final int[] colors;
    public ColorChangeListener listener;
    /**
     * Chooses whether AppConfig's second-list index or first-list index marks the saved color.
     */
    public final boolean useSecondList;
    /**
     * Row drawn with a border, or -1 for none. It is kept separate from the saved index that shows
     * the check mark.
     */
    public int selectedPosition = -1;

    public ColorAdapter(boolean isSecondList, int[] colorArray) {
        this.colors = colorArray;
        this.useSecondList = isSecondList;
        // Stable ids are the positions returned by getItemId.
        this.setHasStableIds(true);
    }
    @Override
    public int getItemCount() {
        int[] colorArray = this.colors;
        return colorArray == null ? 0 : colorArray.length;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public void onBindViewHolder(FallbackClickHandler fallbackClickHandler, int position) {
        int color = this.colors[position];


        View colorSquare = fallbackClickHandler.colorSquare;
        // Converts 4dp to pixels for the display density; for example, a density of 2.0 gives 8px.
        float cornerRadiusPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                4f,
                colorSquare.getResources().getDisplayMetrics()
        );
        Drawable background = colorSquare.getBackground();
        // An existing GradientDrawable is recolored in place. Any other background is replaced by
        // a new GradientDrawable with the same color and radius.
        if (background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            gradientDrawable.setColor(color);
            gradientDrawable.setCornerRadius(cornerRadiusPx);
        } else {
            GradientDrawable newGradientDrawable = new GradientDrawable();
            newGradientDrawable.setColor(color);
            newGradientDrawable.setCornerRadius(cornerRadiusPx);
            colorSquare.setBackground(newGradientDrawable);
        }


        int selectedIndex;
        if (this.useSecondList) {
            selectedIndex = AppConfig.getInstance().getFillColorIndex();
        } else {
            selectedIndex = AppConfig.getInstance().getStrokeColorIndex();
        }
        boolean isSelected = (position == selectedIndex);
        // The value 0 is View.VISIBLE and 8 is View.GONE, so only the saved index shows a check.
        int checkVisibility = isSelected ? 0 : 8;
        fallbackClickHandler.checkIcon.setVisibility(checkVisibility);


        // The border follows selectedPosition regardless of the check mark, so one row can show
        // both.
        if (this.selectedPosition == position) {
            fallbackClickHandler.selectedBorder.setBackgroundResource(2131231205);
        } else {
            fallbackClickHandler.selectedBorder.setBackground(null);
        }
    }

    @Override
    public FallbackClickHandler onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = ErrorMessages.inflate(parent, 2131624083, parent, false);
        return new FallbackClickHandler(this, itemView);
    }

    public void setOnSelectListener(ColorChangeListener listener) {
        this.listener = listener;
    }
}
