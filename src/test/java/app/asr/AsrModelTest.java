/*
 * Tests the speech-model store in two ways. A folder holding a tokens file and an onnx file is
 * imported as a custom model and must still be found after the in-memory list is cleared. A
 * catalog model is downloaded over local TLS from a mirror and then its origin, must become ready
 * and active, and must leave verified files on disk. Static catalog, client and loader state is
 * reset at the end of each test so that it does not reach other tests.
 */
package app.asr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.log.HttpClientHolder;
import app.runtime.AppConfig;
import app.testing.LocalTls;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/** The model store: a local model imported as a custom one, and a catalog model downloaded. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AsrModelTest {
    /**
     * Robolectric's application context gives the cache and model directories used below.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void importedModelSurvivesReload() throws Exception {
        File folder = new File(context.getCacheDir(), "sherpa-onnx-streaming-paraformer-bilingual");
        folder.mkdirs();
        // A two-entry tokens file of 8 bytes.
        Files.write(new File(folder, "tokens.txt").toPath(), "a 0\nb 1\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, "model.int8.onnx").toPath(), new byte[100]);
        // The returned id is "custom-" followed by the folder name.
        String id = AsrModelManager.importModel(context, folder.getPath());
        assertEquals("custom-sherpa-onnx-streaming-paraformer-bilingual", id);

        // A restart: the list is read back from custom_models.json.
        AsrModelCatalog.customModels.clear();
        AsrModelCatalog.customLoaded = false;
        ModelInfo info = AsrModelCatalog.findModel(id);
        assertEquals("paraformer", info.modelType);
        assertTrue(info.builtIn);
        assertEquals(2, info.revision);
        assertEquals(id, info.url);
        // The size counts every file in the folder: 100 + 8 = 108 bytes, which is more than 100.
        assertTrue(info.totalSize > 100);
        // A successful activation also records the id as the app's current speech model.
        assertTrue(AsrModelManager.activate(context, id));
        assertEquals(id, AppConfig.getInstance().getAsrModel());
        // Removes the custom entry so later tests see only the catalog.
        AsrModelCatalog.customModels.clear();
        AsrModelCatalog.customLoaded = false;
    }

    @Test
    public void catalogModelDownloadsFromAMirrorAndTurnsReady() throws Exception {
        String id = "streaming-zipformer-en";
        List<String> asked = new ArrayList<>();
        // A local HTTPS server answers for both host names; its handler runs on server threads,
        // which is why the list of requests is guarded.
        HttpsServer server = LocalTls.start(ex -> {
            // The Host header tells which of the two names a request was sent to, since both
            // resolve to the same server.
            String host = ex.getRequestHeaders().getFirst("Host");
            synchronized (asked) {
                asked.add(host + ex.getRequestURI().getPath());
            }
            // The first mirror is down; the origin serves every file.
            byte[] body = ("hf-mirror.com".equals(host) ? "" : ex.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends the 502 with no body.
            ex.sendResponseHeaders(body.length == 0 ? 502 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }, "huggingface.co", "hf-mirror.com");
        try {
            // Both host names are pointed at the loopback server through the shared client.
            HttpClientHolder.init();
            HttpClientHolder.client.setHost("huggingface.co", "127.0.0.1");
            HttpClientHolder.client.setHost("hf-mirror.com", "127.0.0.1");
            // Cleared here and again in finally so no client held in ModelFiles carries over
            // between tests.
            ModelFiles.httpClient = null;
            assertFalse(AsrModelManager.isReady(context, id));

            // The download runs in the background; the loop polls hasDownloading for up to 20
            // seconds in 50 ms steps.
            AsrModelManager.startDownload(context, id);
            long end = System.currentTimeMillis() + 20000;
            while (AsrModelManager.hasDownloading() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertTrue(AsrModelManager.isReady(context, id));
            // A finished download activates the model.
            assertEquals(id, AppConfig.getInstance().getAsrModel());
            String repo = "/csukuangfj/sherpa-onnx-streaming-zipformer-en-20M-2023-02-17/resolve/main/";
            // The first request goes to the mirror and gets 502; the same file is then fetched
            // from the origin.
            assertEquals("hf-mirror.com" + repo + "tokens.txt", asked.get(0));
            assertEquals("huggingface.co" + repo + "tokens.txt", asked.get(1));
            // Eight requests in all, the failed mirror attempt among them.
            assertEquals(8, asked.size());
            File dir = new File(AsrModelManager.getModelsRoot(context), AsrModelCatalog.findModel(id).url);
            // Each body is the request path, so a file's bytes show which URL filled it.
            assertArrayEquals((repo + "joiner-epoch-99-avg-1.int8.onnx").getBytes(StandardCharsets.UTF_8),
                    Files.readAllBytes(new File(dir, "joiner-epoch-99-avg-1.int8.onnx").toPath()));
            // A ".verified" marker is written beside a downloaded file.
            assertTrue(new File(dir, "tokens.txt.verified").isFile());
        } finally {
            // Resets the native loader flag so later tests start unloaded.
            SherpaNativeLoader.loaded.set(false);
            LocalTls.stop(server);
            HttpClientHolder.reset();
            HttpClientHolder.httpClient = null;
            ModelFiles.httpClient = null;
        }
    }
}
