/*
 * OkHttp interceptor that writes each call to a java.util.logging Logger named after the tag, at
 * logLevel. The print level says how much: 1 nothing, 2 the request and status lines, 3 also the
 * headers, 4 also text bodies.
 */
package app.logging;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public final class HttpLoggingInterceptor implements Interceptor {
    /**
     * Caps the peeked response body at 1024 * 1024 = 1,048,576 bytes, so a longer text body is
     * logged cut off at that size.
     */
    private static final long MAX_BODY = 1024 * 1024;

    public Level logLevel = Level.INFO;
    private final Logger logger;
    /**
     * Starting at 1 means a new interceptor passes calls through unlogged until setPrintLevel
     * raises it.
     */
    private int printLevel = 1;

    public HttpLoggingInterceptor(String tag) {
        this.logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(int level) {
        this.printLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Any level of 1 or below, zero and negatives included, skips all logging and adds no
        // timing.
        if (printLevel <= 1) {
            return chain.proceed(request);
        }
        // chain.connection() is null when no connection is attached to this chain, so the protocol
        // part is then left empty.
        log("--> " + request.method() + ' ' + request.url() + ' ' + (chain.connection() != null ? chain.connection().protocol() : ""));
        if (printLevel >= 3) {
            logHeaders(request.headers());
        }
        RequestBody body = request.body();
        if (printLevel >= 4 && body != null && isText(body.contentType())) {
            // The body is written into a separate buffer and decoded as UTF-8, whatever charset
            // its content type names.
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            log(buffer.readString(StandardCharsets.UTF_8));
        }
        log("--> END " + request.method());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        // Only the time spent in proceed is counted, not the request logging before it.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        log("<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url() + " (" + tookMs + "ms)");
        if (printLevel >= 3) {
            logHeaders(response.headers());
        }
        if (printLevel >= 4 && response.body() != null && isText(response.body().contentType())) {
            // peekBody copies up to MAX_BODY bytes, so the body of the returned response can still
            // be read by the caller.
            log(response.peekBody(MAX_BODY).string());
        }
        log("<-- END HTTP");
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            log(headers.name(i) + ": " + headers.value(i));
        }
    }

    /**
     * For example, application/json passes on its subtype, text/plain on its type, and a missing
     * content type is treated as not text.
     */
    private static boolean isText(MediaType type) {
        if (type == null) {
            return false;
        }
        String subtype = type.subtype().toLowerCase();
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("html") || subtype.contains("x-www-form-urlencoded");
    }

    private void log(String message) {
        logger.log(logLevel, message);
    }
}
