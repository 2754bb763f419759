/*
 * Checks a backup and restore round trip on the live screen: a Hawk preference is written, a
 * backup is made, the value is changed, and clicking the listed backup brings the first value
 * back. Each wait polls a condition on the dialog's adapter or button until it holds.
 */
package app.live.ui;

import static app.testing.MainLooper.await;
import static org.junit.Assert.assertEquals;


import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackupDialogTest {

    @Test
    public void backsUpThePreferencesListsTheFolderAndRestoresFromIt() throws Exception {
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        // The value is set before the backup so the backup holds "kept". Changing it afterwards is
        // what lets the restore be seen.
        Hawk.put("probe", "kept");
        BackupDialog dialog = new BackupDialog(live);
        dialog.show();
        dialog.backupButton.performClick();
        // The live sources' "live" folder beside the backups is not listed.
        await(() -> dialog.backupAdapter.getItemCount() == 1 && dialog.backupButton.isEnabled());

        Hawk.put("probe", "changed");
        dialog.backupList.getChildAt(0).performClick();
        // The test waits until the adapter's restoring flag clears before it reads the preference
        // back.
        await(() -> !dialog.backupAdapter.restoring);
        assertEquals("kept", Hawk.get("probe", ""));
    }
}
