/*
 * The app's local HTTP server (NanoHTTPD), one shared instance. It serves files below the storage
 * root at /file/<path> (with byte ranges, for DLNA renderers), relays a remote stream with its
 * request headers at /cast/proxy?url=…&h=<JSON headers> (playlists are rewritten so their entries
 * go through the relay too), and hands the m3u8 a script left pending in value (a ChannelFlags) to
 * the player at /ku9/script-ts/… and /ku9/ts-js/…. Starting it records the port and the loopback
 * address in ChannelFlags. The obfuscated build also reused this name for a search-bar listener
 * (owner) and a Glide loader factory (the int constructor).
 */
package app.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.runtime.AppPaths;

import com.github.tvbox.osc.base.App;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class DecoderFactory extends NanoHTTPD {
    private static DecoderFactory instance;
    private static OkHttpClient client;

    public final ChannelFlags value = new ChannelFlags();
    public Object owner;
    public final int kind;

    public DecoderFactory(int kind) {
        super(0);
        this.kind = kind;
    }

    public static synchronized DecoderFactory getInstance() {
        if (instance == null) {
            instance = new DecoderFactory(0);
        }
        return instance;
    }

    @Override
    public synchronized void start() throws IOException {
        if (isAlive()) {
            return;
        }
        super.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        ChannelFlags.port = getListeningPort();
        ChannelFlags.serverAddress = "http://127.0.0.1:" + ChannelFlags.port;
        Log.i("DecoderFactory", "local server on port " + ChannelFlags.port);
    }

    public void ensureStarted() {
        try {
            start();
        } catch (IOException e) {
            Log.e("DecoderFactory", "local server failed to start", e);
        }
    }

    /** The address other devices on the network reach the server at; "" while it is stopped. */
    public String getUrl() {
        if (!isAlive()) {
            return "";
        }
        return "http://" + ChannelFlags.getIpAddress(App.getInstance()) + ":" + getListeningPort();
    }

    public String getBaseUrl() {
        String url = getUrl();
        return url.isEmpty() ? url : url + "/";
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        try {
            if (uri.startsWith("/file/") && !uri.contains("..")) {
                return serveFile(new File(AppPaths.rootDir, uri.substring(6)), session.getHeaders().get("range"));
            }
            if (uri.equals("/cast/proxy")) {
                return proxy(session.getParms().get("url"), session.getParms().get("h"), session.getHeaders().get("range"));
            }
            if (uri.startsWith("/ku9/script-ts/") || uri.startsWith("/ku9/ts-js/")) {
                synchronized (value) {
                    if (value.hasPendingM3u8) {
                        return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", value.pendingM3u8);
                    }
                }
            }
        } catch (IOException | JSONException e) {
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e.getMessage()));
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
    }

    private static Response serveFile(File file, String range) throws IOException {
        if (!file.isFile()) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
        }
        long length = file.length();
        String mime = getMimeTypeForFile(file.getName());
        InputStream in = new FileInputStream(file);
        if (range == null || !range.startsWith("bytes=")) {
            Response response = newFixedLengthResponse(Response.Status.OK, mime, in, length);
            response.addHeader("Accept-Ranges", "bytes");
            return response;
        }
        String[] bounds = range.substring(6).split("-", 2);
        long start;
        long end = length - 1;
        if (bounds[0].trim().isEmpty()) {
            // "bytes=-500" asks for the last 500 bytes.
            start = Math.max(0, length - Long.parseLong(bounds[1].trim()));
        } else {
            start = Long.parseLong(bounds[0].trim());
            if (bounds.length > 1 && !bounds[1].trim().isEmpty()) {
                end = Math.min(end, Long.parseLong(bounds[1].trim()));
            }
        }
        in.skip(start);
        Response response = newFixedLengthResponse(Response.Status.PARTIAL_CONTENT, mime, in, end - start + 1);
        response.addHeader("Accept-Ranges", "bytes");
        response.addHeader("Content-Range", "bytes " + start + "-" + end + "/" + length);
        return response;
    }

    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    private Response proxy(String url, String headers, String range) throws IOException, JSONException {
        Request.Builder builder = new Request.Builder().url(url);
        if (!TextUtils.isEmpty(headers)) {
            JSONObject json = new JSONObject(headers);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                builder.header(key, json.optString(key));
            }
        }
        if (range != null) {
            builder.header("Range", range);
        }
        okhttp3.Response upstream = client().newCall(builder.build()).execute();
        ResponseBody body = upstream.body();
        String mime = upstream.header("Content-Type", "application/octet-stream");
        if (mime.toLowerCase().contains("mpegurl") || url.contains(".m3u8")) {
            String text = body.string();
            HttpUrl base = upstream.request().url();
            upstream.close();
            return newFixedLengthResponse(Response.Status.OK, "application/vnd.apple.mpegurl", rewritePlaylist(text, base, headers));
        }
        Response.Status status = Response.Status.lookup(upstream.code());
        Response response = newFixedLengthResponse(status != null ? status : Response.Status.OK, mime, body.byteStream(), body.contentLength());
        for (String name : new String[]{"Content-Range", "Accept-Ranges"}) {
            String header = upstream.header(name);
            if (header != null) {
                response.addHeader(name, header);
            }
        }
        return response;
    }

    // Points each media line of a playlist, resolved against its own URL, back at /cast/proxy with
    // the same headers, so the renderer fetches segments and variants through the relay as well.
    private String rewritePlaylist(String text, HttpUrl base, String headers) {
        StringBuilder out = new StringBuilder();
        for (String line : text.split("\r?\n")) {
            String trimmed = line.trim();
            if (!trimmed.isEmpty() && !trimmed.startsWith("#")) {
                HttpUrl resolved = base.resolve(trimmed);
                if (resolved != null) {
                    line = getBaseUrl() + "cast/proxy?url=" + Uri.encode(resolved.toString())
                        + (TextUtils.isEmpty(headers) ? "" : "&h=" + Uri.encode(headers));
                }
            }
            out.append(line).append('\n');
        }
        return out.toString();
    }
}
