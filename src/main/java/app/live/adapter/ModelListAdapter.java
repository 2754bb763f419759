/*
 * Lists the speech-recognition models of AsrModelCatalog in the model dialog, one MarqueeItemHolder
 * row each: the model's name, its state (not downloaded, queued, downloading with percent while
 * showProgress is on, downloaded) and an action label. Tapping a row selects or clears the model
 * (ItemClickListener2), the state label starts, queues or cancels its download and the action
 * label asks to delete it (ActionClickListener 0 and 1); a long press copies its download URL.
 * The list is read from the catalog once loaded is set, and again on every setShowProgress, so a
 * model imported meanwhile shows up on the next refresh.
 */
package app.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.tv.CustomView.MarqueeTextView;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;

import app.asr.AsrModelCatalog;
import app.asr.AsrModelManager;
import app.asr.ModelInfo;
import app.live.ui.CopyLongClickListener;
import app.live.ui.FocusRedirectListener;
import app.live.ui.ModelDownloadDialog;
import app.live.ui.TouchHandler;
import app.runtime.AppConfig;

public final class ModelListAdapter extends RecyclerView.Adapter<MarqueeItemHolder> {
    public final ModelDownloadDialog dialog;
    /** Model ids in catalog order. */
    public final ArrayList<String> items = new ArrayList<>();
    public boolean showProgress;
    public boolean loaded;

    public ModelListAdapter(ModelDownloadDialog dialog) {
        this.dialog = dialog;
        setHasStableIds(true);
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
        reload();
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
        reload();
    }

    private void reload() {
        items.clear();
        if (!loaded) {
            return;
        }
        for (ModelInfo model : AsrModelCatalog.getAllModels()) {
            items.add(model.id);
        }
    }

    // Position of a model id, or 0 when it is not listed.
    public int indexOf(String id) {
        return Math.max(0, items.indexOf(id));
    }

    // Position of a model id, or -1 when it is not listed.
    public int positionOf(String id) {
        return items.indexOf(id);
    }

    /**
     * How well item matches keyword: 0 equal, 1 starts with it, 2 contains it, 3 otherwise. With
     * ignoreCase both are compared in lower case.
     */
    public static int matchRank(String item, String keyword, boolean ignoreCase) {
        String a = item == null ? "" : item;
        String b = keyword == null ? "" : keyword;
        if (ignoreCase) {
            a = a.toLowerCase();
            b = b.toLowerCase();
        }
        if (a.equals(b)) {
            return 0;
        }
        if (a.startsWith(b)) {
            return 1;
        }
        return a.contains(b) ? 2 : 3;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).hashCode();
    }

    @Override
    public MarqueeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_asr_model, parent, false);
        return new MarqueeItemHolder(view);
    }

    @Override
    public void onBindViewHolder(MarqueeItemHolder holder, int position) {
        String id = items.get(position);
        ModelInfo model = AsrModelCatalog.findModel(id);
        String name = model == null || model.displayName == null ? id : model.displayName;
        holder.item = id;
        holder.position = position;
        holder.selected = Hawk.contains("字幕识别模型") && id.equals(AppConfig.getInstance().getAsrModel());
        holder.marqueeTitle.setText(holder.selected ? name + " ✓" : name);

        boolean ready = AsrModelManager.isReady(App.instance, id);
        String state;
        if (AsrModelManager.isDownloading(id)) {
            Integer percent = AsrModelManager.progress.get(id);
            state = showProgress && percent != null ? "下载中 " + Math.max(0, percent) + "%" : "下载中";
        } else if (AsrModelManager.isQueued(id)) {
            state = "排队中";
        } else if (ready) {
            state = "已下载 " + AsrModelCatalog.formatSize(AsrModelCatalog.getModelSize(id));
        } else {
            state = "未下载 " + AsrModelCatalog.formatSize(AsrModelCatalog.getModelSize(id));
        }
        holder.subtitle.setText(state);
        holder.badge.setText("删除");
        holder.badge.setVisibility(ready ? View.VISIBLE : View.GONE);
        bindTitle(holder.marqueeTitle, holder.selected);

        holder.container.setOnClickListener(new ItemClickListener2(this, id, holder, 3));
        holder.container.setOnLongClickListener(new CopyLongClickListener(this, id, 2));
        holder.container.setOnFocusChangeListener(new FocusRedirectListener(this, holder, name));
        holder.container.setOnTouchListener(new TouchHandler(this, holder, 2));
        holder.subtitle.setOnClickListener(new ActionClickListener(this, id, 0));
        holder.badge.setOnClickListener(new ActionClickListener(this, id, 1));
    }

    // The row's name scrolls while the row has focus or is pressed, and stays still otherwise.
    public void bindTitle(MarqueeTextView title, boolean selected) {
        View row = (View) title.getParent();
        if (row != null && (row.hasFocus() || row.isPressed())) {
            title.startMarquee();
        } else {
            title.stopMarquee();
        }
        title.setSelected(selected);
    }

    public void updateMarquee(MarqueeTextView title, boolean selected) {
        bindTitle(title, selected);
    }

    // A click on a row redraws it, so its state and check mark follow the new choice.
    public void onItemClick(String item, int position) {
        if (position >= 0 && position < items.size() && items.get(position).equals(item)) {
            notifyItemChanged(position);
        } else {
            notifyDataSetChanged();
        }
    }
}
