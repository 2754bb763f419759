/*
 * Drives the protocol engine dialog and the torrent engine dialog through install, check and
 * uninstall, using zip packages built on the fly in a temporary folder. Results are read from the
 * latest toast's text and from each dialog's status text. Background work is awaited by polling
 * the dialog's busy or installing flag. Each test ends by opening a fresh dialog and checking that
 * the package path typed earlier is still filled in.
 */
package app.live.ui;

import static app.testing.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.github.tvbox.osc.R;

import app.protocol2.NativeLibInstaller;
import app.torrent.TorrentEngineLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EngineInstallTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /**
     * Reads the text of the most recent toast through the app's toast_text view.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** A zip whose entries (name, size) hold the bytes of an ELF header for the machine, then zeros. */
    private File zip(String name, int machine, Object... entries) throws Exception {
        File f = new File(dir.getRoot(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
            // Entries come as pairs of name and size, so the loop steps by two. Each entry is size
            // bytes of zeros, with the four magic bytes at the start and the machine byte at
            // offset 18. Every size must therefore be at least 19.
            for (int i = 0; i < entries.length; i += 2) {
                byte[] data = new byte[(Integer) entries[i + 1]];
                data[0] = 0x7f; data[1] = 'E'; data[2] = 'L'; data[3] = 'F';
                data[18] = (byte) machine;
                out.putNextEntry(new ZipEntry((String) entries[i]));
                out.write(data);
            }
        }
        return f;
    }

    @Test
    public void protocolDialogInstallsChecksAndUninstallsTheEngineZip() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProtocolDialog dialog = new ProtocolDialog(activity);
        dialog.show();
        String abi = NativeLibInstaller.getAbi();
        assertEquals("未安装（当前 ABI " + abi + "）", dialog.tvState.getText().toString());

        // The machine value depends on whether the ABI starts with arm64. Two libraries sit under
        // the current ABI folder, one under another ABI folder and one outside lib/. So the state
        // line expects 2 libraries of 9000 bytes each, 18000 bytes in all, which is shown as 0MB.
        // The library from the other ABI must not land in the lib dir.
        File pkg = zip("protocol.zip", abi.startsWith("arm64") ? 183 : 40,
                "lib/" + abi + "/libp2p.so", 9000, "lib/" + abi + "/libtvcore.so", 9000,
                "lib/x86/libp3p.so", 9000, "payload/libmitv.so", 9000);
        ((EditText) dialog.findViewById(R.id.et_ps_path)).setText(pkg.getPath());
        dialog.findViewById(R.id.btn_ps_install).performClick();
        await(() -> !dialog.busy);
        assertEquals("协议引擎安装成功，重新打开频道即可生效", toast());
        assertEquals("已安装 2 个库 · " + abi + " · 0MB · mitv 引擎完整", dialog.tvState.getText().toString());
        assertFalse(new File(NativeLibInstaller.getLibDir(activity), "libp3p.so").exists());

        // The test button reports 2 of 12 protocol libraries as ready and lists the missing ten.
        dialog.findViewById(R.id.btn_ps_test).performClick();
        assertEquals("已就绪：p2p tvbus （2/12）\n缺失：mitv p3p p4p p5p p6p p7p p8p p9p vjms zlive", toast());
        // An empty libmitv.so in the cache dir gives the check button a payload cache to clear,
        // which its toast then reports.
        new File(activity.getCacheDir(), "libmitv.so").createNewFile();
        dialog.findViewById(R.id.btn_ps_check).performClick();
        await(() -> !dialog.busy);
        assertEquals("已清理 mitv 载荷缓存", toast());

        // The toast and the not-installed state are checked right after the click, with no await.
        dialog.findViewById(R.id.btn_ps_uninstall).performClick();
        assertEquals("已卸载协议引擎", toast());
        assertEquals("未安装（当前 ABI " + abi + "）", dialog.tvState.getText().toString());
        assertEquals(pkg.getPath(), ((EditText) new ProtocolDialog(activity).findViewById(R.id.et_ps_path)).getText().toString());
    }

    @Test
    public void torrentDialogInstallsChecksAndUninstallsBothEngines() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TorrentEngineDialog dialog = new TorrentEngineDialog(activity);
        dialog.show();
        String abi = TorrentEngineLoader.getAbi();
        assertEquals("未安装（ABI " + abi + "）", dialog.engineStatusView.getText().toString());

        // 3 << 20 is 3145728 bytes, which the status line shows as 3MB.
        File jt = zip("jlibtorrent.zip", 0, "lib/" + abi + "/libjlibtorrent-2.0.12.7.so", 3 << 20);
        dialog.enginePathInput.setText(jt.getPath());
        dialog.findViewById(R.id.btnEngineInstall).performClick();
        await(() -> !dialog.installing);
        assertEquals("libtorrent 引擎安装成功", toast());
        assertEquals("已加载 · " + abi + " · 3MB", dialog.engineStatusView.getText().toString());
        // A successful install points the jlibtorrent.jni.path system property at the installed
        // engine file.
        assertEquals(TorrentEngineLoader.getEngineLibFile(activity).getPath(), System.getProperty("jlibtorrent.jni.path"));

        // Two libraries of 1 << 20 bytes each give the 2MB shown in the Xunlei status line.
        File xl = zip("xunlei.zip", 0, "lib/" + abi + "/libxl_stat.so", 1 << 20, "lib/" + abi + "/libxl_thunder_sdk.so", 1 << 20);
        dialog.xlPathInput.setText(xl.getPath());
        dialog.findViewById(R.id.btnXlInstall).performClick();
        await(() -> !dialog.installing);
        // The stand-in Xunlei engine cannot load, so testInit fails after the files are in place.
        assertEquals("迅雷引擎已解压但加载失败，请查看操作日志", toast());
        assertEquals("已安装 · " + abi + " · 2MB", dialog.xlStatusView.getText().toString());

        // The check toast reports the state of both engines in one line.
        dialog.findViewById(R.id.btnEngineCheck).performClick();
        await(() -> !dialog.installing);
        assertEquals("libtorrent：正常　迅雷：正常", toast());

        dialog.findViewById(R.id.btnXlUninstall).performClick();
        assertEquals("未安装（ABI " + abi + "）", dialog.xlStatusView.getText().toString());
        // Uninstalling everything also resets the libtorrent status line. The saved package path
        // still shows in a new dialog.
        dialog.findViewById(R.id.btnUninstallAll).performClick();
        assertEquals("已卸载全部磁力引擎", toast());
        assertEquals("未安装（ABI " + abi + "）", dialog.engineStatusView.getText().toString());
        assertEquals(jt.getPath(), new TorrentEngineDialog(activity).enginePathInput.getText().toString());
    }
}
