/*
 * Stand-in for Glide's OkHttp stream fetcher (renamed): fetches the URL of a ResourceModel with the
 * given OkHttpClient and hands out the response body as a stream.
 */
package app.loader;

import java.io.IOException;
import java.io.InputStream;

import model.ResourceModel;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class StreamGobbler2 {
    public final OkHttpClient client;
    public final ResourceModel url;
    private Response response;

    public StreamGobbler2(OkHttpClient client, ResourceModel url) {
        this.client = client;
        this.url = url;
    }

    public InputStream loadData() throws IOException {
        response = client.newCall(new Request.Builder().url(url.url).build()).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " for " + url.url);
        }
        return response.body().byteStream();
    }

    public void cleanup() {
        if (response != null) {
            response.close();
        }
    }
}
