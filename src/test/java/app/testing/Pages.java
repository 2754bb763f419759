package app.testing;

import app.runtime.AppConfig;
import com.github.tvbox.osc.bean.AddressItem;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Pages served on 127.0.0.1: each path answers its text, any other the fallback (404 while that is
 * null); the paths asked for are recorded.
 */
public final class Pages {
    public final Map<String, String> pages = new ConcurrentHashMap<>();
    public final List<String> asked = new CopyOnWriteArrayList<>();
    public volatile String fallback;
    public final String base;
    private final HttpServer server;

    public Pages() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            asked.add(path);
            String text = pages.getOrDefault(path, fallback);
            byte[] bytes = text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(text == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Serves list at path and stores it as the one selected live source, as the source manager does. */
    public void selectSource(String path, String list) {
        pages.put(path, list);
        AddressItem source = new AddressItem();
        source.setLiveUrlName("test");
        source.setRequestUrl(base + path);
        source.setItemId("test");
        source.setSelected(true);
        AppConfig.getInstance().saveAddressList(new ArrayList<>(List.of(source)));
    }

    public void stop() {
        server.stop(0);
    }
}
