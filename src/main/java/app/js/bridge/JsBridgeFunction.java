/*
 * Implements one native function of a QuickJS script bridge per instance, with the integer passed
 * to the constructor choosing what `invoke` does. The functions cover HTTP GET/POST through
 * HttpClient, RC4 and triple-DES transforms, MD5/SHA hashing, Base64, JSON checks, date parsing
 * and formatting, URL splitting, and a key/value cache. That cache is held in
 * ScriptEngine.cachedConfig and saved through AppConfig. WebSocket branches share the process-wide
 * SeekChangeAdapter socket map, keyed by a socket name: `connect` registers a socket, `has` tests
 * the name, and `get` binds a fresh JS object to the registered socket. Arguments arrive as a
 * positional JSArray and are read by index through PhpRuntimeUtils helpers.
 */
package app.js.bridge;

import app.http.HttpClient;
import app.live.ui.ConcatUtils;
import app.media4.SeekChangeAdapter;
import app.request.RequestBuilder;
import app.runtime.AppConfig;
import app.runtime.ImageState;
import app.runtime.ImageTintHelper;
import app.runtime.PhpRuntimeUtils;
import app.runtime.ScriptEngine;
import androidx.activity.result.ResultUtils;
import okhttp3.Headers;
import okhttp3.WebSocket;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.quickjs.JSArray;
import com.quickjs.JSContext;
import com.quickjs.JSFunction;
import com.quickjs.JSObject;
import com.quickjs.JavaCallback;

import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Native functions exposed to the QuickJS runtime; the behaviour is chosen by functionId.
public final class JsBridgeFunction implements JavaCallback {

    /**
     * Fixed at construction; selects the branch in both `invoke` and `getExtractorConstructor`,
     * and any id without its own case in `invoke` (for example 0 or 1) falls through to the
     * query-parameter lookup in the default branch.
     */
    public final int functionId;

    public JsBridgeFunction(int functionId) {
        this.functionId = functionId;
    }

    // Looks up an optional media3 extractor constructor by reflection.
    public Constructor getExtractorConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        // Holds null for id 0 when the FLAC library reports it is unavailable, so callers must
        // handle a null constructor.
        Constructor asSubclass;
        switch (this.functionId) {
            case 0:
                asSubclass = null;
                // Only a result equal to Boolean.TRUE enables FLAC; a missing class or method
                // propagates as ClassNotFoundException or NoSuchMethodException instead of
                // returning null.
                if (Boolean.TRUE.equals(Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable", null).invoke(null, null))) {
                    // The FLAC extractor constructor takes a single int, while the MIDI one below
                    // takes none, so callers must pass matching arguments to newInstance.
                    asSubclass = Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(Integer.TYPE);
                    break;
                }
                break;
            default:
                // Every id other than 0 lands here, not only a dedicated MIDI id.
                asSubclass = Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor(null);
                break;
        }
        return asSubclass;
    }

    @Override
    public Object invoke(JSObject receiver, JSArray arr) {
        String result;
        String result2;
        JSContext context;
        JSONObject queryParams;
        switch (this.functionId) {
            case 2: {
                // GET request returning only the response body; the second argument is passed
                // through as headers and the `true` option is fixed.
                String url = PhpRuntimeUtils.getStringOrDefault(arr, 0, null);
                JSONObject response;
                // Both an empty URL and a null response from HttpClient give an empty string, so
                // scripts cannot tell a failed request from an empty body.
                if (TextUtils.isEmpty(url) || (response = HttpClient.request(url, "GET", PhpRuntimeUtils.getArrayValue(arr, 1), true, null)) == null) {
                    result = "";
                } else {
                    result = response.optString("body", "");
                }
                return result;
            }
            case 3: {
                // Returns null unless both the input and key arguments are present; arguments 2
                // and 3 are passed as ints and argument 4 as an optional string.
                String input = PhpRuntimeUtils.getStringOrDefault(arr, 0, null);
                String key = PhpRuntimeUtils.getStringOrDefault(arr, 1, null);
                if (input == null || key == null) {
                    return null;
                }
                return PhpRuntimeUtils.rc4Crypt(PhpRuntimeUtils.getArrayInt(arr, 2), PhpRuntimeUtils.getArrayInt(arr, 3), input, key, PhpRuntimeUtils.getStringOrDefault(arr, 4, null));
            }
            case 4: {
                // Same as the GET branch but with POST, taking the request body from argument 2.
                String url = PhpRuntimeUtils.getStringOrDefault(arr, 0, null);
                JSONObject response;
                if (TextUtils.isEmpty(url) || (response = HttpClient.request(url, "POST", PhpRuntimeUtils.getArrayValue(arr, 1), true, PhpRuntimeUtils.getStringOrDefault(arr, 2, null))) == null) {
                    result2 = "";
                } else {
                    result2 = response.optString("body", "");
                }
                return result2;
            }
            case 5: {
                // Triple-DES branch; note that argument 3 is passed before argument 2 to
                // tripleDesTransform, and this branch passes `true` as the final flag.
                String input = PhpRuntimeUtils.getStringOrDefault(arr, 0, null);
                String key = PhpRuntimeUtils.getStringOrDefault(arr, 1, null);
                if (input == null || key == null) {
                    return null;
                }
                int arrayInt = PhpRuntimeUtils.getArrayInt(arr, 2);
                return PhpRuntimeUtils.tripleDesTransform(PhpRuntimeUtils.getArrayInt(arr, 3), arrayInt, input, key, PhpRuntimeUtils.getStringOrDefault(arr, 4, null), true);
            }
            case 6: {
                // Identical to the previous branch except the final flag is `false`, so the two
                // ids are paired transforms over the same argument layout.
                String input = PhpRuntimeUtils.getStringOrDefault(arr, 0, null);
                String key = PhpRuntimeUtils.getStringOrDefault(arr, 1, null);
                if (input == null || key == null) {
                    return null;
                }
                int arrayInt = PhpRuntimeUtils.getArrayInt(arr, 2);
                return PhpRuntimeUtils.tripleDesTransform(PhpRuntimeUtils.getArrayInt(arr, 3), arrayInt, input, key, PhpRuntimeUtils.getStringOrDefault(arr, 4, null), false);
            }
            case 7: {
                // An empty or missing first argument returns null before any other argument is
                // read.
                if (TextUtils.isEmpty(PhpRuntimeUtils.getStringOrDefault(arr, 0, null))) {
                    return null;
                }
                Object headerValue = PhpRuntimeUtils.getArrayValue(arr, 1);
                PhpRuntimeUtils.getStringOrDefault(arr, 2, null);
                PhpRuntimeUtils.getArrayInt(arr, 3);
                PhpRuntimeUtils.getStringOrDefault(arr, 4, null);
                if (arr != null && arr.length() > 5) {
                    try {
                        arr.getBoolean(5);
                    } catch (Exception unused) {
                    }
                }
                if (headerValue != null) {
                    try {
                        JSONObject jSONObject;
                        if (headerValue instanceof JSObject) {
                            jSONObject = ((JSObject) headerValue).toJSONObject();
                        } else if (headerValue instanceof Map) {
                            Map map = (Map) headerValue;
                            if (!map.isEmpty()) {
                                HashMap hashMap = new HashMap();
                                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                                    if (entry.getKey() != null && entry.getValue() != null) {
                                        hashMap.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                                    }
                                }
                                hashMap.isEmpty();
                            }
                            jSONObject = null;
                        } else if (headerValue instanceof String) {
                            String trim = ((String) headerValue).trim();
                            if (trim.isEmpty() || "null".equalsIgnoreCase(trim)) {
                                jSONObject = null;
                            } else {
                                jSONObject = new JSONObject(trim);
                            }
                        } else if (headerValue instanceof JSONObject) {
                            jSONObject = (JSONObject) headerValue;
                        } else {
                            jSONObject = null;
                        }
                        if (jSONObject != null) {
                            HashMap hashMap2 = new HashMap();
                            Iterator<String> keys = jSONObject.keys();
                            while (keys.hasNext()) {
                                String next = keys.next();
                                hashMap2.put(next, jSONObject.getString(next));
                            }
                            hashMap2.isEmpty();
                        }
                    } catch (Exception unused) {
                    }
                }
                // Nothing is sniffed here, so a call with a non-empty first argument also returns
                // null.
                return null;
            }
            case 8: {
                // Splits a URL into a JS object with Scheme, Host, Port, Path, Query, Fragment,
                // FullPath, Params and UserInfo; an empty URL returns null.
                String url = PhpRuntimeUtils.getStringOrDefault(arr, 0, null);
                JSObject uriObject = null;
                if (TextUtils.isEmpty(url)) {
                    return null;
                }
                RequestBuilder parts;
                try {
                    Uri parse = Uri.parse(url);
                    // Any exception while parsing leaves `parts` null, which makes the branch
                    // return null instead of a partial object.
                    parts = new RequestBuilder(1);
                    parts.scheme = parse.getScheme();
                    parts.host = parse.getHost();
                    // Uri.getPort yields -1 when the URL names no port, so scripts see -1 rather
                    // than the scheme default.
                    parts.port = parse.getPort();
                    String path = parse.getPath();
                    if (path != null && path.length() > 1) {
                        // Directory part of the path, up to and including the last '/'.
                        int lastSlash = path.lastIndexOf(47);
                        if (lastSlash != -1) {
                            parts.path = path.substring(0, lastSlash + 1);
                        } else {
                            parts.path = path;
                        }
                    } else {
                        parts.path = path;
                    }
                    parts.query = parse.getQuery();
                    parts.fragment = parse.getFragment();
                    parts.fullPath = parse.getPath();
                    parts.userInfo = parse.getUserInfo();
                } catch (Exception unused2) {
                    parts = null;
                }
                if (parts != null) {
                    uriObject = new JSObject(receiver.getContext());
                    uriObject.set("Scheme", (String) parts.scheme);
                    uriObject.set("Host", (String) parts.host);
                    uriObject.set("Port", parts.port);
                    uriObject.set("Path", (String) parts.path);
                    uriObject.set("Query", (String) parts.query);
                    uriObject.set("Fragment", (String) parts.fragment);
                    uriObject.set("FullPath", (String) parts.fullPath);
                    JSContext paramsContext = receiver.getContext();
                    String query = (String) parts.query;
                    // Params is always set, as an empty object when there is no query.
                    JSONObject params = new JSONObject();
                    if (query != null && !query.isEmpty()) {
                        try {
                            for (String pair : query.split("&")) {
                                if (pair != null && !pair.isEmpty()) {
                                    // Splits on the first '=', so "a=b=c" gives name "a" and value
                                    // "b=c"; a pair without '=' maps its decoded name to "".
                                    int indexOf = pair.indexOf(61);
                                    String name;
                                    String value;
                                    if (indexOf < 0) {
                                        name = Uri.decode(pair);
                                        value = "";
                                    } else {
                                        name = Uri.decode(pair.substring(0, indexOf));
                                        value = Uri.decode(pair.substring(indexOf + 1));
                                    }
                                    // Pairs with an empty name such as "=v" are skipped, and a
                                    // repeated name keeps its last value because put overwrites.
                                    if (name != null && !name.isEmpty()) {
                                        if (value == null) {
                                            value = "";
                                        }
                                        params.put(name, value);
                                    }
                                }
                            }
                        } catch (JSONException unused3) {
                        }
                    }
                    uriObject.set("Params", new JSObject(paramsContext, params));
                    uriObject.set("UserInfo", (String) parts.userInfo);
                }
                return uriObject;
            }
            case 9: {
                // Parses dateText with the given SimpleDateFormat pattern and returns epoch
                // milliseconds; the optional third argument sets the time zone, otherwise the
                // device default applies.
                String dateText = PhpRuntimeUtils.getStringOrDefault(arr, 0, null);
                String pattern = PhpRuntimeUtils.getStringOrDefault(arr, 1, null);
                if (TextUtils.isEmpty(dateText) || TextUtils.isEmpty(pattern)) {
                    return null;
                }
                String timeZone = PhpRuntimeUtils.getStringOrDefault(arr, 2, null);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                if (timeZone != null && !timeZone.isEmpty()) {
                    simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
                }
                try {
                    return Long.valueOf(simpleDateFormat.parse(dateText).getTime());
                } catch (ParseException e11) {
                    e11.printStackTrace();
                    // A ParseException yields -1 instead of null, so callers must check for -1
                    // separately from the null returned for missing arguments.
                    return -1L;
                }
            }
            case 10: {
                if (arr == null || arr.length() < 2) {
                    return null;
                }
                double millis;
                try {
                    // The first argument is read as a double so large millisecond values from JS
                    // numbers survive; a non-numeric value returns null.
                    millis = arr.getDouble(0);
                } catch (Exception unused4) {
                    return null;
                }
                String pattern = PhpRuntimeUtils.getStringOrDefault(arr, 1, null);
                if (TextUtils.isEmpty(pattern)) {
                    return null;
                }
                // Milliseconds are divided by 1000 and truncated before formatting, so 1500
                // becomes 1 second and the sub-second part is lost; argument 2 is the optional
                // time zone.
                return PhpRuntimeUtils.formatTimestamp((long) (millis / 1000.0d), PhpRuntimeUtils.getStringOrDefault(arr, 2, null), pattern);
            }
            case 11: {
                String dateText = PhpRuntimeUtils.getStringOrDefault(arr, 0, null);
                String inputPattern = PhpRuntimeUtils.getStringOrDefault(arr, 1, null);
                String outputPattern = PhpRuntimeUtils.getStringOrDefault(arr, 2, null);
                if (TextUtils.isEmpty(dateText) || TextUtils.isEmpty(inputPattern) || TextUtils.isEmpty(outputPattern)) {
                    return null;
                }
                // Day offset to add; negative values move the date backwards.
                int days = PhpRuntimeUtils.getArrayInt(arr, 3);
                String inputTimeZone = PhpRuntimeUtils.getStringOrDefault(arr, 4, null);
                String outputTimeZone = PhpRuntimeUtils.getStringOrDefault(arr, 5, null);
                try {
                    SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                    if (inputTimeZone != null && !inputTimeZone.isEmpty()) {
                        inputFormat.setTimeZone(TimeZone.getTimeZone(inputTimeZone));
                    }
                    // Input and output zones are independent, so the same instant can be
                    // re-rendered in another zone.
                    Date parsed = inputFormat.parse(dateText);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(parsed);
                    // Field 5 is Calendar.DATE, so adding 1 to the 31st of a 31-day month rolls
                    // over to the 1st of the next month rather than failing.
                    calendar.add(5, days);
                    SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
                    if (outputTimeZone != null && !outputTimeZone.isEmpty()) {
                        outputFormat.setTimeZone(TimeZone.getTimeZone(outputTimeZone));
                    }
                    return outputFormat.format(calendar.getTime());
                } catch (Exception e12) {
                    e12.printStackTrace();
                    return null;
                }
            }
            case 12: {
                // Creates and registers a WebSocket; unlike the other branches, bad input throws
                // RuntimeException into the script instead of returning null.
                String url = PhpRuntimeUtils.getStringOrDefault(arr, 0, null);
                if (TextUtils.isEmpty(url)) {
                    throw new RuntimeException("Error: url is empty");
                }
                // `arr` is dereferenced directly here, so this branch requires a non-null argument
                // array.
                JSObject headersObject = arr.length() > 1 ? arr.getObject(1) : null;
                if (headersObject == null && arr.length() > 1) {
                    String headersText = PhpRuntimeUtils.getStringOrDefault(arr, 1, null);
                    // Headers may also come as JSON text starting with "{"; text that fails to
                    // parse is ignored and the socket opens with no extra headers.
                    if (!TextUtils.isEmpty(headersText) && headersText.trim().startsWith("{")) {
                        try {
                            context = receiver.getContext();
                            queryParams = new JSONObject(headersText);
                            headersObject = new JSObject(context, queryParams);
                        } catch (Exception unused5) {
                        }
                    }
                }
                String socketName = arr.length() > 2 ? PhpRuntimeUtils.getStringOrDefault(arr, 2, null) : null;
                // Without an explicit name, the URL itself is the registry key, so two connects to
                // the same URL without names collide.
                if (TextUtils.isEmpty(socketName)) {
                    socketName = url;
                }
                // The duplicate-name check runs before scheme validation, so an existing name is
                // reported even for a URL with a bad scheme.
                if (((ConcurrentHashMap) SeekChangeAdapter.getInstance().sockets).containsKey(socketName)) {
                    throw new RuntimeException(ConcatUtils.concat3("Error:", socketName, " WebSocket is existed"));
                }
                String scheme = null;
                try {
                    scheme = Uri.parse(url).getScheme();
                } catch (Exception unused6) {
                }
                // Only ws and wss schemes are accepted, compared case-insensitively; a URL whose
                // scheme cannot be read is treated as an error.
                if (scheme == null || (!scheme.equalsIgnoreCase("ws") && !scheme.equalsIgnoreCase("wss"))) {
                    throw new RuntimeException("Error: url scheme error");
                }
                final JSObject socketObject = new JSObject(receiver.getContext());
                SeekChangeAdapter adapter = SeekChangeAdapter.getInstance();
                try {
                    // Flat list of header names and values.
                    ArrayList arrayList = new ArrayList(20);
                    if (headersObject != null) {
                        JSONObject headersJson = headersObject.toJSONObject();
                        Iterator<String> keys2 = headersJson.keys();
                        while (keys2.hasNext()) {
                            String headerName = keys2.next();
                            String string = headersJson.getString(headerName);
                            // Values are trimmed and stored as name/value pairs in order for
                            // Headers.of, which checks each name and value.
                            arrayList.add(headerName);
                            arrayList.add(kotlin.text.StringsKt.trim((CharSequence) string).toString());
                        }
                    }
                    // Per-socket helper starts with state 0, an empty log, an empty JSONArray and
                    // the socket name as tag; it is shared by the registry entry and the bound JS
                    // object.
                    ImageTintHelper imageTintHelper = new ImageTintHelper();
                    imageTintHelper.state = 0;
                    imageTintHelper.log = "";
                    imageTintHelper.thread = new JSONArray();
                    imageTintHelper.tag = socketName;
                    Object[] array = arrayList.toArray(new String[0]);
                    Headers headers = Headers.of((String[]) array);
                    WebSocket webSocketCall = adapter.newWebSocket(url, headers, imageTintHelper);
                    ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) adapter.sockets;
                    ImageState imageState = new ImageState();
                    imageState.callback = webSocketCall;
                    imageState.helper = imageTintHelper;
                    // The socket is registered under its name before the JS object is bound, so
                    // `has` and `get` see it as soon as connect returns.
                    concurrentHashMap.put(socketName, imageState);
                    adapter.bindWebSocket(socketObject, webSocketCall, imageTintHelper);
                    return socketObject;
                } catch (JSONException e13) {
                    // A JSONException while reading headers is rethrown unchecked; by then no
                    // socket has been created or registered.
                    throw new RuntimeException(e13);
                }
            }
            case 13: {
                String text = PhpRuntimeUtils.getStringOrDefault(arr, 0, null);
                // Cheap Base64 shape test: non-blank, length a multiple of 4, and only characters
                // from the standard alphabet plus '='; "QUJD" passes, "QUJ" fails on length.
                if (text == null || text.trim().isEmpty() || text.length() % 4 != 0) {
                    return false;
                }
                for (char c : text.toCharArray()) {
                    if ((c < 'a' || c > 'z') && ((c < 'A' || c > 'Z') && ((c < '0' || c > '9') && c != '+' && c != '/' && c != '='))) {
                        return false;
                    }
                }
                return true;
            }
            case 14: {
                String socketName = PhpRuntimeUtils.getStringOrDefault(arr, 0, null);
                // True only when the name is non-empty and present in the shared socket map; it
                // never throws.
                return Boolean.valueOf((TextUtils.isEmpty(socketName) || !((ConcurrentHashMap) SeekChangeAdapter.getInstance().sockets).containsKey(socketName)) ? false : true);
            }
            case 15: {
                String socketName = PhpRuntimeUtils.getStringOrDefault(arr, 0, null);
                // An empty name returns a fresh, unbound JS object, while a non-empty unknown name
                // throws.
                JSObject socketObject = new JSObject(receiver.getContext());
                if (!TextUtils.isEmpty(socketName)) {
                    SeekChangeAdapter adapter = SeekChangeAdapter.getInstance();
                    ConcurrentHashMap sockets = (ConcurrentHashMap) adapter.sockets;
                    if (!sockets.containsKey(socketName)) {
                        throw new RuntimeException(ResultUtils.joinStrings(socketName, " WebSocket is not existed"));
                    }
                    // Binds the registered call and helper to a new JS object, so several script
                    // objects can drive the same underlying socket.
                    adapter.bindWebSocket(socketObject, ((ImageState) sockets.get(socketName)).callback, ((ImageState) sockets.get(socketName)).helper);
                }
                return socketObject;
            }
            case 16: {
                JSObject responseObject = null;
                String url = PhpRuntimeUtils.getStringOrDefault(arr, 0, null);
                if (TextUtils.isEmpty(url)) {
                    return null;
                }
                // Only POST is honoured, anything else is sent as GET.
                String method = "GET";
                // Argument order here is url, method, headers, body, option; the equivalent
                // headers-only branch below uses a different order.
                String requestedMethod = PhpRuntimeUtils.getStringOrDefault(arr, 1, "GET");
                if (!TextUtils.isEmpty(requestedMethod)) {
                    String upperCase = requestedMethod.trim().toUpperCase();
                    if ("POST".equals(upperCase)) {
                        method = "POST";
                    } else if ("GET".equals(upperCase)) {
                        method = "GET";
                    }
                }
                Object headers = PhpRuntimeUtils.getArrayValue(arr, 2);
                String body = PhpRuntimeUtils.getStringOrDefault(arr, 3, null);
                // The option defaults to true when argument 4 is absent or not a boolean.
                boolean requestOption = true;
                if (arr.length() > 4) {
                    try {
                        requestOption = arr.getBoolean(4);
                    } catch (Exception unused) {
                        requestOption = true;
                    }
                }
                // Unlike the plain GET/POST branches, this returns the whole response JSON as a JS
                // object, or null when HttpClient returns null.
                JSONObject response = HttpClient.request(url, method, headers, requestOption, body);
                if (response != null) {
                    responseObject = new JSObject(receiver.getContext(), response);
                }
                return responseObject;
            }
            case 17: {
                // WebSocket helper object exposing connect, has and get.
                if (arr.length() == 0) {
                    JSObject webSocketObject = new JSObject(receiver.getContext());
                    webSocketObject.set("connect", new JSFunction(receiver.getContext(), PhpRuntimeUtils.gate12));
                    webSocketObject.set("has", new JSFunction(receiver.getContext(), PhpRuntimeUtils.runLockG));
                    webSocketObject.set("get", new JSFunction(receiver.getContext(), PhpRuntimeUtils.gate15));
                    return webSocketObject;
                }
                throw new RuntimeException("Error: Too many Parameters");
            }
            case 18: {
                String url = PhpRuntimeUtils.getStringOrDefault(arr, 0, null);
                String headersText = null;
                if (TextUtils.isEmpty(url)) {
                    return null;
                }
                // Argument order is url, headers, option, method, body, which differs from the
                // full-response branch.
                Object headers = PhpRuntimeUtils.getArrayValue(arr, 1);
                boolean requestOption = true;
                if (arr.length() > 2) {
                    try {
                        requestOption = arr.getBoolean(2);
                    } catch (Exception unused) {
                        requestOption = true;
                    }
                }
                String method = "GET";
                String requestedMethod = PhpRuntimeUtils.getStringOrDefault(arr, 3, "GET");
                if (!TextUtils.isEmpty(requestedMethod)) {
                    String upperCase2 = requestedMethod.trim().toUpperCase();
                    if ("POST".equals(upperCase2)) {
                        method = "POST";
                    } else if ("GET".equals(upperCase2)) {
                        method = "GET";
                    }
                }
                JSONObject response = HttpClient.request(url, method, headers, requestOption, PhpRuntimeUtils.getStringOrDefault(arr, 4, null));
                if (response != null) {
                    // Only the response's "headers" field is returned, as its string form; it is
                    // null when the request fails or the field is absent.
                    Object opt = response.opt("headers");
                    if (opt == null) {
                        return null;
                    }
                    headersText = opt.toString();
                }
                return headersText;
            }
            case 19:
                // Missing input is hashed as an empty string rather than returning null; the four
                // hash ids differ only in the algorithm name.
                return PhpRuntimeUtils.hashString(PhpRuntimeUtils.getStringOrDefault(arr, 0, ""), "MD5");
            case 20:
                return PhpRuntimeUtils.hashString(PhpRuntimeUtils.getStringOrDefault(arr, 0, ""), "SHA-1");
            case 21:
                return PhpRuntimeUtils.hashString(PhpRuntimeUtils.getStringOrDefault(arr, 0, ""), "SHA-256");
            case 22:
                return PhpRuntimeUtils.hashString(PhpRuntimeUtils.getStringOrDefault(arr, 0, ""), "SHA-512");
            case 23: {
                String text = PhpRuntimeUtils.getStringOrDefault(arr, 0, null);
                if (text == null) {
                    return null;
                }
                // Flag 0 is Base64.DEFAULT, which wraps lines and ends with a newline, so the
                // output is not a single-line token.
                return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), 0);
            }
            case 24: {
                String text = PhpRuntimeUtils.getStringOrDefault(arr, 0, null);
                boolean isObject = false;
                try {
                    // Null, empty or whitespace-only text counts as blank and returns false
                    // without attempting to parse.
                    int length = text == null ? 0 : text.length();
                    boolean blank = true;
                    if (length != 0) {
                        for (int index = 0; index < length; index++) {
                            if (!Character.isWhitespace(text.charAt(index))) {
                                blank = false;
                                break;
                            }
                        }
                    }
                    if (!blank) {
                        // The result is true only if org.json accepts the text as an object; any
                        // parse exception leaves it false.
                        new JSONObject(text);
                        isObject = true;
                    }
                } catch (Exception unused7) {
                }
                return isObject;
            }
            case 25: {
                String encoded = PhpRuntimeUtils.getStringOrDefault(arr, 0, null);
                // Empty input returns null; decoded bytes are read as UTF-8, and a decode failure
                // is logged and returns null.
                if (TextUtils.isEmpty(encoded) || encoded == null || encoded.isEmpty()) {
                    return null;
                }
                try {
                    return new String(Base64.decode(encoded, 0), StandardCharsets.UTF_8);
                } catch (Exception e14) {
                    ResultUtils.appendMessageAndShow(e14, new StringBuilder("Base64解码错误"), 1);
                    return null;
                }
            }
            case 26: {
                String text = PhpRuntimeUtils.getStringOrDefault(arr, 0, null);
                boolean isArray = false;
                try {
                    int length2 = text == null ? 0 : text.length();
                    boolean blank = true;
                    if (length2 != 0) {
                        for (int index = 0; index < length2; index++) {
                            if (!Character.isWhitespace(text.charAt(index))) {
                                blank = false;
                                break;
                            }
                        }
                    }
                    if (!blank) {
                        // Same blank check as the object test, but the text must parse as a JSON
                        // array.
                        new JSONArray(text);
                        isArray = true;
                    }
                } catch (Exception unused8) {
                }
                return isArray;
            }
            case 27: {
                // Stores a cache entry; "time" is the expiry timestamp, 0 means it never expires.
                JSObject cacheObject = null;
                try {
                    String cacheKey = PhpRuntimeUtils.getStringOrDefault(arr, 0, null);
                    if (!TextUtils.isEmpty(cacheKey)) {
                        // A missing value is stored as an empty string, and a missing or
                        // non-numeric lifetime stays 0, meaning no expiry.
                        String cacheValue = PhpRuntimeUtils.getStringOrDefault(arr, 1, "");
                        double lifetime = 0.0d;
                        if (arr != null && arr.length() > 2) {
                            try {
                                lifetime = arr.getDouble(2);
                            } catch (Exception unused9) {
                            }
                        }
                        // Lazily creates the shared cache map on first write, so reads before any
                        // write find it null and return null.
                        if (ScriptEngine.cachedConfig == null) {
                            ScriptEngine.cachedConfig = new JSONObject();
                        }
                        // Lifetime is in milliseconds and truncated to a long: 60000 expires one
                        // minute from now, and a negative lifetime gives a timestamp already in
                        // the past, dropped on the next read.
                        long expiresAt = lifetime == 0.0d ? 0L : ((long) lifetime) + System.currentTimeMillis();
                        JSONObject entry = new JSONObject();
                        entry.put("value", cacheValue);
                        entry.put("time", expiresAt);
                        ScriptEngine.cachedConfig.put(cacheKey, entry);
                        // The whole cache is serialized and saved with the "cacheData" key on
                        // every write, and the full cache, not just the new entry, is returned to
                        // the script.
                        AppConfig.getInstance().save(ScriptEngine.cachedConfig.toString(), "cacheData");
                        cacheObject = new JSObject(receiver.getContext(), ScriptEngine.cachedConfig);
                    }
                } catch (Exception e15) {
                    e15.printStackTrace();
                }
                return cacheObject;
            }
            case 28: {
                // Reads a cache entry, dropping it once it has expired.
                try {
                    String cacheKey = PhpRuntimeUtils.getStringOrDefault(arr, 0, null);
                    if (!TextUtils.isEmpty(cacheKey) && ScriptEngine.cachedConfig != null && ScriptEngine.cachedConfig.has(cacheKey)) {
                        JSONObject entry = ScriptEngine.cachedConfig.getJSONObject(cacheKey);
                        long optLong = entry.optLong("time", 0L);
                        // Time 0 means no expiry; otherwise the entry is returned only while its
                        // expiry is strictly in the future.
                        if (optLong == 0 || optLong > System.currentTimeMillis()) {
                            return entry.opt("value");
                        }
                        // An expired entry is removed from memory and the updated cache is saved
                        // again, so it stays gone after a restart.
                        ScriptEngine.cachedConfig.remove(cacheKey);
                        AppConfig.getInstance().save(ScriptEngine.cachedConfig.toString(), "cacheData");
                    }
                } catch (Exception unused10) {
                }
                return null;
            }
            default: {
                // Default branch: returns the value of one query parameter, as decoded by
                // Uri.getQueryParameter, or null when the parameter is absent, either argument is
                // empty, or parsing throws.
                String url = PhpRuntimeUtils.getStringOrDefault(arr, 0, null);
                String parameterName = PhpRuntimeUtils.getStringOrDefault(arr, 1, null);
                if (TextUtils.isEmpty(url) || TextUtils.isEmpty(parameterName)) {
                    return null;
                }
                try {
                    return Uri.parse(url).getQueryParameter(parameterName);
                } catch (Exception unused11) {
                    return null;
                }
            }
        }
    }
}
