/*
 * Runnable that runs one of several ModelDownloadDialog UI steps, chosen by the action code given
 * at construction, so a single class can be posted to handlers and views. Most codes forward
 * straight to a dialog method. Code 3 marks the model list loaded and refreshes it, 4 sizes the
 * list to five rows, 8 refreshes the list and then starts the next pending download, and 9 loads
 * the model catalog and checks each model before posting code 3 to the main handler. The default
 * code starts the looping progress sweep on the indicator thumb.
 */
package app.live.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import app.asr.AsrModelCatalog;
import app.asr.AsrModelManager;
import app.asr.ModelInfo;
import app.live.adapter.ModelListAdapter;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

public final class ViewTask implements Runnable {
    public final int action;
    public final ModelDownloadDialog dialog;

    public ViewTask(ModelDownloadDialog dialog, int action) {
        super();
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // Code 2 calls showIndicator, and the default branch posts code 2 to retry itself, so that
        // method and the default case must stay paired.
        switch (action) {
            case 0:
                dialog.updateListHeight();
                break;
            case 1:
                dialog.refreshList();
                break;
            case 2:
                dialog.showIndicator();
                break;
            case 3:
                ModelDownloadDialog modeldownloaddialog = dialog;

                // A dialog closed before loading finishes is skipped, so a late catalog load does
                // not touch a dismissed dialog's list.
                if (modeldownloaddialog.isShowing()) {
                    ModelListAdapter modellistadapter = modeldownloaddialog.modelAdapter;

                    if (modellistadapter != null) {
                        modellistadapter.setLoaded(true);
                        modellistadapter.notifyDataSetChanged();
                        modeldownloaddialog.scrollToSelected();
                        modeldownloaddialog.refreshStatus();
                    }
                }
                break;
            case 4:
                ModelDownloadDialog modeldownloaddialog1 = dialog;
                // Row height comes from the first child, or 37dp when it has not been measured
                // yet. The row pitch is the gap between the tops of the first two children, which
                // includes spacing between rows; with a single child, 6dp is added to the height
                // instead.
                ViewGroup viewgroup = modeldownloaddialog1.modelList;
                if (viewgroup != null && viewgroup.getChildCount() > 0) {
                    View view = viewgroup.getChildAt(0);
                    int height;
                    if (view.getHeight() > 0) {
                        height = view.getHeight();
                    } else {
                        height = Math.round(modeldownloaddialog1.getContext().getResources().getDisplayMetrics().density * 37F);
                    }
                    int itemHeight;
                    if (viewgroup.getChildCount() >= 2) {
                        itemHeight = viewgroup.getChildAt(1).getTop() - view.getTop();
                    } else {
                        itemHeight = height + Math.round(modeldownloaddialog1.getContext().getResources().getDisplayMetrics().density * 6F);
                    }
                    if (itemHeight > 0) {
                        // Fit the list to five visible rows
                        int maxHeight = height + itemHeight * 4;
                        CustomRecyclerView recyclerview = modeldownloaddialog1.modelList;
                        if (recyclerview != null && maxHeight > 0) {
                            recyclerview.setMaxHeight(0);
                            ViewGroup.LayoutParams params = recyclerview.getLayoutParams();
                            if (params != null && params.height != maxHeight) {
                                params.height = maxHeight;
                                recyclerview.setLayoutParams(params);
                            }
                        }
                    }
                }
                break;
            case 5:
                dialog.startNextPending();
                break;
            case 6:
                dialog.refreshStatus();
                break;
            case 7:
                dialog.scrollToSelected();
                break;
            case 8:
                ModelDownloadDialog modeldownloaddialog2 = dialog;
                modeldownloaddialog2.refreshList();
                modeldownloaddialog2.startNextPending();
                break;
            case 9:
                ModelDownloadDialog modeldownloaddialog3 = dialog;
                // Any Throwable from loading the catalog or checking a model is swallowed, so code
                // 3 is still posted and the list is still marked loaded.
                try {
                    AsrModelCatalog.loadCatalog(modeldownloaddialog3.activity);
                    ModelInfo[] allmodels = AsrModelCatalog.getAllModels();
                    int count = allmodels.length;
                    int index = 0;
                    while (index < count) {
                        ModelInfo modelinfo = allmodels[index];
                        if (modelinfo != null) {
                            AsrModelManager.isReady(App.instance, modelinfo.id);
                        }
                        index++;
                    }
                } catch (Throwable ignored) {
                }
                // The completion step goes through mainHandler, so the adapter and list updates in
                // code 3 happen on that handler's thread.
                ModelDownloadDialog.mainHandler.post(new ViewTask(modeldownloaddialog3, 3));
                break;
            // Starts an endless linear sweep of the thumb from just off the left edge (-knobWidth)
            // to the container's right edge, one pass every 1400ms. Example: an 800px container
            // and an unmeasured thumb (56dp fallback) sweep from -56dp to 800px. resetIndicator
            // runs first, before a new animator is stored in progressAnimator.
            default:
                ModelDownloadDialog modeldownloaddialog4 = dialog;
                int containerWidth;
                int knobWidth;
                int travelWidth;
                if (modeldownloaddialog4.progressContainer.getWidth() > 0) {
                    containerWidth = modeldownloaddialog4.progressContainer.getWidth();
                    knobWidth = modeldownloaddialog4.indicatorThumb.getWidth();
                    if (knobWidth <= 0) {
                        knobWidth = Math.round(modeldownloaddialog4.indicatorThumb.getResources().getDisplayMetrics().density * 56F);
                    }
                    travelWidth = containerWidth;
                } else {
                    // Not laid out yet; retry once the container has a width
                    modeldownloaddialog4.progressContainer.post(new ViewTask(modeldownloaddialog4, 2));
                    return;
                }
                modeldownloaddialog4.resetIndicator(false);
                modeldownloaddialog4.indicatorThumb.setVisibility(View.VISIBLE);
                modeldownloaddialog4.indicatorThumb.setTranslationX(-knobWidth);
                modeldownloaddialog4.progressAnimator = ObjectAnimator.ofFloat(modeldownloaddialog4.indicatorThumb, View.TRANSLATION_X, -knobWidth, travelWidth);
                modeldownloaddialog4.progressAnimator.setDuration(1400L);
                modeldownloaddialog4.progressAnimator.setRepeatCount(-1);
                modeldownloaddialog4.progressAnimator.setInterpolator(new LinearInterpolator());
                modeldownloaddialog4.progressAnimator.start();
        }
    }
}
