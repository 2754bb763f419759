/*
 * Builds an OptionAdapter for a LivePlayActivity list, starting with no last or selected position
 * (-1) and stable ids, and keeps the callback together with a style resolved from the theme index
 * by EpgItemConfig.clampCacheSlot.
 */
package app.live.adapter;

import app.live.ui.MultiCallback;
import app.runtime.EpgItemConfig;
import app.ui.overlay.OptionAdapter;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import java.util.ArrayList;

/**
 * 带主题样式与回调的选项列表适配器。
 */
public final class CacheOptionAdapter
extends OptionAdapter {
    public final MultiCallback callback;
    public int style;

    public CacheOptionAdapter(int themeIndex, MultiCallback callback, LivePlayActivity activity, ArrayList items) {
        this.lastPosition = -1;
        this.selectedPosition = -1;
        this.items = items;
        this.activity = activity;
        this.setHasStableIds(true);
        this.style = EpgItemConfig.clampCacheSlot(themeIndex);
        this.callback = callback;
    }
}
