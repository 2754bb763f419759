/*
 * Runs app.runtime helpers under Robolectric against a local page server from app.testing.Pages.
 * The tests cover settings kept through Hawk, the working folders AppPaths lays out, live list
 * parsing, the script download cache, and toasts raised off the main thread. Each test starts with
 * no chosen storage root, so AppPaths points at the app's files folder. The root that was in use
 * before is restored afterwards.
 */
package app.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.github.tvbox.osc.bean.AddressItem;
import com.google.gson.JsonArray;
import com.orhanobut.hawk.Hawk;
import app.testing.Pages;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppRuntimeTest {
    private Pages server;
    private String base;
    private String savedRoot;

    @Before
    public void start() throws IOException {
        // The global storage root is saved here and put back in stop, so a root chosen by one test
        // does not reach later tests.
        savedRoot = config.AppConfig.getInstance().storagePath;
        config.AppConfig.getInstance().storagePath = null;
        // refresh derives the folders again from the now-empty root; without it, the paths left by
        // a previous test would stay.
        AppPaths.refresh();
        server = new Pages();
        base = server.base;
    }

    @After
    public void stop() {
        server.stop();
        config.AppConfig.getInstance().storagePath = savedRoot;
    }

    @Test
    public void settingsWrittenThroughAppConfigAreReadBackAfterTheStoreReopens() {
        AddressItem item = new AddressItem();
        item.setLiveUrlName("home");
        item.setLiveUrl("http://example.invalid/live.m3u");
        // The three values go through different setters: the address list on the instance, the
        // node scripts statically, and the silence time in ms.
        AppConfig.getInstance().saveAddressList(new ArrayList<>(Arrays.asList(item)));
        AppConfig.setNodeScripts(new ArrayList<>(Arrays.asList("/sdcard/a.js")));
        AppConfig.getInstance().setSilenceMs(700);

        // Building Hawk anew stands for the store reopening; all the reads below are made after
        // it.
        Hawk.init(RuntimeEnvironment.getApplication()).build();

        AddressItem back = AppConfig.getAddressList().get(0);
        assertEquals("home", back.getLiveUrlName());
        assertEquals("http://example.invalid/live.m3u", back.getLiveUrl());
        assertEquals(Arrays.asList("/sdcard/a.js"), AppConfig.getNodeScripts());
        assertEquals(700, AppConfig.getInstance().getSilenceMs());
    }

    @Test
    public void refreshCreatesTheWorkingFoldersUnderTheFilesFolderOrTheChosenRoot() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getFilesDir().getAbsolutePath(), AppPaths.rootDir);
        File root = new File(app.getCacheDir(), "chosen");
        // config.AppConfig is the global configuration, a different class from the app.runtime
        // AppConfig used in the test above.
        config.AppConfig.getInstance().storagePath = root.getAbsolutePath();
        AppPaths.refresh();
        // Every listed folder must lie under the chosen root and exist as a directory after
        // refresh.
        for (String dir : new String[]{AppPaths.phpDir, AppPaths.nodeDir, AppPaths.pyDir, AppPaths.liveCacheDir,
                AppPaths.liveBackupDir, AppPaths.downloadTempDir, AppPaths.logoDir}) {
            assertTrue(dir, dir.startsWith(root.getAbsolutePath()) && new File(dir).isDirectory());
        }
    }

    @Test
    public void fetchLivesReadsTxtAndM3uLists() {
        // In the text form, a name,#genre# line opens a group and each channel line is name,url,
        // with '#' separating alternate URLs. The blank line is skipped.
        server.pages.put("/a.txt", "央视,#genre#\nCCTV1,http://h/1#http://h/1b\n\n卫视,#genre#\n湖南,http://h/2\n");
        // In the M3U form, the group comes from group-title on the EXTINF line, the name from the
        // text after the comma, and the URL from the next line. tvg-id is not part of the result.
        server.pages.put("/b.m3u", "#EXTM3U\n#EXTINF:-1 tvg-id=\"x\" group-title=\"体育\",CCTV5\nhttp://h/5\n");
        AddressItem item = new AddressItem();
        item.setLiveUrl(base + "/a.txt");
        JsonArray txt = AppConstants.fetchLives(item);
        assertEquals("[{\"name\":\"CCTV1\",\"group\":\"央视\",\"urls\":[\"http://h/1\",\"http://h/1b\"]},"
                + "{\"name\":\"湖南\",\"group\":\"卫视\",\"urls\":[\"http://h/2\"]}]", txt.toString());
        // The item still holds the .txt live URL, yet the result is the M3U list, so the request
        // URL is read in preference to it.
        item.setRequestUrl(base + "/b.m3u");
        assertEquals("[{\"name\":\"CCTV5\",\"group\":\"体育\",\"urls\":[\"http://h/5\"]}]",
                AppConstants.fetchLives(item).toString());
    }

    @Test
    public void downloadedScriptsAreReadFromTheCacheWhileTheSettingIsOn() throws IOException {
        server.pages.put("/s.js", "v1");
        // The first fetch stores v1. The second still returns v1 although the server now serves
        // v2, because the cached copy is used while the setting is on.
        assertEquals("v1", PhpRuntimeUtils.fetchCachedUrl(base + "/s.js", null));
        server.pages.put("/s.js", "v2");
        assertEquals("v1", PhpRuntimeUtils.fetchCachedUrl(base + "/s.js", null));
        // With the setting off, the next fetch goes to the server and sees v2.
        Hawk.put("脚本缓存", false);
        assertEquals("v2", PhpRuntimeUtils.fetchCachedUrl(base + "/s.js", null));
        try {
            // A missing page must raise IOException rather than return the error body.
            PhpRuntimeUtils.fetchCachedUrl(base + "/missing.js", null);
            fail("a 404 gives no script");
        } catch (IOException expected) {
        }
    }

    @Test
    public void aToastFromAnotherThreadIsShownOnTheMainLooperAndHiddenAfterItsTime() throws Exception {
        // The worker thread is joined before the main looper runs, so the toast can only appear if
        // showing it was posted to the main thread.
        Thread worker = new Thread(() -> ToastUtils.show(0, "已保存"));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("已保存", ((TextView) toast.getView().findViewById(com.github.tvbox.osc.R.id.toast_text)).getText().toString());
        // After 1800 ms of looper time the toast is expected to be gone and currentToast reset to
        // null.
        shadowOf(Looper.getMainLooper()).idleFor(1800, TimeUnit.MILLISECONDS);
        assertNull(ToastUtils.currentToast);
    }
}
