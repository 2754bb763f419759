package app.live.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import app.runtime.AppConfig;
import com.github.tvbox.osc.R;
import com.github.tvbox.osc.bean.AddressItem;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveAddressDialogTest {
    private HttpServer server;
    private String base;

    @Before
    public void serveList() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        String list = "央视,#genre#\nCCTV-1," + base + "/a.m3u8\n";
        server.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().endsWith(".txt") ? list : "#EXTM3U\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addedSourceIsSavedAndTheLiveScreenLoadsIt() throws Exception {
        LivePlayActivity live = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        LiveAddressDialog dialog = new LiveAddressDialog(live);
        dialog.show();
        idle();
        dialog.tabOther.performClick();
        idle();
        AddressEditDialog editor = dialog.editDialog;
        editor.nameInput.setText("local");
        editor.urlInput.setText(base + "/live.txt");
        editor.findViewById(R.id.clearBtn).performClick();
        idle();
        assertEquals(1, dialog.items.size());
        ArrayList<AddressItem> saved = AppConfig.getAddressList();
        assertEquals("local", saved.get(0).getLiveUrlName());
        assertEquals(base + "/live.txt", saved.get(0).getRequestUrl());

        dialog.recyclerView.findViewById(2131428620).performClick();
        idle();
        assertTrue(AppConfig.getAddressList().get(0).isSelected());
        dialog.dismiss();

        LivePlayActivity again = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        await(() -> again.currentItem != null && (base + "/a.m3u8").equals(again.currentItem.getCurrentLineUrl()));
    }
}
