/*
 * Plain HTTP calls for scripts and local services, on one OkHttp client that resolves through the
 * app's resolver (host overrides and DNS-over-HTTPS). request with a method returns the response
 * as a JSON object {code, body, headers}, or null when the request cannot be made.
 */
package app.http;

import app.log.HttpClientHolder;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpClient {
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .dns(HttpClientHolder.dns)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /** GET with the given headers; returns the body, or null when the request fails. */
    public static String request(String url, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            return response.body() != null ? response.body().string() : "";
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * headers may be a Map or any object whose text is a JSON object; followRedirects false
     * returns a 3xx response as it is. A body is sent only with POST.
     */
    public static JSONObject request(String url, String method, Object headers, boolean followRedirects, String body) {
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (headers instanceof Map) {
                for (Object o : ((Map) headers).entrySet()) {
                    Map.Entry entry = (Map.Entry) o;
                    builder.header(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            } else if (headers != null) {
                JSONObject json = new JSONObject(headers.toString());
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    builder.header(key, json.optString(key));
                }
            }
            String contentType = builder.build().header("Content-Type");
            if ("POST".equals(method)) {
                String text = body == null ? "" : body;
                if (contentType == null) {
                    contentType = text.trim().startsWith("{") ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded";
                }
                builder.post(RequestBody.create(text, MediaType.parse(contentType)));
            }
            OkHttpClient http = followRedirects ? client : client.newBuilder().followRedirects(false).followSslRedirects(false).build();
            try (Response response = http.newCall(builder.build()).execute()) {
                JSONObject result = new JSONObject();
                result.put("code", response.code());
                result.put("body", response.body() != null ? response.body().string() : "");
                JSONObject responseHeaders = new JSONObject();
                for (Map.Entry<String, List<String>> entry : response.headers().toMultimap().entrySet()) {
                    responseHeaders.put(entry.getKey(), String.join(",", entry.getValue()));
                }
                result.put("headers", responseHeaders);
                return result;
            }
        } catch (Exception e) {
            return null;
        }
    }
}
