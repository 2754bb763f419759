package app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.github.tvbox.osc.R;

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

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void coreDialogInstallsTheLocalPackageAndShowsItsState() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TbsCoreDialog dialog = new TbsCoreDialog(activity);
        dialog.show();
        TextView status = dialog.findViewById(R.id.tv_tbs_status);
        assertTrue(status.getText().toString().startsWith("未安装 X5"));

        File missing = new File(dir.getRoot(), "none.apk");
        ((EditText) dialog.findViewById(R.id.et_tbs_path)).setText(missing.getPath());
        dialog.findViewById(R.id.btn_tbs_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("内核包不存在：\n" + missing.getPath(), toast());

        File core = dir.newFile("x5.tbs.apk");
        Files.write(core.toPath(), new byte[]{'P', 'K', 3, 4});
        ((EditText) dialog.findViewById(R.id.et_tbs_path)).setText("file://" + core.getPath());
        dialog.findViewById(R.id.btn_tbs_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("X5内核安装完成，请重启应用后再选 X5内核", toast());
        assertTrue(status.getText().toString(), status.getText().toString().startsWith("已安装 X5（版本 46294） · 暂不可加载"));
        assertTrue(status.getText().toString().endsWith(core.getPath() + "（文件存在）"));
    }
}
