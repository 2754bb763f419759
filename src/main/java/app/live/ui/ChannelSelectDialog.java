/*
 * Dialog that shows a grid of channels and dismisses on an outside touch. The column count comes
 * from EpgItemConfig for the given int and must be known before the CacheOptionAdapter is built over
 * the list. After the adapter is attached, selection events go to a CallbackDispatcher and item
 * events to a new MultiCallback, both wrapping that adapter.
 */
package app.live.ui;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import app.live.adapter.CacheOptionAdapter;
import app.ui.overlay.GridSpacingItemDecoration;
import app.runtime.EpgItemConfig;

import java.util.ArrayList;

public final class ChannelSelectDialog extends ImmersiveDialog {
    public final int columnCount;
    public final CustomRecyclerView recyclerView;

    public ChannelSelectDialog(int i, MultiCallback multiCallback, LivePlayActivity livePlayActivity, ArrayList arrayList) {
        super(livePlayActivity, 2131951783);
        setContentView(2131624023);
        setCanceledOnTouchOutside(true);
        this.columnCount = EpgItemConfig.clampCacheSlot(i);
        CustomRecyclerView customRecyclerView = (CustomRecyclerView) findViewById(R.id.recyclerView);
        this.recyclerView = customRecyclerView;
        // Spacing decoration is added before the adapter is set.
        customRecyclerView.addItemDecoration(new GridSpacingItemDecoration(1, 6));
        CacheOptionAdapter cacheOptionAdapter = new CacheOptionAdapter(this.columnCount, multiCallback, livePlayActivity, arrayList);
        customRecyclerView.setAdapter(cacheOptionAdapter);
        cacheOptionAdapter.setOnSelectListener(new CallbackDispatcher(this, cacheOptionAdapter, 0));
        customRecyclerView.setOnItemListener(new MultiCallback(cacheOptionAdapter, 0));
    }
}
