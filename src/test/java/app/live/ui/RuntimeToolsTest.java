/*
 * Tests drive the runtime tool dialogs (PHP server, Python resident script list, script debugger,
 * Alist) and the command runner, then check effects outside the UI: HTTP responses, stored
 * settings, toasts caught as ToastUtils.pendingMessage, and logged output. Background work is
 * awaited with MainLooper.await, which polls a condition. The @After method stops the PHP process
 * and server after every test, including a failing one, so that nothing is left bound for the next
 * test. The tests need host programs at the paths they name: /usr/bin/php, cat and the Alist stub
 * under stubs.
 */
package app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import app.runtime.AppConfig;
import app.runtime.AppPaths;
import app.runtime.PhpEngine;
import app.runtime.PhpRuntimeUtils;
import app.runtime.Python3Runtime;
import app.runtime.PythonBridge;
import app.runtime.ScriptEngine;
import app.runtime.ToastUtils;
import app.testing.MainLooper;

import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;

import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The runtime tool dialogs as their own code builds them: PHP settings, resident script list, script debugger. */
@RunWith(RobolectricTestRunner.class)
public class RuntimeToolsTest {
    /**
     * The application context is enough for the dialogs here that take a plain Context.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        PhpRuntimeUtils.stopProcess();
        PhpRuntimeUtils.stop();
    }

    @Test
    public void phpDialogChecksThePortStartsTheServerTestsAndStops() throws Exception {
        // Refreshes the paths so that webRoot is set before the script is written into it.
        AppPaths.refresh();
        PhpRuntimeUtils.installPhp(context, "/usr/bin/php");
        int port;
        // Binding port 0 and closing the socket at once yields a port that is free for the server
        // to take.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // The script echoes "hi " and the n parameter, so the request below with n=5 must return
        // "hi 5".
        Files.write(new File(AppPaths.webRoot, "hi.php").toPath(), "<?php echo 'hi ' . $_GET['n'];".getBytes(StandardCharsets.UTF_8));
        PhpSettingsDialog dialog = new PhpSettingsDialog(context);
        dialog.show();
        dialog.portInput.setText(String.valueOf(port));
        // After this click the stored port must become the typed one; the wait ends when AppConfig
        // reports it.
        dialog.findViewById(R.id.tv_random_port).performClick();
        MainLooper.await(() -> AppConfig.getInstance().getPhpHttpPort() == port);
        dialog.findViewById(R.id.tv_start).performClick();
        MainLooper.await(PhpRuntimeUtils::isServerRunning);
        // Running is not enough; the test also waits until the port accepts connections before
        // requesting the script.
        MainLooper.await(() -> PhpRuntimeUtils.isPortOpen(port, 200, null));
        try (InputStream in = new URL("http://127.0.0.1:" + port + "/hi.php?n=5").openStream()) {
            assertEquals("hi 5", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        // Clearing the toast first makes the wait below see only the message the test button
        // produces, which must name "PHP 8".
        ToastUtils.pendingMessage = null;
        dialog.findViewById(R.id.tv_test).performClick();
        MainLooper.await(() -> ToastUtils.pendingMessage != null && ToastUtils.pendingMessage.contains("PHP 8"));
        dialog.findViewById(R.id.tv_stop).performClick();
        // Stop takes effect before the click returns, so the status is checked without waiting and
        // must read "HTTP 未启动".
        assertTrue(!PhpRuntimeUtils.isServerRunning());
        assertTrue(dialog.statusText.getText().toString(), dialog.statusText.getText().toString().contains("HTTP 未启动"));
    }

    @Test
    public void pythonScriptListAddsATypedPathOnce() {
        RuntimeEnvDialog owner = new RuntimeEnvDialog(context, 1);
        owner.show();
        // This count view opens pickerDialog, which here is a ScriptListDialog.
        owner.findViewById(R.id.tvPythonRunCount).performClick();
        ScriptListDialog list = (ScriptListDialog) owner.pickerDialog;
        assertTrue(list.isShowing());
        EditText input = (EditText) list.editText;
        input.setText("/sdcard/a.py");
        // The first add stores the typed path; the second add of the same path shows "列表已有该脚本" and
        // leaves one row.
        list.findViewById(2131427571).performClick();
        assertEquals("[/sdcard/a.py]", AppConfig.getPythonScripts().toString());
        list.findViewById(2131427571).performClick();
        assertEquals("列表已有该脚本", ToastUtils.pendingMessage);
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void debuggerRunsInlineCodeInEachLanguageAndLogsTheResult() throws Exception {
        PhpRuntimeUtils.installPhp(context, "/usr/bin/php");
        // Clearing the three engine singletons makes each one be created anew in this test instead
        // of reused from an earlier one.
        ScriptEngine.instance = null;
        PythonBridge.instance = null;
        PhpEngine.instance = null;
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        ScriptDebugDialog dialog = new ScriptDebugDialog(live);
        dialog.show();
        // Each row holds code, the R.id field name of its run button and text the log must
        // contain; for example, 1 + 2 gives "js-3" and 4 + 4 gives "py-8".
        String[][] runs = {{"function main(item) { return 'js-' + (1 + 2); }", "btn_run_js", "js-3"},
                {"<?php echo 'php-' . (2 * 3);", "btn_run_php", "php-6"},
                {"def main(p):\n    return 'py-' + str(4 + 4)\n", "btn_run_py", "py-8"}};
        for (String[] run : runs) {
            dialog.codeInput.setText(run[0]);
            // The button id is read by reflection from the named R.id field.
            dialog.findViewById(R.id.class.getField(run[1]).getInt(null)).performClick();
            // Each script runs off the main thread; the log is checked only after scriptRunning
            // turns false.
            MainLooper.await(() -> !dialog.scriptRunning.get());
            assertTrue(dialog.plainLogText.toString(), dialog.plainLogText.toString().contains(run[2]));
        }
    }

    /** The unpacker and Alist commands run with a timeout that holds while the command keeps its output open. */
    @Test
    public void aCommandWaitingForInputIsStoppedAtItsTimeout() throws Exception {
        // cat with no input never exits by itself, so the output can only end because the runner's
        // timeout of 1 fires and appends "[timeout]".
        FutureTask<String> run = new FutureTask<>(() -> Python3Runtime.runCommandOutput(new ArrayList<>(List.of("cat")), null, 1, null));
        Thread thread = new Thread(run);
        // A daemon thread and the 15-second bound on get keep a hung command from stalling the
        // test run.
        thread.setDaemon(true);
        thread.start();
        String out = run.get(15, TimeUnit.SECONDS);
        assertTrue(out, out.endsWith("[timeout]"));
    }

    @Test
    public void alistDialogInstallsStartsServesAdminAndWebDavAndStops() throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        AlistConfigDialog dialog = new AlistConfigDialog(context);
        dialog.show();
        // The stub's path is resolved against the working directory of the test run.
        dialog.pathInput.setText(new java.io.File("stubs/alist/alist").getAbsolutePath());
        dialog.portInput.setText(String.valueOf(port));
        dialog.findViewById(R.id.button_install).performClick();
        // Install runs in the background, so the test waits until it reports installed and the
        // dialog's installing flag clears.
        MainLooper.await(() -> PhpRuntimeUtils.isInstalled(context) && !dialog.installing);
        dialog.findViewById(R.id.button_start).performClick();
        // Start is complete once the process runs, the port accepts connections and the dialog
        // shows the admin password stored in Hawk.
        MainLooper.await(() -> PhpRuntimeUtils.isRunning() && PhpRuntimeUtils.isPortOpen(port, 200, null)
                && dialog.passwordText.getText().toString().contains(Hawk.get("ALIST_ADMIN_PASSWORD", "?")));
        OkHttpClient http = new OkHttpClient();
        try (Response admin = http.newCall(new Request.Builder().url(PhpRuntimeUtils.getAdminUrl()).build()).execute()) {
            assertEquals(200, admin.code());
        }
        // PROPFIND on /dav/ with the admin password is a WebDAV listing, which must answer 207
        // Multi-Status.
        Request dav = new Request.Builder().url("http://127.0.0.1:" + port + "/dav/").method("PROPFIND", null)
                .header("Authorization", Credentials.basic("admin", Hawk.get("ALIST_ADMIN_PASSWORD", ""))).build();
        try (Response list = http.newCall(dav).execute()) {
            assertEquals(207, list.code());
        }
        dialog.findViewById(R.id.button_stop).performClick();
        // Stop is confirmed only when the port refuses connections again.
        MainLooper.await(() -> !PhpRuntimeUtils.isPortOpen(port, 200, null));
    }
}
