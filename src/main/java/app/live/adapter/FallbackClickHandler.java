/*
 * Swatch holder of a ColorAdapter. A click (or select key, through KeyDispatcher) stores the
 * swatch position as the subtitle fill colour (picker index 1) or stroke colour (any other index)
 * of the SubtitleSettingsDialog that opened the picker, restyles the subtitles and closes the
 * picker. The adapter's listener is the CallbackDispatcher holding the WindowPickerDialog and the
 * IndexedOwnerRef.
 */
package app.live.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;

import app.live.ui.CallbackDispatcher;
import app.live.ui.IndexedOwnerRef;
import app.live.ui.KeyDispatcher;
import app.live.ui.SubtitleSettingsDialog;
import app.live.ui.WindowPickerDialog;
import app.log.DebugState;
import app.runtime.AppConfig;

public final class FallbackClickHandler extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ColorAdapter adapter;
    public final View colorSquare;
    public final View selectedBorder;
    public final ImageView checkIcon;

    public FallbackClickHandler(ColorAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        colorSquare = view.findViewById(R.id.viewColor);
        selectedBorder = view.findViewById(R.id.viewSelected);
        checkIcon = view.findViewById(R.id.checkIcon);
        view.setOnClickListener(this);
        view.setOnKeyListener(new KeyDispatcher(this, 6));
    }

    @Override
    public void onClick(View v) {
        int position = getLayoutPosition();
        ColorChangeListener listener = adapter.listener;
        if (listener == null) {
            return;
        }
        CallbackDispatcher dispatcher = (CallbackDispatcher) listener;
        WindowPickerDialog picker = (WindowPickerDialog) dispatcher.first;
        IndexedOwnerRef ref = (IndexedOwnerRef) dispatcher.second;
        if (ref.index == 1) {
            AppConfig.getInstance().setFillColorIndex(position);
        } else {
            AppConfig.getInstance().setStrokeColorIndex(position);
        }
        DebugState.refresh();
        SubtitleSettingsDialog owner = ref.owner;
        owner.refreshColorPreviews();
        owner.applySubtitleStyle();
        picker.dismiss();
    }
}
