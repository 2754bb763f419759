/*
 * Shows color swatches in a RecyclerView, one cell per entry of colors. Binding paints each cell
 * as a rounded color block, except the cell at backgroundPosition, which gets a fixed drawable
 * resource instead. Three indices control the look: visiblePosition shows the check icon,
 * backgroundPosition swaps the swatch, and selectedPosition draws the selection frame. Callers
 * change selectedPosition and then notify rows so they redraw.
 */
package app.live.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;

import util.ErrorMessages;

public final class ColorPickerAdapter extends RecyclerView.Adapter {
    public final int[] colors;
    /**
     * Both are fixed at construction. A negative backgroundPosition means every cell is painted as
     * a color block.
     */
    public final int visiblePosition, backgroundPosition;
    /**
     * -1 means no cell carries the selection frame.
     */
    public int selectedPosition = -1;
    public ColorSelectListener selectListener;

    public ColorPickerAdapter(int selectX, int button, int[] color) {
        this.colors = color;
        this.visiblePosition = selectX;
        this.backgroundPosition = button;
        // Ids are plain positions (see getItemId), so an id follows the slot rather than the
        // color.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return colors == null ? 0 : colors.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ThemeViewHolder colorHolder = (ThemeViewHolder) holder;
        // 设置颜色色块的背景
        if (backgroundPosition < 0 || position != backgroundPosition) {
            View colorPreview = colorHolder.colorPreview;
            int color = colors[position];
            // 4 dp is converted to pixels for the current screen; for example, it becomes 8 px at
            // density 2.0.
            float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0f, colorPreview.getResources().getDisplayMetrics());
            // An existing GradientDrawable is recolored in place. Any other background is replaced
            // with a new one, so a view that already holds one is reused and not given a fresh
            // drawable.
            Drawable background = colorPreview.getBackground();
            if (background instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) background;
                drawable.setColor(color);
                drawable.setCornerRadius(radius);
            } else {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(color);
                drawable.setCornerRadius(radius);
                colorPreview.setBackground(drawable);
            }
        } else {
            colorHolder.colorPreview.setBackgroundResource(R.drawable.ic_check_main_img);
        }
        // 设置 checkmark 的显示状态
        int checkmarkVisibility = (position == visiblePosition) ? View.VISIBLE : View.GONE;
        // Visibility is set on every bind, not only for visiblePosition, because recycled holders
        // keep the visibility from their previous row.
        colorHolder.checkIcon.setVisibility(checkmarkVisibility);
        // 设置选择框的显示状态
        if (selectedPosition == position) {
            colorHolder.selectedMark.setBackgroundResource(R.drawable.background_checkmark);
        } else {
            // Clearing the frame on unselected rows keeps a recycled holder from showing the
            // previous row's frame.
            colorHolder.selectedMark.setBackground(null);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = ErrorMessages.inflate(parent, R.layout.item_themecolor, parent, false);
        return new ThemeViewHolder(this, view);
    }

    /**
     * 设置颜色选择监听器。
     *
     * @param listener 颜色选择监听器
     */
    public void setOnSelectListener(ColorSelectListener listener) {
        selectListener = listener;
    }
}
