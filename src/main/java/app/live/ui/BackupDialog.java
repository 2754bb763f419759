/*
 * Dialog listing backup folders from AppPaths.backupDir in a grid, with a button that starts a
 * backup. Work is handed to Runnables (BackupTask, UiTaskRunnable) through BackgroundExecutors.execute or a post on the
 * list. The volatile flags let those tasks and the UI thread see one another's state.
 * listBackupFolders also prunes old entries while it reads.
 */
package app.live.ui;

import android.view.View;
import android.widget.TextView;

import app.live.adapter.BackupFolderAdapter;
import app.runtime.AppPaths;
import app.runtime.ToastUtils;
import app.ui.overlay.GridSpacingItemDecoration;
import app.util.FileUtils;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.tv.CustomView.CustomRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class BackupDialog extends ImmersiveDialog implements View.OnClickListener {
    public final LivePlayActivity activity;
    public final CustomRecyclerView backupList;
    public final TextView backupButton;
    public final BackupFolderAdapter backupAdapter;
    public volatile boolean loaded;
    /**
     * listRunning and backupRunning block re-entry; this class only ever sets them to true.
     */
    public volatile boolean listRunning;
    public volatile boolean backupRunning;

    public BackupDialog(LivePlayActivity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.backup_list);
        setCanceledOnTouchOutside(true);
        backupList = (CustomRecyclerView) findViewById(R.id.backupList);
        backupList.addItemDecoration(new GridSpacingItemDecoration(activity.getResources().getDisplayMetrics()));
        ViewUtils.setItemAnimatorEnabled(backupList, false);
        backupButton = (TextView) findViewById(R.id.backupButton);
        backupAdapter = new BackupFolderAdapter();
        backupAdapter.items = new ArrayList();
        backupAdapter.activity = activity;
        backupAdapter.setHasStableIds(true);
        backupList.setAdapter(backupAdapter);
        // The adapter starts empty. BackupTask mode 2 is posted so it runs after the dialog's
        // views are attached.
        ArrayList g = new ArrayList();
        backupAdapter.items.clear();
        backupAdapter.items.addAll(g);
        backupAdapter.notifyDataSetChanged();
        backupList.post(new BackupTask(this, 2));
        backupButton.setOnClickListener(this);
    }

    public static ArrayList listBackupFolders() {
        ArrayList arrayList = new ArrayList();
        try {
            File liveDir = new File(AppPaths.backupDir + "/");
            if (!liveDir.exists()) return arrayList;
            File[] files = liveDir.listFiles();
            if (files == null || files.length == 0) return arrayList;
            // Mode 0 puts directories first, then names in descending order, so the kept folders
            // are the first eleven of that order.
            Arrays.sort(files, new SortComparator(0));
            for (File f : files) {
                // The live sources' copies (AppPaths.liveBackupDir) lie here too but are no backup.
                if (f.equals(new File(AppPaths.liveBackupDir))) continue;
                // Everything beyond the first eleven folders is deleted.
                if (arrayList.size() > 10) {
                    FileUtils.deleteRecursive(f);
                } else if (f.isDirectory()) {
                    arrayList.add(f.getName());
                }
            }
        } catch (Throwable e) {
            // Any failure is logged, and whatever was collected so far is returned.
            e.printStackTrace();
        }
        return arrayList;
    }

    public void updateListHeight() {
        int adapterSize = backupAdapter == null ? 0 : backupAdapter.getItemCount();
        // At most five rows are counted. The height cap is always 185 + 4*6 = 209.
        int visibleCount = Math.min(Math.max(adapterSize, 0), 5);
        int vSpace = Math.max(0, 4) * 6;
        int borderPx = 185;
        int maxHeight = borderPx + vSpace;
        ViewUtils.fitListHeight(backupList, visibleCount, maxHeight);
    }

    public void refreshBackups(boolean forceRefresh) {
        // A refresh already in progress makes further calls return at once.
        if (listRunning) return;
        listRunning = true;
        kotlin.collections.BackgroundExecutors.execute(new UiTaskRunnable(this, forceRefresh, 0));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.backupButton) return;
        if (backupRunning) return;
        backupRunning = true;
        TextView b = backupButton;
        if (b != null) {
            // The button is disabled alongside the flag, so repeated taps do nothing until both
            // are reset.
            b.setEnabled(false);
        }
        ToastUtils.show(2, "\u6b63\u5728\u5907\u4efd\u2026");
        kotlin.collections.BackgroundExecutors.execute(new BackupTask(this, 1));
    }
}
