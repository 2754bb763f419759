package app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackupDialogTest {
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void backsUpThePreferencesListsTheFolderAndRestoresFromIt() throws Exception {
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        Hawk.put("probe", "kept");
        BackupDialog dialog = new BackupDialog(live);
        dialog.show();
        dialog.backupButton.performClick();
        // The folder list also holds the live-source backups' "live" folder.
        await(() -> dialog.backupAdapter.getItemCount() == 2 && dialog.backupButton.isEnabled());
        int made = dialog.backupAdapter.items.indexOf("live") == 0 ? 1 : 0;

        Hawk.put("probe", "changed");
        dialog.backupList.getChildAt(made).performClick();
        await(() -> !dialog.backupAdapter.restoring);
        assertEquals("kept", Hawk.get("probe", ""));
    }
}
