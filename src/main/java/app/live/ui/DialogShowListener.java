/*
 * Handles onShow for many dialog types with one listener, where kind says which dialog class owner
 * is. The branches cast owner to that class (kind 2 only looks up its channel list), so a kind
 * paired with the wrong dialog throws ClassCastException. Several branches store the dialog in a
 * field of LivePlayActivity.actionTarget when that target exists, and most then move focus to the
 * dialog's starting view. Kind 9 also resets the performance dialog's sampling state and restarts
 * its periodic report.
 */
package app.live.ui;

import android.content.DialogInterface;
import android.view.View;

import app.zalrevex.DelayedAction;
import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.PerfMemChartView;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int kind;
    public final ImmersiveDialog owner;

    private void onShow2(DialogInterface dialogInterface) {
        // Kind 11 registers the dialog as helper2 and refreshes its Python section.
        RuntimeEnvDialog runtimeEnvDialog = (RuntimeEnvDialog) owner;
        LiveActionTarget target = LivePlayActivity.actionTarget;
        if (target != null) {
            target.helper2 = runtimeEnvDialog;
        }
        runtimeEnvDialog.refreshPythonUi();
    }

    // Focuses the view that belongs to the currently shown page.
    private void onShow3(DialogInterface dialogInterface) {
        // Kind 12 uses pages 1 to 3 to pick their own focus view, and any other page value falls
        // back to mainFocus. A null view leaves focus unchanged.
        FocusHolder holder = (FocusHolder) owner;
        View focus = holder.page == 1 ? holder.page1Focus
                : (holder.page == 2 ? holder.page2Focus
                : (holder.page == 3 ? holder.page3Focus : holder.mainFocus));
        if (focus != null) focus.requestFocus();
    }

    /**
     * kind must match owner's class as listed in onShow, and values above 13 are treated as
     * InfoDialog.
     */
    public DialogShowListener(ImmersiveDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int k = kind;
        if (k == 0) {
            AlistConfigDialog dialog = (AlistConfigDialog) owner;
            LiveActionTarget target = LivePlayActivity.actionTarget;
            if (target != null) {
                target.alistConfigDialog = dialog;
            }
        } else if (k == 1) {
            ((PlayerSettingsDialog) owner).findViewById(R.id.aspectList).requestFocus();
        } else if (k == 2) {
            // Lookups by id are null-checked here, while the input fields focused by kinds 3,
            // 5 and 6 are not.
            View list = owner.findViewById(R.id.channelList);
            if (list != null) {
                list.requestFocus();
            }
        } else if (k == 3) {
            ((PlayerSettingsDialog3) owner).probeTimeField.requestFocus();
        } else if (k == 4) {
            LogDialog dialog2 = (LogDialog) owner;
            dialog2.reloadLog();
            View scroll = dialog2.scrollView;
            if (scroll != null) {
                scroll.requestFocus();
            }
        } else if (k == 5) {
            StatusDialog dialog3 = (StatusDialog) owner;
            LiveActionTarget target = LivePlayActivity.actionTarget;
            if (target != null) {
                target.helper = dialog3;
            }
            dialog3.confField.requestFocus();
        } else if (k == 6) {
            TbsCoreDialog dialog4 = (TbsCoreDialog) owner;
            LiveActionTarget target = LivePlayActivity.actionTarget;
            if (target != null) {
                target.adapter2 = dialog4;
            }
            dialog4.pathInput.requestFocus();
        } else if (k == 7) {
            ((MpvSettingsPanel) owner).hwdecRow.requestFocus();
        } else if (k == 8) {
            RuntimeEnvDialog dialog5 = (RuntimeEnvDialog) owner;
            LiveActionTarget target = LivePlayActivity.actionTarget;
            if (target != null) {
                // Kind 8 uses the same dialog class as kind 11, but it registers under firstHolder
                // and refreshes the Node section instead.
                target.firstHolder = dialog5;
            }
            dialog5.refreshNodeUi();
        } else if (k == 9) {
            ControlBar dialog6 = (ControlBar) owner;
            // Every baseline goes back to -1 or null, which clears samples kept from an earlier
            // showing before the first report.
            dialog6.firstPssMb = -1;
            dialog6.peakPssMb = -1;
            dialog6.prevTotalTicks = -1L;
            dialog6.prevIdleTicks = -1L;
            dialog6.prevProcTicks = -1L;
            dialog6.prevCoreTotals = null;
            dialog6.prevCoreIdle = null;
            dialog6.prevRealtimeMs = -1L;
            dialog6.prevCpuTimeMs = -1L;
            dialog6.loggedReadError = false;
            PerfMemChartView chartView = dialog6.chartView;
            if (chartView != null) {
                // Zeroing count and head empties the chart's stored points, and invalidate then
                // redraws it blank.
                chartView.count = 0;
                chartView.head = 0;
                chartView.invalidate();
            }
            // One report runs at once, and the task is then scheduled a second later.
            dialog6.updateReport();
            // Removing any pending reportTask first keeps at most one queued, even if the dialog
            // is shown again while an earlier schedule is still waiting.
            dialog6.handler.removeCallbacks(dialog6.reportTask);
            dialog6.handler.postDelayed(dialog6.reportTask, 1000L);
            View closeButton = dialog6.findViewById(R.id.perfClose);
            if (closeButton != null) {
                closeButton.requestFocus();
            }
            View chartRow = dialog6.findViewById(R.id.chartRow);
            if (chartRow != null) {
                // The action is posted to chartRow so it runs later on the UI thread, after this
                // show callback returns.
                chartRow.post(new DelayedAction(dialog6, 8));
            }
        } else if (k == 10) {
            PhpSettingsDialog dialog7 = (PhpSettingsDialog) owner;
            LiveActionTarget target = LivePlayActivity.actionTarget;
            if (target != null) {
                target.confirmDialog = dialog7;
            }
        } else if (k == 11) {
            // Kinds 11 and 12 are handled in their own methods.
            onShow2(dialogInterface);
        } else if (k == 12) {
            onShow3(dialogInterface);
        } else if (k == 13) {
            TbsCoreDialog dialog8 = (TbsCoreDialog) owner;
            LiveActionTarget target = LivePlayActivity.actionTarget;
            if (target != null) {
                target.groups = dialog8;
            }
        } else {
            ((InfoDialog) owner).findViewById(R.id.infoScroll).requestFocus();
        }
    }
}
