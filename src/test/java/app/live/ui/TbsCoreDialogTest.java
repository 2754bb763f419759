/*
 * Robolectric tests for three settings dialogs, each shown over a bare activity and driven by
 * clicking its views, then checked through the latest toast, the stored settings and the dialogs'
 * own fields. The core dialog is tried with a missing path and then with a local package given as
 * a file URL. The conf dialog is tried with an empty save, through the custom editor it opens, and
 * with a remote address. The web settings dialog is checked for its resolution cycle, rule file
 * path and user agent.
 */
package app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.github.tvbox.osc.R;
import com.orhanobut.hawk.Hawk;

import app.runtime.AppConfig;
import app.runtime.WebViewBlockRules;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TbsCoreDialogTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Reads the text view inside the app's own toast layout rather than the toast's plain text,
     * and throws if no toast has been shown yet.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void coreDialogInstallsTheLocalPackageAndShowsItsState() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TbsCoreDialog dialog = new TbsCoreDialog(activity);
        dialog.show();
        TextView status = dialog.findViewById(R.id.tv_tbs_status);
        // Before any install, the status line reports that no core is installed.
        assertTrue(status.getText().toString().startsWith("未安装 X5"));

        File missing = new File(dir.getRoot(), "none.apk");
        ((EditText) dialog.findViewById(R.id.et_tbs_path)).setText(missing.getPath());
        dialog.findViewById(R.id.btn_tbs_save).performClick();
        // Runs the work the click posted to the main looper, so the toast exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("内核包不存在：\n" + missing.getPath(), toast());

        File core = dir.newFile("x5.tbs.apk");
        // These four bytes are the ZIP local-file signature, so the file starts like an APK
        // archive.
        Files.write(core.toPath(), new byte[]{'P', 'K', 3, 4});
        ((EditText) dialog.findViewById(R.id.et_tbs_path)).setText("file://" + core.getPath());
        dialog.findViewById(R.id.btn_tbs_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("X5内核安装完成，请重启应用后再选 X5内核", toast());
        // After the install the status names the installed version and says it cannot load yet,
        // and the message asks for a restart before choosing the core.
        assertTrue(status.getText().toString(), status.getText().toString().startsWith("已安装 X5（版本 46294） · 暂不可加载"));
        assertTrue(status.getText().toString().endsWith(core.getPath() + "（文件存在）"));
    }

    @Test
    public void confDialogSavesThePathAndTheCustomConfText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The conf field is filled from this stored source when the dialog opens.
        AppConfig.getInstance().setMpvConfSource("/sdcard/old.conf");
        TbsCoreDialog dialog = new TbsCoreDialog(activity, null);
        dialog.show();
        EditText path = dialog.findViewById(R.id.et_x5_conf);
        assertEquals("/sdcard/old.conf", path.getText().toString());

        // Clearing the field and saving shows the prompt toast and leaves the dialog open, so
        // nothing is stored for an empty path.
        dialog.findViewById(R.id.btn_x5_clear).performClick();
        dialog.findViewById(R.id.btn_x5_save).performClick();
        assertEquals("请填写 conf 路径或远程地址，或点「编辑自定义」", toast());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_x5_status).performClick();
        StatusDialog custom = (StatusDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        custom.confField.setText("hwdec=no");
        custom.findViewById(2131427580).performClick();
        // Saving the custom editor stores its text under the custom conf key and closes both the
        // editor and the dialog underneath.
        assertEquals("hwdec=no", Hawk.get("MPV_CUSTOM_CONF", ""));
        assertFalse(custom.isShowing());
        assertFalse(dialog.isShowing());

        dialog = new TbsCoreDialog(activity, null);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_x5_conf)).setText("http://127.0.0.1/mpv.conf");
        dialog.findViewById(R.id.btn_x5_save).performClick();
        assertEquals("http://127.0.0.1/mpv.conf", AppConfig.getInstance().getMpvConfSource());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void webSettingsDialogCyclesOptionsAndSavesItsInputs() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Hawk.put("网页分辨率", 3);
        InfoDialog dialog = new InfoDialog(activity);
        dialog.show();
        // Stored resolution index 3 is shown as 640.
        assertEquals("640", dialog.resolutionText.getText().toString());

        dialog.findViewById(R.id.scycql).performClick();
        // One press moves from index 3 to index 0, shown as the original size, so the cycle wraps
        // here.
        assertEquals("原始", dialog.resolutionText.getText().toString());
        assertEquals(0, (int) Hawk.get("网页分辨率", -1));

        File rules = new File(dir.getRoot(), "block.txt");
        dialog.ruleInput.setText("file://" + rules.getPath());
        dialog.ruleInput.onEditorAction(6);
        assertEquals(rules.getPath(), WebViewBlockRules.readStoredPath());

        dialog.userAgentInput.setText("  TestAgent/1.0 ");
        // The user agent is only saved when the dialog is dismissed, and it is trimmed of the
        // spaces typed around it.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("TestAgent/1.0", Hawk.get("网页自定义UA", ""));
    }
}
