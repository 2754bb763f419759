/*
 * Fetches script sources from a local Pages server through ZalreVexRunner.fetchScriptData and
 * checks each runtime. JS runs in the bundled engine; .py runs through the bundled module and
 * python3 through the machine's interpreter; Node and PHP run through binaries linked into the
 * app's runtime folders. The tests also cover how a URL picks its runtime, the argument JSON built
 * from a URL's query, the time limit on a process, and the result when a script fails. The
 * python3, node and php tests need /usr/bin/python3, /usr/bin/node and /usr/bin/php on the test
 * machine.
 */
package app.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.Uri;

import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import app.testing.Pages;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import app.testing.MainLooper;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Script sources served from 127.0.0.1 run through ZalreVexRunner.fetchScriptData on each runtime. */
@RunWith(RobolectricTestRunner.class)
public class ScriptSourcesTest {
    private Pages server;
    private String base;
    private Context context;

    @Before
    public void start() throws IOException {
        context = RuntimeEnvironment.getApplication();
        AppPaths.refresh();
        // The five engine singletons are nulled before being initialised again, so each test gets
        // engines built for the current context and paths.
        ScriptEngine.instance = null;
        TypedWrapper.instance = null;
        NodeEngine.instance = null;
        PhpEngine.instance = null;
        PythonBridge.instance = null;
        ScriptEngine.initialize(context);
        PythonBridge.init(context);
        TypedWrapper.initialize(context);
        NodeEngine.initialize(context);
        PhpEngine.initialize(context);
        server = new Pages();
        base = server.base;
    }

    @After
    public void stop() {
        server.stop();
    }

    private String fetch(String path) {
        // The item is named s, and this name opens the failure toast checked in the last test.
        AddressItem item = new AddressItem();
        item.setLiveUrlName("s");
        item.setRequestUrl(base + path);
        // Returns the script's output as text, or null when the script fails.
        return ZalreVexRunner.fetchScriptData(item, "列表");
    }

    /** The runtime folder as a package of the machine's python3 leaves it: bin/python3 and its lib. */
    private void installPython() throws IOException {
        // The canonical file is linked, so a versioned binary behind python3 also gets its lib
        // folder of the same name from /usr/lib.
        File python = new File("/usr/bin/python3").getCanonicalFile();
        assertTrue(python.isFile());
        File rt = Python3Runtime.getRuntimeDir(context);
        new File(rt, "bin").mkdirs();
        new File(rt, "lib").mkdirs();
        Files.createSymbolicLink(new File(rt, "bin/python3").toPath(), python.toPath());
        Files.createSymbolicLink(new File(rt, "lib/" + python.getName()).toPath(), new File("/usr/lib/" + python.getName()).toPath());
        // The ready marker with mode=native completes the folder as an installed runtime would
        // leave it.
        Files.write(new File(rt, ".ku9_python3_ready").toPath(), "ok\nmode=native\n".getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void jsSourceGetsItsQueryAndReturnsTheList() {
        // main gets an item whose id comes from the query and whose url is the whole request URL,
        // query included; the expected value encodes that URL the same way.
        server.pages.put("/ku9/js/live.js", "function main(item) { return 'JS,#genre#\\nA,http://h/' + item.id + '?u=' + encodeURIComponent(item.url); }");
        assertEquals("JS,#genre#\nA,http://h/7?u=" + Uri.encode(base + "/ku9/js/live.js?id=7"), fetch("/ku9/js/live.js?id=7"));
        // A page that gives no stream to sniff leaves the script its own fallback.
        server.pages.put("/ku9/js/sniff.js", "function main(item) { return ku9.sniff('http://127.0.0.1:9/page') || 'JS,#genre#\\nS,http://h/s'; }");
        assertEquals("JS,#genre#\nS,http://h/s", fetch("/ku9/js/sniff.js"));
    }

    @Test
    public void aScriptChannelPlaysTheAddressItsScriptReturns() throws InterruptedException {
        // The script returns a stream address rather than a list, so playing the script URL should
        // make the player request that stream.
        server.pages.put("/ku9/js/play.js", "function main(item) { return '" + base + "/stream/' + item.id + '.m3u8'; }");
        server.pages.put("/stream/5.m3u8", "#EXTM3U\n");
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        live.playUrl(base + "/ku9/js/play.js?id=5");
        // Waits on the main looper until the server has seen the stream request.
        MainLooper.await(() -> server.asked.contains("/stream/5.m3u8"));
        assertTrue(server.asked.toString(), server.asked.contains("/stream/5.m3u8"));
    }

    @Test
    public void python3SourceRunsItsMainWithTheArgumentJson() throws IOException {
        installPython();
        // main receives the query as a dict plus the whole URL, so p has two keys, id and url, and
        // n is 2; the returned dict comes back as JSON text.
        server.pages.put("/ku9/python3/live.py", "import json\ndef main(p):\n    return {'url': 'http://h/' + p['id'], 'n': len(p)}\n");
        assertEquals("{\"url\": \"http://h/9\", \"n\": 2}", fetch("/ku9/python3/live.py?id=9"));
    }

    @Test
    public void pySourceRunsThroughTheBundledAppModule() {
        // A .py under ku9/py runs in the bundled module, without the machine's python3, which this
        // test does not install.
        server.pages.put("/ku9/py/live.py", "def main(p):\n    return 'PY,#genre#\\nP,http://h/' + p['id']\n");
        assertEquals("PY,#genre#\nP,http://h/4", fetch("/ku9/py/live.py?id=4"));
    }

    @Test
    public void nodeSourceCallsTheExportedFunction() throws IOException {
        File node = new File("/usr/bin/node");
        assertTrue(node.isFile());
        File rt = NodeRuntime.runtimeDir(context);
        new File(rt, "bin").mkdirs();
        // Same layout as for python3: the machine's node is linked into bin beside a ready marker.
        Files.createSymbolicLink(new File(rt, "bin/node").toPath(), node.toPath());
        Files.write(new File(rt, ".ku9_node_ready").toPath(), "ok\nmode=native\n".getBytes(StandardCharsets.UTF_8));
        // The module exports one async function; it is called with the query object and its
        // resolved value is the result.
        server.pages.put("/ku9/node/live.js", "module.exports = async (p) => 'Node,#genre#\\nN,http://h/' + p.id;");
        assertEquals("Node,#genre#\nN,http://h/3", fetch("/ku9/node/live.js?id=3"));
    }

    @Test
    public void phpSourceRunsThroughTheRunnerWithItsQuery() throws IOException {
        // Installs the machine's php binary for the PHP runtime.
        PhpRuntimeUtils.installPhp(context, "/usr/bin/php");
        // $_GET holds the script URL's query, so id is 6.
        server.pages.put("/ku9/php/live.php", "<?php echo 'PHP,#genre#' . PHP_EOL . 'H,http://h/' . $_GET['id'];");
        assertEquals("PHP,#genre#\nH,http://h/6", fetch("/ku9/php/live.php?id=6"));
        // A percent-encoded climb out of the script folder runs no local file there.
        File outside = new File(String.valueOf(AppPaths.phpDir)).getParentFile();
        outside.mkdirs();
        Files.write(new File(outside, "other.php").toPath(), "<?php echo 'O,#genre#';".getBytes(StandardCharsets.UTF_8));
        // %2e%2e is an encoded "..". The request must not run other.php, placed just outside the
        // script folder, and gives null.
        assertNull(fetch("/ku9/php/%2e%2e/other.php"));
    }

    @Test
    public void runtimeTypeComesFromTheKu9PathOrScheme() {
        String[][] cases = {{"http://h/ku9/php/a.php", "PHP"}, {"http://h/ku9/nodejs/a.js", "NODE"},
                {"node://a.js", "NODE"}, {"http://h/ku9/python3/a.py", "PYTHON3"}, {"http://h/ku9/py/a.py", "PY"},
                {"http://h/ku9/js/a.js", "JS"}, {"http://h/list.txt", "JS"}};
        for (String[] c : cases) assertEquals(c[0], c[1], PhpRuntimeUtils.getRuntimeType(c[0]));
        // isRuntimeUrl2 holds here for the ku9 path but not for a plain list URL.
        assertTrue(PhpRuntimeUtils.isRuntimeUrl2("http://h/ku9/js/a.js"));
        assertTrue(!PhpRuntimeUtils.isRuntimeUrl2("http://h/list.txt"));
    }

    @Test
    public void argumentJsonKeepsTheWholeUrlAndAddsEachQueryValue() throws Exception {
        JSONObject args = PhpEngine.parseUrlParams("http://h/ku9/php/a.php?id=1&url=x&name=%E5%A4%AE");
        // The url key holds the whole address, replacing the query's own url=x, so the object has
        // 3 keys: url, id and name, with name percent-decoded.
        assertEquals("http://h/ku9/php/a.php?id=1&url=x&name=%E5%A4%AE", args.getString("url"));
        assertEquals("1", args.getString("id"));
        assertEquals("央", args.getString("name"));
        assertEquals(3, args.length());
        // buildMainScript appends a newline and a main call whose URL and query values sit in
        // single quotes, each quote inside escaped with a backslash.
        assertEquals("s\nmain({'url' : 'http://h/a?q=it\\'s', 'q' : 'it\\'s'});",
                ScriptEngine.buildMainScript("s", "http://h/a?q=it's"));
    }

    @Test
    public void aScriptPastItsTimeIsStopped() throws IOException {
        installPython();
        File bin = Python3Runtime.getPythonBinary(context);
        long t0 = System.currentTimeMillis();
        try {
            // The child sleeps 20 s under a limit of 1; it must be stopped, with IOException
            // thrown, within 10 s of wall time.
            Python3Runtime.runProcessCapture(context, context.getCacheDir(), bin,
                    new ArrayList<>(Arrays.asList(bin.getAbsolutePath(), "-c", "import time; time.sleep(20)")), 1, "native");
            fail("a script past its time gives no result");
        } catch (IOException expected) {
        }
        assertTrue(System.currentTimeMillis() - t0 < 10000);
    }

    @Test
    public void aFailingScriptGivesNoResultAndATellingToast() throws IOException {
        installPython();
        server.pages.put("/ku9/python3/bad.py", "def main(p):\n    raise ValueError('no channel')\n");
        // A Python exception raised in main gives null.
        assertNull(fetch("/ku9/python3/bad.py"));
        server.pages.put("/ku9/js/bad.js", "function main(item) { throw new Error('broken'); }");
        assertNull(fetch("/ku9/js/bad.js"));
        // pendingMessage holds the toast text: the item name, the failure notice, and the script's
        // own error message.
        assertTrue(ToastUtils.pendingMessage, ToastUtils.pendingMessage.startsWith("s 脚本获取列表数据失败"));
        assertTrue(ToastUtils.pendingMessage.contains("broken"));
    }
}
