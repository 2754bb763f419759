/*
 * Tests the phone control page end to end: a live screen is started under Robolectric, form bodies
 * are posted to the app's local HTTP server, and the effects are checked on the source dialog, in
 * Hawk, in AppConfig and on the video view's renderer. The post helper is the only route to the
 * server; it returns the response body so each test can compare it with "ok".
 */
package app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import app.live.ui.LiveSourceDialog;
import app.render.SurfaceRenderViewFactory;
import app.runtime.AppConfig;
import app.testing.MainLooper;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The phone control page: the local server's form and settings pushes reach the live screen. */
@RunWith(RobolectricTestRunner.class)
public class PhoneControlPageTest {

    /**
     * Returns the body as text whatever the status, so a refused push can be asserted with
     * assertNotEquals instead of surfacing as an exception.
     */
    private static String post(String path, String form) throws Exception {
        // The port is read from the running server each time, so no fixed port is assumed.
        HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:"
                + DecoderFactory.getInstance().getListeningPort() + path).openConnection();
        // Enabling output makes HttpURLConnection send a POST carrying the form body.
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws from getInputStream on an error status, so the error stream is
        // read for any code other than 200.
        return new String((conn.getResponseCode() == 200 ? conn.getInputStream() : conn.getErrorStream()).readAllBytes(),
                StandardCharsets.UTF_8);
    }

    @Test
    public void formPushFillsTheShowingDialogOfItsPage() throws Exception {
        // The live screen must be up before pushing, since pushes are applied to what it shows.
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        LiveSourceDialog dialog = new LiveSourceDialog(live);
        dialog.show();
        // A field sent from the User-Agent page (2) is not the source dialog's (5); one sent with
        // no page goes to the page that the TV shows.
        assertEquals("ok", post("/push", "page=2&type=1&value=ua"));
        // The URL is percent-encoded as a form value and arrives decoded, as the await below
        // checks.
        assertEquals("ok", post("/push", "type=2&value=http%3A%2F%2F127.0.0.1%3A1%2Flive.m3u"));
        // The push is applied asynchronously on the main looper, so the test waits rather than
        // reading at once.
        MainLooper.await(() -> dialog.urlInput.getText().toString().equals("http://127.0.0.1:1/live.m3u"));
        // The name field staying empty shows that the page-2 value "ua" was not put into this
        // dialog.
        assertEquals("", dialog.nameInput.getText().toString());
    }

    @Test
    public void settingsPushStoresTheValuesAndTheLiveScreenAppliesThem() throws Exception {
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        // Several settings travel in one body as repeated key/value pairs; the shortcut list is
        // comma-joined and then URL-encoded.
        assertEquals("ok", post("/settings", "key=playScale&value=2&key=playRender&value=1&key=shortcutsMenu&value="
                + URLEncoder.encode("频道,更多管理", StandardCharsets.UTF_8)));
        // playScale is read under the app's own key, as a number; shortcutsMenu as a list.
        assertEquals(Integer.valueOf(2), Hawk.get("画面比例", 0));
        assertEquals(List.of("频道", "更多管理"), AppConfig.getShortcutFunctions());
        // A playRender value of 1 switches the live screen's video view to the surface renderer.
        MainLooper.await(() -> live.getVideoView().mRenderViewFactory instanceof SurfaceRenderViewFactory);
    }

    @Test
    public void emptyValueOfANumberOrSwitchIsRefusedAndNothingIsStored() throws Exception {
        Robolectric.buildActivity(LivePlayActivity.class).setup();
        Hawk.put("画面比例", 2);
        // The request is refused as a whole: playRender=1 precedes the empty playScale, yet the
        // render type below is still 0.
        assertNotEquals("ok", post("/settings", "key=playRender&value=1&key=playScale&value="));
        assertNotEquals("ok", post("/settings", "key=hideNumber&value="));
        // The scale stored before the refused push is left at 2.
        assertEquals(2, AppConfig.getInstance().getScaleType());
        assertEquals(0, AppConfig.getRenderType());
        assertFalse(Hawk.contains("hideNumber"));
    }
}
