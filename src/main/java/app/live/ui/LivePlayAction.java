/*
 * EpgEditDialog posts this Runnable to run one of several actions, chosen by mode. It can open a
 * ChannelSelectDialog over the static cacheOptions list, show the cache picker, or turn EPG
 * caching off or on. The last two update epgSettings, refresh the cache buttons and persist the
 * settings.
 */
package app.live.ui;

import android.view.View;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import app.zalrevex.DelayedAction;

import java.util.ArrayList;

public final class LivePlayAction implements Runnable {
    /**
     * 0 opens the selector, 1 shows the cache picker, 2 disables caching, and any other value
     * enables it.
     */
    public final int mode;
    public final EpgEditDialog owner;

    public LivePlayAction(EpgEditDialog epgEditDialog, int i) {
        this.mode = i;
        this.owner = epgEditDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                ArrayList channelList = EpgEditDialog.cacheOptions;
                EpgEditDialog epgEditDialog = this.owner;
                int columnCount = epgEditDialog.epgSettings.cacheSlot;
                // MultiCallback in mode 2 routes the chosen item back to the owning EpgEditDialog.
                MultiCallback listener = new MultiCallback(epgEditDialog, 2);
                LivePlayActivity activity = epgEditDialog.activity;
                ChannelSelectDialog dialog = new ChannelSelectDialog(columnCount, listener, activity, channelList);
                // The dialog is shown before its decor view is looked up, so the focus step is
                // queued once the dialog is on screen.
                dialog.show();
                View decor = dialog.getWindow() != null
                        ? dialog.getWindow().getDecorView()
                        : null;
                if (decor != null) {
                    // DelayedAction mode 6 is posted to the decor view, so it runs in a later pass
                    // of the UI message queue rather than inside this call.
                    decor.post(new DelayedAction(dialog, 6));
                    return;
                }
                // No window yet: apply the position to the list directly
                CustomRecyclerView recyclerView = dialog.recyclerView;
                if (recyclerView != null) {
                    // Passes the dialog's columnCount as the position argument. If recyclerView is
                    // also null, nothing is focused.
                    recyclerView.focusPosition(dialog.columnCount);
                    return;
                }
                return;
            case 1:
                this.owner.showTimeZoneDialog();
                return;
            case 2:
                EpgEditDialog epgEditDialog2 = this.owner;
                // The flag is set first so that updateStorageButtons and publishSettings both
                // read the new value.
                epgEditDialog2.epgSettings.externalStorage = false;
                epgEditDialog2.updateStorageButtons();
                epgEditDialog2.publishSettings();
                return;
            default:
                EpgEditDialog epgEditDialog3 = this.owner;
                // Same steps as mode 2, with caching set to true.
                epgEditDialog3.epgSettings.externalStorage = true;
                epgEditDialog3.updateStorageButtons();
                epgEditDialog3.publishSettings();
                return;
        }
    }
}
