/*
 * Binds one swatch of a ColorPickerAdapter and, on click, applies the row position as either a
 * background scheme or a theme colour. The click goes from the adapter's selectListener, taken as
 * a CallbackDispatcher, to its GridSelectDialog target and its SeekTarget payload. The payload's
 * position chooses the action, and its owner is the LiveSelectPopup to update. The grid dialog
 * is dismissed after any click that finds a listener, even when the payload is null.
 */
package app.live.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import app.live.ui.CallbackDispatcher;
import app.live.ui.GridSelectDialog;
import app.live.ui.KeyDispatcher;
import app.live.ui.LiveSelectPopup;
import app.live.ui.SeekTarget;
import app.runtime.AppConfig;
import app.runtime.ChannelRepo;
import app.runtime.ToastUtils;

/**
 * ColorPickerAdapter 的 ViewHolder。
 * <p>显示色盘条目的颜色预览、选中状态指示器及勾选图标。</p>
 */
public final class ThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final View colorPreview;
    public final View selectedMark;
    public final ImageView checkIcon;
    public final ColorPickerAdapter owner;

    /**
     * @param view 条目视图
     */
    public ThemeViewHolder(ColorPickerAdapter owner, View view) {
        super(view);
        this.owner = owner;
        this.colorPreview = view.findViewById(R.id.viewColor);
        this.selectedMark = view.findViewById(R.id.viewSelected);
        this.checkIcon = (ImageView)view.findViewById(R.id.checkIcon);
        this.checkIcon.setImageResource(2131231238);
        view.setOnClickListener(this);
        view.setOnKeyListener(new KeyDispatcher(this, 5));
    }

    @Override
    public void onClick(View view) {
        // The layout position is the value stored: the third swatch stores 2, so swatch order must
        // follow the scheme and colour numbering.
        int position = this.getLayoutPosition();
        ColorSelectListener listener = this.owner.selectListener;
        if (listener != null) {
            CallbackDispatcher dispatcher = (CallbackDispatcher)listener;
            GridSelectDialog dialog = (GridSelectDialog)dispatcher.first;
            SeekTarget target = (SeekTarget)dispatcher.second;
            if (target != null) {
                dialog.getClass();
                // Selector 0 means background scheme; every other value means theme colour.
                int selectorId = target.position;
                LiveSelectPopup dialogRef = target.owner;
                dialogRef.getClass();
                switch (selectorId) {
                    case 0: {
                        AppConfig.getInstance().getClass();
                        AppConfig.setBackgroundScheme(position);
                        ChannelRepo.getInstance().applyBackgroundScheme(position);
                        // useThemeColor is cleared before refresh so the redraw reads
                        // the new state.
                        dialogRef.useThemeColor = false;
                        dialogRef.refresh();
                        LivePlayActivity playActivity = dialogRef.activity;
                        if (playActivity != null) {
                            // The activity is updated only when the dialog still holds one, while
                            // the summary and toast follow either way.
                            playActivity.applyBackgroundScheme();
                        }
                        dialogRef.updateSummary();
                        ToastUtils.show(0, "背景色系已应用");
                        break;
                    }
                    default: {
                        AppConfig.getInstance().getClass();
                        // The theme index is written straight to Hawk under its key, and the
                        // activity then applies it.
                        Hawk.put("主题切换", position);
                        dialogRef.useThemeColor = true;
                        LivePlayActivity playActivity = dialogRef.activity;
                        if (playActivity != null) {
                            playActivity.applyThemeColor();
                        }
                        dialogRef.updateSummary();
                        ToastUtils.show(0, "主题色已应用");
                    }
                }
            }
            // Reached only when a listener exists; without one the click does nothing and the
            // dialog stays open.
            dialog.dismiss();
        }
    }
}
