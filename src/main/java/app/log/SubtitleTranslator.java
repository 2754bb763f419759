/*
 * Translates single subtitle lines into a target language through one of eight interchangeable
 * back ends and decides whether each answer is worth keeping. translateWithEngine is the entry
 * point. It checks a shared result cache, dispatches to an engine-specific request path, runs the
 * answer through isUsableTranslation, and caches only accepted output; otherwise it hands back the
 * original line. Unicode-block counters classify text by script, so engines can skip lines already
 * in the target script and choose plausible source languages for retries. A Bing page session and
 * a Baidu access token live in volatile static fields shared by every thread, and they are
 * refreshed lazily once they expire.
 */
package app.log;

import app.live.ui.UiActionTask;

import app.runtime.AppConfig;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.activity.result.ResultUtils;
import androidx.fragment.app.x_2;
import android.util.LruCache;

import com.orhanobut.hawk.Hawk;

import java.util.TimeZone;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SubtitleTranslator {
    /**
     * Bound to the main looper; translateWithLlm uses it to raise the quota alert on the UI thread
     * from whatever worker thread ran the request.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Epoch milliseconds of the last quota alert; translateWithLlm posts a new alert only when at
     * least 30000 ms have passed since this value.
     */
    public static volatile long lastQuotaAlertTime = 0L;
    public static final ExecutorService executor = Executors.newCachedThreadPool(new NamedThreadFactory(0));
    /**
     * isLatestRequest treats an id as current only while it equals this counter's value, so any
     * increment makes every earlier id stale.
     */
    public static final AtomicInteger requestSeq = new AtomicInteger();
    /**
     * Keys are the engine, target and text joined by newlines, as built in translateWithEngine;
     * only results that passed isUsableTranslation are stored.
     */
    public static final LruCache translationCache = new LruCache(256);

    /**
     * Reused by fetchBaiduToken until one minute before baiduTokenExpiry (epoch ms);
     * translateWithEngine sets it to null after a Baidu error_code so the next call fetches a new
     * token.
     */
    public static volatile String baiduToken;
    public static volatile long baiduTokenExpiry;

    /**
     * These four strings and youdaoSessionExpiry are filled by refreshYoudaoSession from a Bing
     * translator page and read by translateWithMicrosoft; the session counts as valid only while
     * all four are non-empty and the expiry (epoch ms) lies in the future.
     */
    public static volatile String youdaoHost;
    public static volatile String youdoIgToken;
    public static volatile String youdaoToken;
    public static volatile String youdaoKey;
    public static volatile long youdaoSessionExpiry;

    /**
     * DOTALL lets the lazy group span line breaks, and it stops at the first closing ul after the
     * element whose id is translateResult, in single or double quotes.
     */
    public static final Pattern translateResultPattern = Pattern.compile("id=[\"']translateResult[\"'][^>]*>(.*?)</ul>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Applied only inside the block captured by translateResultPattern; each match yields one list
     * item's inner markup.
     */
    public static final Pattern listItemPattern = Pattern.compile("<li[^>]*>(.*?)</li>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /**
     * Removes every tag but leaves entities such as &amp; as they are.
     */
    public static final Pattern htmlTagPattern = Pattern.compile("<[^>]+>");
    public static final Pattern igPattern = Pattern.compile("IG:\"([^\"]+)\"");
    /**
     * Captures a bracketed array literal with no nested brackets; refreshYoudaoSession parses it
     * as JSON, reading element 0 as key, 1 as token and an optional 2 as lifetime.
     */
    public static final Pattern abusePreventionParamsPattern = Pattern.compile("params_AbusePreventionHelper\\s*=\\s*(\\[[^\\]]+\\])");

    /**
     * Tried in order by refreshYoudaoSession; the first host whose page yields a full session
     * wins.
     */
    public static final String[] bingDomains = new String[]{"cn.bing.com", "www.bing.com"};
    /**
     * Order in which source languages are guessed by the fallback loops; the first guess that
     * gives a usable translation ends the loop.
     */
    public static final String[] supportedLanguages = new String[]{"en", "zh-CN", "zh-TW", "ja", "ko", "fr", "de", "es", "ru"};

    /**
     * Each byte becomes two lowercase hex digits; a negative byte formats as its unsigned value,
     * so {0x0f, (byte) 0xab} gives "0fab" and the result is always twice the input length.
     */
    public static String toHex(byte[] value) {
        StringBuilder builder = new StringBuilder(value.length * 2);
        for (byte item : value) {
            builder.append(String.format(Locale.US, "%02x", item));
        }
        return builder.toString();
    }

    /**
     * Null gives an empty string; newlines become spaces before the trim, and the length check
     * runs on the cleaned text. truncate(5, "hello world") returns "hello…", one character longer
     * than maxChars.
     */
    public static String truncate(int maxChars, String value) {
        if (value == null) {
            return "";
        }
        String clean = value.replace('\n', ' ').trim();
        if (clean.length() <= maxChars) {
            return clean;
        }
        return clean.substring(0, maxChars) + "…";
    }

    /**
     * Walks by code point so a character from the 0x20000 block, stored as a surrogate pair,
     * counts once. The ranges are the main CJK ideograph block, extension A, compatibility
     * ideographs and extension B.
     */
    public static int countHanCharacters(String text) {
        int count = 0;
        for (int index = 0; index < text.length(); ) {
            int codePoint = text.codePointAt(index);
            index += Character.charCount(codePoint);
            if ((codePoint >= 0x4E00 && codePoint <= 0x9FFF)
                    || (codePoint >= 0x3400 && codePoint <= 0x4DBF)
                    || (codePoint >= 0xF900 && codePoint <= 0xFAFF)
                    || (codePoint >= 0x20000 && codePoint <= 0x2A6DF)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts precomposed syllables plus the two jamo blocks, so isolated jamo count as well.
     */
    public static int countHangulCharacters(String text) {
        int count = 0;
        for (int index = 0; index < text.length(); ) {
            int codePoint = text.codePointAt(index);
            index += Character.charCount(codePoint);
            if ((codePoint >= 0xAC00 && codePoint <= 0xD7AF)
                    || (codePoint >= 0x1100 && codePoint <= 0x11FF)
                    || (codePoint >= 0x3130 && codePoint <= 0x318F)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Covers the hiragana and katakana blocks together with the katakana phonetic extensions; Han
     * characters used in Japanese are not counted here.
     */
    public static int countKanaCharacters(String text) {
        int count = 0;
        for (int index = 0; index < text.length(); ) {
            int codePoint = text.codePointAt(index);
            index += Character.charCount(codePoint);
            if ((codePoint >= 0x3040 && codePoint <= 0x30FF)
                    || (codePoint >= 0x31F0 && codePoint <= 0x31FF)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Only ASCII letters count, char by char; accented letters such as é or any Cyrillic text add
     * nothing.
     */
    public static int countLatinLetters(String text) {
        int count = 0;
        for (int index = 0; index < text.length(); index++) {
            char c = text.charAt(index);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the cached token while it has more than 60 seconds left. Otherwise it posts the
     * client-credentials grant and stores the new token and its expiry. It returns null on a
     * failed response or an empty access_token.
     */
    public static String fetchBaiduToken(String appKey, String appSecret) throws IOException, JSONException {
        long now = System.currentTimeMillis();
        if (!TextUtils.isEmpty(baiduToken) && now < baiduTokenExpiry - 60000) {
            return baiduToken;
        }
        String url = "https://aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials&client_id="
                + URLEncoder.encode(appKey, "UTF-8")
                + "&client_secret="
                + URLEncoder.encode(appSecret, "UTF-8");
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // The POST carries a zero-length byte array as its body; the credentials travel
        // URL-encoded in the query string.
        byte[] emptyBody = new byte[0];
        long zero = 0;
        okhttp3.internal.Util.checkOffsetAndCount(zero, zero, zero);
        builder.method("POST", RequestBody.create(emptyBody, null, 0, 0));
        Request request = builder.build();
        try (Response response = x_2.B(12000).newCall(request).execute()) {
            ResponseBody body = response.body();
            // The body is read before the status check so that the failure log can include it.
            String bodyText = body != null ? body.string() : "";
            if (!response.isSuccessful()) {
                Log.w("SubtitleMt", "baidu token http " + response.code());
                return null;
            }
            JSONObject object = new JSONObject(bodyText);
            String token = object.optString("access_token", "").trim();
            if (TextUtils.isEmpty(token)) {
                Log.w("SubtitleMt", "baidu token empty: " + truncate(200, bodyText));
                return null;
            }
            // A missing expires_in defaults to 2592000 seconds, and values below 60 are raised to
            // 60. An expires_in of 2592000 gives an expiry of now plus 2,592,000,000 ms.
            long expiresIn = object.optLong("expires_in", 2592000L);
            baiduToken = token;
            baiduTokenExpiry = Math.max(60L, expiresIn) * 1000L + now;
            return token;
        }
    }

    /**
     * Returns true at once while the stored session is complete and unexpired. Otherwise it loads
     * each host's translator page in turn, scrapes the IG value and the params array, and returns
     * true for the first host that yields a token. It returns false when all hosts fail.
     */
    public static boolean refreshYoudaoSession() {
        long now = System.currentTimeMillis();
        if (!TextUtils.isEmpty(youdaoHost) && !TextUtils.isEmpty(youdoIgToken)
                && !TextUtils.isEmpty(youdaoToken) && !TextUtils.isEmpty(youdaoKey)
                && now < youdaoSessionExpiry) {
            return true;
        }
        for (String host : bingDomains) {
            try {
                Request.Builder builder = new Request.Builder();
                builder.url("https://" + host + "/translator");
                builder.header("User-Agent", "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36");
                builder.header("Accept-Language", "zh-CN,zh;q=0.9");
                builder.get();
                Request request = builder.build();
                try (Response response = x_2.B(10000).newCall(request).execute()) {
                    if (!response.isSuccessful() || response.body() == null) {
                        continue;
                    }
                    String html = response.body().string();
                    Matcher igMatcher = igPattern.matcher(html);
                    Matcher keyMatcher = abusePreventionParamsPattern.matcher(html);
                    // Both patterns must match on the same page, or the next host is tried.
                    if (!igMatcher.find() || !keyMatcher.find()) {
                        continue;
                    }
                    JSONArray params = new JSONArray(keyMatcher.group(1));
                    if (params.length() < 2) {
                        continue;
                    }
                    // Host, IG and key are written before the token is checked; if the token turns
                    // out empty the loop continues, and the session still fails the validity test
                    // because youdaoToken is empty.
                    youdaoHost = host;
                    youdoIgToken = igMatcher.group(1);
                    youdaoKey = String.valueOf(params.get(0));
                    youdaoToken = params.optString(1, null);
                    if (TextUtils.isEmpty(youdaoToken)) {
                        continue;
                    }
                    // The lifetime is treated as milliseconds. Values above 60000 are capped at
                    // 3000000, and anything else falls back to 1800000: a lifetime of 3600000
                    // gives 50 minutes, while 0 or 45000 gives 30 minutes.
                    long expiresIn = params.length() >= 3 ? params.optLong(2, 0) : 0L;
                    youdaoSessionExpiry = now + (expiresIn > 60000 ? Math.min(expiresIn, 3000000L) : 1800000L);
                    return true;
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * Returns the 32-byte HMAC of the UTF-8 bytes of value; the Tencent signing chain feeds each
     * result in as the key of the next call.
     */
    public static byte[] hmacSha256(String value, byte[] key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(value.getBytes("UTF-8"));
    }

    public static boolean isLatestRequest(int requestId) {
        return requestId == requestSeq.get();
    }

    /**
     * original must be non-null, because it is trimmed whenever translated differs from it. A
     * candidate is rejected if it is empty, equals the original, or contains invalid, error, quota
     * or mymemory warning in any case. A real sentence that uses one of those words is rejected as
     * well.
     */
    public static boolean isUsableTranslation(String original, String translated, String targetLang) {
        if (TextUtils.isEmpty(translated)) {
            return false;
        }
        String clean = translated.trim();
        if (clean.isEmpty() || translated.equals(original) || clean.equals(original.trim())) {
            return false;
        }
        String lower = clean.toLowerCase(Locale.US);
        if (lower.contains("invalid") || lower.contains("error") || lower.contains("quota") || lower.contains("mymemory warning")) {
            return false;
        }

        // Despite its name, this flag is true for every target starting with zh, including zh-TW.
        boolean simplifiedChinese = targetLang != null && targetLang.toLowerCase(Locale.US).startsWith("zh");
        // Han characters must appear in both texts, and the candidate may hold no more Latin
        // letters than Han. For a zh target, original "你好" and candidate "您好 OK" (2 Han, 2 Latin)
        // are accepted right here, before the untranslated check.
        boolean validChineseScript = countHanCharacters(original) > 0 && countHanCharacters(clean) > 0 && countLatinLetters(clean) <= countHanCharacters(clean);
        if (simplifiedChinese && validChineseScript) {
            return true;
        }

        // For every case not accepted above, SubtitleTexts.looksUntranslated gets the final veto.
        if (SubtitleTexts.looksUntranslated(original, translated)) {
            return false;
        }

        // Non-zh targets and originals without Han pass. For a zh target with a Han original,
        // candidate "Hello there" (10 Latin letters, 0 Han) is rejected.
        return !simplifiedChinese || countHanCharacters(original) <= 0 || countLatinLetters(translated) <= countHanCharacters(translated);
    }

    /**
     * Case-insensitive; "zh" and "zh-cn" (hyphen or underscore) match exactly, and any code
     * containing hans matches, so "zh-TW" is false.
     */
    public static boolean isSimplifiedChinese(String targetLang) {
        if (TextUtils.isEmpty(targetLang)) return false;
        String lower = targetLang.toLowerCase(Locale.US);

        return lower.equals("zh-cn") || lower.equals("zh") || lower.contains("hans") || lower.equals("zh_cn") || lower.equals("zh-hans");
    }

    /**
     * Substring tests, so any code containing tw, hant or hk matches, for example "zh-HK" or
     * "zh-Hant-TW".
     */
    public static boolean isTraditionalChinese(String targetLang) {
        if (TextUtils.isEmpty(targetLang)) return false;
        String lower = targetLang.toLowerCase(Locale.US);
        return lower.contains("tw") || lower.contains("hant") || lower.contains("hk") || lower.equals("zh_tw") || lower.equals("zh-hant");
    }

    /**
     * Expects an array whose first object holds a translations array, and reads only the first
     * entry's text. Every missing layer yields null, while a body that is not a JSON array throws
     * JSONException to the caller.
     */
    public static String parseMicrosoftResponse(Response response) throws IOException, JSONException {
        if (!response.isSuccessful() || response.body() == null) {
            return null;
        }
        String body = response.body().string();
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        JSONArray root = new JSONArray(body);
        if (root.length() == 0) {
            return null;
        }
        JSONObject first = root.optJSONObject(0);
        if (first == null) {
            return null;
        }
        JSONArray translations = first.optJSONArray("translations");
        if (translations == null || translations.length() == 0) {
            return null;
        }
        JSONObject translation = translations.optJSONObject(0);
        if (translation == null) {
            return null;
        }
        String text = translation.optString("text", null);
        return TextUtils.isEmpty(text) ? null : text;
    }

    /**
     * Only the first translateResult block is used. Each list item has its tags stripped and is
     * trimmed, blank items are skipped, and the rest are joined with newlines. A block holding
     * "<li><p>Hi</p></li><li> </li>" gives "Hi", and no items give null.
     */
    public static String parseYoudaoHtml(String html) {
        if (TextUtils.isEmpty(html)) {
            return null;
        }
        Matcher blockMatcher = translateResultPattern.matcher(html);
        if (!blockMatcher.find()) {
            return null;
        }
        Matcher itemMatcher = listItemPattern.matcher(blockMatcher.group(1));
        StringBuilder builder = new StringBuilder();
        while (itemMatcher.find()) {
            String value = htmlTagPattern.matcher(itemMatcher.group(1)).replaceAll("").trim();
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(value);
        }
        return builder.length() == 0 ? null : builder.toString();
    }

    /**
     * langpair has the form source|target, for example "Autodetect|ja". The translatedText field
     * is returned unfiltered, including service warning text, which isUsableTranslation later
     * rejects; every failure returns null.
     */
    public static String translateWithMyMemory(String text, String langpair) {
        try {
            String url = "https://api.mymemory.translated.net/get?q="
                    + URLEncoder.encode(text, "UTF-8")
                    + "&langpair="
                    + URLEncoder.encode(langpair, "UTF-8");
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.get();
            Request request = builder.build();
            try (Response response = x_2.B(8000).newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                JSONObject root = new JSONObject(response.body().string());
                JSONObject responseData = root.optJSONObject("responseData");
                return responseData == null ? null : responseData.optString("translatedText", null);
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * tl is the type value built by translateWithFallbackChain, such as "ZH_TW2ZH_CN", "EN2JA" or
     * "AUTO"; the HTML page is parsed by parseYoudaoHtml, and every failure returns null.
     */
    public static String translateWithYoudao(String text, String tl) {
        try {
            String url = "https://m.youdao.com/translate?type="
                    + URLEncoder.encode(tl, "UTF-8")
                    + "&inputtext="
                    + URLEncoder.encode(text, "UTF-8");
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.header("User-Agent", "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36");
            builder.header("Accept-Language", "zh-CN,zh;q=0.9");
            builder.get();
            Request request = builder.build();
            try (Response response = x_2.B(8000).newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                return parseYoudaoHtml(response.body().string());
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    public static String toChatCompletionsUrl(String rawBase) {
        String url = rawBase == null ? "" : rawBase.trim();
        while (url.endsWith("/")) {
            url = ResultUtils.trimEnds(1, 0, url);
        }
        if (TextUtils.isEmpty(url)) {
            return "https://api.deepseek.com/v1/chat/completions";
        }
        String lower = url.toLowerCase(Locale.US);
        if (lower.endsWith("/chat/completions")) {
            return url;
        }
        if (lower.endsWith("/responses")) {
            return url.substring(0, url.length() - "/responses".length()) + "/chat/completions";
        }
        return url + "/chat/completions";
    }

    /**
     * Decides whether code is a plausible source language for text; an empty code is false. zh
     * needs Han and no kana or Hangul, so Japanese with kana is excluded; ja needs kana and ko
     * needs Hangul. en, fr, de and es need Latin letters at least as numerous as Han. Any other
     * code, such as ru, is always eligible.
     */
    public static boolean isLanguageEligible(String text, String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        String lower = code.toLowerCase(Locale.US);
        int hanCount = countHanCharacters(text);
        int latinCount = countLatinLetters(text);
        int kanaCount = countKanaCharacters(text);
        int hangulCount = countHangulCharacters(text);
        if (lower.startsWith("zh")) {
            return hanCount > 0 && kanaCount == 0 && hangulCount == 0;
        }
        if ("ja".equals(lower)) {
            return kanaCount > 0;
        }
        if ("ko".equals(lower)) {
            return hangulCount > 0;
        }
        if ("en".equals(lower) || "fr".equals(lower) || "de".equals(lower) || "es".equals(lower)) {
            return latinCount > 0 && hanCount <= latinCount;
        }
        return true;
    }

    /**
     * Reports whether text already reads as the target script, so callers can skip translating it.
     * The tests are strict: zh needs at least two Han characters and no kana, Hangul or ASCII
     * letter at all, and the other scripts need at least two characters of their own kind.
     */
    public static boolean matchesTargetScript(String text, String target) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(target)) {
            return false;
        }
        String lower = target.toLowerCase(Locale.US);
        int hanCount = countHanCharacters(text);
        int latinCount = countLatinLetters(text);
        int kanaCount = countKanaCharacters(text);
        int hangulCount = countHangulCharacters(text);

        if (lower.startsWith("zh")) {
            if (hanCount < 2 || kanaCount != 0 || hangulCount != 0 || latinCount != 0) {
                return false;
            }
            // Each code point votes through the two marker lists; characters found in neither list
            // don't vote, so plain shared characters leave the result undecided.
            int sc = 0;
            int tc = 0;
            for (int index = 0; index < text.length(); ) {
                int codePoint = text.codePointAt(index);
                index += Character.charCount(codePoint);
                if (HAN_SIMPLIFIED_ONLY.indexOf(codePoint) >= 0) {
                    sc++;
                }
                if (HAN_TRADITIONAL_ONLY.indexOf(codePoint) >= 0) {
                    tc++;
                }
            }
            // 0 = simplified, 1 = traditional, -1 = undecided
            int scriptVariant;
            // A tie, including no votes at all, is undecided (-1).
            if (sc == 0 && tc == 0) {
                scriptVariant = -1;
            } else if (sc > tc) {
                scriptVariant = 0;
            } else if (tc > sc) {
                scriptVariant = 1;
            } else {
                scriptVariant = -1;
            }
            // Traditional is tested first, so "zh-Hant-CN" counts as traditional. A zh code
            // matching neither helper, such as "zh-sg", accepts any decided variant.
            if (isTraditionalChinese(lower)) {
                return scriptVariant == 1;
            }
            if (isSimplifiedChinese(lower)) {
                return scriptVariant == 0;
            }
            return scriptVariant != -1;
        }
        // Hangul targets allow Han mixed in. Latin targets, vi included, need at least two ASCII
        // letters and no CJK at all. Other targets such as ru, ar and th always return false, so
        // translation is always attempted for them.
        if (!"ja".equals(lower)) {
            if ("ko".equals(lower)) {
                return hangulCount >= 2 && latinCount == 0 && kanaCount == 0;
            }
            if ("en".equals(lower) || "fr".equals(lower) || "de".equals(lower) || "es".equals(lower) || "vi".equals(lower)) {
                return latinCount >= 2 && hanCount == 0 && kanaCount == 0 && hangulCount == 0;
            }
            return false;
        }

        // ja needs at least two kana and no Latin or Hangul; Han characters are allowed alongside
        // the kana.
        return kanaCount >= 2 && latinCount == 0 && hangulCount == 0;
    }

    /**
     * The two marker lists are read only by matchesTargetScript through indexOf with a code point;
     * every listed character is a single char, so that lookup finds it.
     */
    private static final String HAN_SIMPLIFIED_ONLY = "\u56fd\u53d1\u4f1a\u8fc7\u5bf9\u540e\u65f6\u6765\u957f\u4e1c\u8f66\u95e8\u5f00\u5173\u5b9e\u73b0\u4f53\u7ecf\u4ea7\u52a8\u603b\u8fdb\u4ece\u5e7f\u4e3a\u8fd9\u8bf4\u9053\u6837\u5e94\u5f53\u70b9\u5185\u52a1";
    private static final String HAN_TRADITIONAL_ONLY = "\u570b\u767c\u6703\u904e\u5c0d\u5f8c\u6642\u4f86\u9577\u6771\u8eca\u9580\u958b\u95dc\u5be6\u73fe\u9ad4\u7d93\u7522\u52d5\u7e3d\u9032\u5f9e\u5ee3\u70ba\u9019\u8aaa\u9053\u6a23\u61c9\u7576\u9ede\u5167\u52d9";

    /**
     * Maps a code to the Chinese-language name inserted into the LLM system prompt. Null gives the
     * simplified-Chinese name, and only zh-tw prefixes and exact zh-hant give the traditional one,
     * so zh-hk falls into the simplified branch. An unknown code is returned as given.
     */
    public static String languageDisplayName(String code) {
        if (code == null) {
            return "简体中文";
        }
        String lower = code.toLowerCase(Locale.US);
        if (lower.startsWith("zh-tw") || lower.equals("zh-hant")) {
            return "繁体中文";
        }
        if (lower.startsWith("zh")) {
            return "简体中文";
        }
        if (lower.startsWith("en")) {
            return "英语";
        }
        if (lower.startsWith("ja")) {
            return "日语";
        }
        if (lower.startsWith("ko")) {
            return "韩语";
        }
        if (lower.startsWith("fr")) {
            return "法语";
        }
        if (lower.startsWith("de")) {
            return "德语";
        }
        if (lower.startsWith("es")) {
            return "西班牙语";
        }
        if (lower.startsWith("ru")) {
            return "俄语";
        }
        if (lower.startsWith("ar")) {
            return "阿拉伯语";
        }
        if (lower.startsWith("th")) {
            return "泰语";
        }
        if (lower.startsWith("vi")) {
            return "越南语";
        }
        return code;
    }

    /**
     * Builds the upper-case codes that translateWithFallbackChain joins into type values. Empty
     * input gives ZH_CN, and the listed codes map exactly after trimming. Anything else is
     * upper-cased with hyphens turned into underscores, so "pt-br" becomes "PT_BR" and "zh-hk"
     * becomes "ZH_HK", which still starts with ZH.
     */
    public static String toTencentLanguageCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return "ZH_CN";
        }
        String lower = code.trim().toLowerCase(Locale.US);
        if ("zh-cn".equals(lower) || "zh".equals(lower)) {
            return "ZH_CN";
        }
        if ("zh-tw".equals(lower)) {
            return "ZH_TW";
        }
        if ("en".equals(lower)) {
            return "EN";
        }
        if ("ja".equals(lower)) {
            return "JA";
        }
        if ("ko".equals(lower)) {
            return "KO";
        }
        if ("fr".equals(lower)) {
            return "FR";
        }
        if ("de".equals(lower)) {
            return "DE";
        }
        if ("es".equals(lower)) {
            return "ES";
        }
        if ("ru".equals(lower)) {
            return "RU";
        }
        if ("ar".equals(lower)) {
            return "AR";
        }
        if ("th".equals(lower)) {
            return "TH";
        }
        if ("vi".equals(lower)) {
            return "VI";
        }
        return lower.toUpperCase(Locale.US).replace('-', '_');
    }

    // engine: 0 Youdao chain, 1 Bing, 2 MyMemory, 3 Google, 4 LLM, 5 Tencent, 6 Baidu, 7 MTran
    public static String translateWithEngine(int engine, String text, String targetLang) {
        // Empty text or target is returned as is, without touching the cache; every later branch
        // can therefore rely on a non-empty targetLang.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(targetLang)) {
            return text;
        }
        // Engine 3, target "ja" and text "Hello" give the key "3\nja\nHello". The key keeps the
        // raw engine number, so an out-of-range engine caches apart from engine 2 even though it
        // runs the same path.
        String cacheKey = engine + "\n" + targetLang + "\n" + text;

        String cached = (String) translationCache.get(cacheKey);
        if (cached != null) {
            return cached;
        }

        // Any engine outside 0..7 runs the MyMemory path in the final else branch; engine 9, for
        // example, behaves as engine 2.
        int safeEngine = (engine < 0 || engine >= 8) ? 2 : engine;
        String output = null;

        if (safeEngine == 0) {
            output = translateWithFallbackChain(text, targetLang);
        } else if (safeEngine == 1) {
            output = translateWithMicrosoft(text, targetLang);
        } else if (safeEngine == 3) {
            // A line already in the target script is passed through. Since output then equals
            // text, the final usability gate returns text without caching it.
            if (matchesTargetScript(text, targetLang)) {
                output = text;
            } else {
                String target = TextUtils.isEmpty(targetLang) ? "zh-CN" : targetLang.trim();
                try {
                    String encodedSource = URLEncoder.encode("auto", "UTF-8");
                    String encodedTarget = URLEncoder.encode(target, "UTF-8");
                    String encodedText = URLEncoder.encode(text, "UTF-8");
                    // The source is always auto-detected, and dt=t asks only for translated
                    // segments.
                    String url = "https://translate.googleapis.com/translate_a/single?client=gtx&sl="
                            + encodedSource + "&tl=" + encodedTarget + "&dt=t&q=" + encodedText;
                    Request.Builder builder = new Request.Builder();
                    builder.url(url);
                    builder.header("User-Agent", "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36");
                    builder.get();
                    Request request = builder.build();
                    try (Response response = x_2.B(8000).newCall(request).execute()) {
                        if (response.isSuccessful() && response.body() != null) {
                            // The reply is a nested array whose first element lists segments, each
                            // with its translated chunk at index 0. Chunks are concatenated
                            // without separators, so segments "Hola " and "mundo" give "Hola
                            // mundo".
                            JSONArray array = new JSONArray(response.body().string());
                            if (array.length() != 0) {
                                JSONArray root = array.optJSONArray(0);
                                if (root != null) {
                                    StringBuilder sb = new StringBuilder();
                                    for (int index = 0; index < root.length(); index++) {
                                        JSONArray item = root.optJSONArray(index);
                                        if (item == null || item.length() == 0) {
                                            continue;
                                        }
                                        String chunk = item.optString(0, null);
                                        if (!TextUtils.isEmpty(chunk)) {
                                            sb.append(chunk);
                                        }
                                    }
                                    output = sb.length() > 0 ? sb.toString() : null;
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                    output = null;
                }
                // A rejected or failed Google result falls back to the original text here, so a
                // failure is never cached.
                if (!isUsableTranslation(text, output, targetLang)) {
                    output = text;
                }
            }
        } else if (safeEngine == 4) {
            output = translateWithLlm(text, targetLang);
        } else if (safeEngine == 5) {
            String secretId = (String) ResultUtils.getPreference("字幕腾讯SecretId", "");
            String secretKey = (String) ResultUtils.getPreference("字幕腾讯SecretKey", "");
            // Both credentials must be non-empty; otherwise output stays null and the original
            // text is returned.
            if (TextUtils.isEmpty(secretId) || TextUtils.isEmpty(secretKey)) {
                Log.w("SubtitleMt", "tencent skip: empty secret");
            } else {
                try {
                    String service = "tmt";
                    String host = "tmt.tencentcloudapi.com";
                    String action = "TextTranslate";
                    String version = "2018-03-21";
                    String region = "ap-guangzhou";
                    // The signature uses the timestamp in seconds and the UTC date of that same
                    // second. Both must match what the server derives from X-TC-Timestamp, so the
                    // date must not be taken from the local time zone.
                    long timestamp = System.currentTimeMillis() / 1000L;
                    String timestampString = String.valueOf(timestamp);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    String date = dateFormat.format(new Date(timestamp * 1000L));
                    JSONObject object = new JSONObject();
                    object.put("SourceText", text);
                    object.put("Source", "auto");
                    // zh-CN becomes zh, zh-TW stays the same, and every other code is passed on
                    // unchanged; the null branch is never reached because of the entry guard.
                    String targetLanguage = targetLang == null ? "zh" : (targetLang.equals("zh-CN") ? "zh" : (targetLang.equals("zh-TW") ? "zh-TW" : targetLang));
                    object.put("Target", targetLanguage);
                    object.put("ProjectId", 0);
                    String payload = object.toString();
                    // TC3-HMAC-SHA256 request signing
                    String payloadHash = toHex(MessageDigest.getInstance("SHA-256").digest(payload.getBytes("UTF-8")));
                    // The canonical headers must list the exact lower-cased names and values sent
                    // below, in this order and matching signedHeaders. Changing the Content-Type
                    // or action header without editing this string invalidates the signature.
                    String canonicalHeaders = "content-type:application/json; charset=utf-8\n"
                            + "host:" + host + "\n"
                            + "x-tc-action:" + action.toLowerCase(Locale.US) + "\n";
                    String signedHeaders = "content-type;host;x-tc-action";
                    // The canonical request holds the method, path "/", an empty query string, the
                    // headers, the signed-header list and the hex SHA-256 of the JSON payload,
                    // separated by newlines.
                    String canonicalRequest = "POST\n/\n\n" + canonicalHeaders + "\n" + signedHeaders + "\n" + payloadHash;
                    String credentialScope = date + "/" + service + "/tc3_request";
                    String stringToSign = "TC3-HMAC-SHA256\n" + timestampString + "\n" + credentialScope + "\n"
                            + toHex(MessageDigest.getInstance("SHA-256").digest(canonicalRequest.getBytes("UTF-8")));
                    // The signing key is derived in a chain: "TC3" plus the secret keys an HMAC of
                    // the date, which keys the service name, which keys "tc3_request", which
                    // finally signs stringToSign.
                    byte[] secretDate = ("TC3" + secretKey).getBytes("UTF-8");
                    byte[] signedDate = hmacSha256(date, secretDate);
                    byte[] signedService = hmacSha256(service, signedDate);
                    byte[] signedRequest = hmacSha256("tc3_request", signedService);
                    byte[] signatureBytes = hmacSha256(stringToSign, signedRequest);
                    String authorization = "TC3-HMAC-SHA256 Credential=" + secretId + "/" + credentialScope
                            + ", SignedHeaders=" + signedHeaders + ", Signature=" + toHex(signatureBytes);
                    String url = "https://" + host;
                    Request.Builder builder = new Request.Builder();
                    builder.url(url);
                    builder.header("Authorization", authorization);
                    builder.header("Content-Type", "application/json; charset=utf-8");
                    builder.header("Host", host);
                    builder.header("X-TC-Action", action);
                    builder.header("X-TC-Timestamp", timestampString);
                    builder.header("X-TC-Version", version);
                    builder.header("X-TC-Region", region);
                    builder.method("POST", RequestBody.create(payload, MediaType.parse("application/json; charset=utf-8")));
                    Request request = builder.build();
                    try (Response response = x_2.B(15000).newCall(request).execute()) {
                        String body = response.body() != null ? response.body().string() : "";
                        if (!response.isSuccessful()) {
                            Log.w("SubtitleMt", "tencent http " + response.code() + " " + truncate(200, body));
                        } else {
                            // Errors arrive inside Response.Error even on a successful HTTP
                            // exchange; only a non-empty trimmed TargetText becomes the output.
                            JSONObject root = new JSONObject(body);
                            JSONObject resp = root.optJSONObject("Response");
                            if (resp == null) {
                            } else if (resp.has("Error")) {
                                Log.w("SubtitleMt", "tencent err=" + truncate(200, resp.opt("Error").toString()));
                            } else {
                                String t = resp.optString("TargetText", "").trim();
                                output = TextUtils.isEmpty(t) ? null : t;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.w("SubtitleMt", "tencent fail: " + e.getMessage());
                }
            }
        } else if (safeEngine == 6) {
            // Both the app id and the secret must be non-empty; they serve as the OAuth client id
            // and secret in fetchBaiduToken.
            String appId = (String) ResultUtils.getPreference("字幕百度AppId", "");
            String secret = (String) ResultUtils.getPreference("字幕百度SecretKey", "");
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(secret)) {
                Log.w("SubtitleMt", "baidu skip: empty key");
            } else {
                try {
                    String accessToken = fetchBaiduToken(appId, secret);
                    if (!TextUtils.isEmpty(accessToken)) {
                        // Only the listed codes are renamed; en, de, ru and any other code are
                        // sent unchanged, and zh is the default.
                        String to = "zh";
                        if (targetLang != null) {
                            switch (targetLang) {
                                case "zh-CN":
                                    to = "zh";
                                    break;
                                case "zh-TW":
                                    to = "cht";
                                    break;
                                case "ja":
                                    to = "jp";
                                    break;
                                case "ko":
                                    to = "kor";
                                    break;
                                case "fr":
                                    to = "fra";
                                    break;
                                case "es":
                                    to = "spa";
                                    break;
                                case "ar":
                                    to = "ara";
                                    break;
                                case "vi":
                                    to = "vie";
                                    break;
                                default:
                                    to = targetLang;
                                    break;
                            }
                        }
                        JSONObject body = new JSONObject();
                        body.put("q", text);
                        body.put("from", "auto");
                        body.put("to", to);
                        String url = "https://aip.baidubce.com/rpc/2.0/mt/texttrans/v1?access_token="
                                + URLEncoder.encode(accessToken, "UTF-8");
                        Request.Builder builder = new Request.Builder();
                        builder.url(url);
                        builder.header("Content-Type", "application/json; charset=utf-8");
                        builder.header("User-Agent", "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36");
                        builder.method("POST", RequestBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8")));
                        Request request = builder.build();
                        try (Response response = x_2.B(15000).newCall(request).execute()) {
                            String text2 = response.body() != null ? response.body().string() : "";
                            if (!response.isSuccessful()) {
                                Log.w("SubtitleMt", "baidu http " + response.code() + " " + truncate(200, text2));
                            } else {
                                JSONObject root = new JSONObject(text2);
                                // Any non-zero error_code drops the cached token, so the next
                                // Baidu call requests a fresh one even if the error had another
                                // cause.
                                if (root.has("error_code") && root.optInt("error_code", 0) != 0) {
                                    Log.w("SubtitleMt", "baidu err=" + truncate(200, text2));
                                    baiduToken = null;
                                } else {
                                    JSONObject result = root.optJSONObject("result");
                                    if (result == null) {
                                    } else {
                                        // Entries with a blank dst are skipped, and the rest are
                                        // joined with newlines, so a multi-sentence line keeps one
                                        // sentence per row.
                                        JSONArray arr = result.optJSONArray("trans_result");
                                        if (arr == null || arr.length() == 0) {
                                        } else {
                                            StringBuilder outputBuilder = new StringBuilder();
                                            for (int index = 0; index < arr.length(); index++) {
                                                JSONObject item = arr.optJSONObject(index);
                                                if (item == null) {
                                                    continue;
                                                }
                                                String dst = item.optString("dst", "").trim();
                                                if (TextUtils.isEmpty(dst)) {
                                                    continue;
                                                }
                                                if (outputBuilder.length() > 0) {
                                                    outputBuilder.append('\n');
                                                }
                                                outputBuilder.append(dst);
                                            }
                                            output = outputBuilder.length() == 0 ? null : outputBuilder.toString();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.w("SubtitleMt", "baidu fail: " + e.getMessage());
                }
            }
        } else if (safeEngine == 7) {
            AppConfig.getInstance();
            String url = AppConfig.getSubtitleMtranUrl();
            if (TextUtils.isEmpty(url)) {
                Log.w("SubtitleMt", "mtran skip: empty url");
            } else {
                try {
                    while (url.endsWith("/")) {
                        url = url.substring(0, url.length() - 1);
                    }
                    String api = url + "/translate";
                    AppConfig.getInstance();
                    String token = Hawk.get("字幕MTranToken", "");
                    JSONObject body = new JSONObject();
                    body.put("from", "auto");
                    body.put("to", targetLang == null ? "zh-CN" : targetLang);
                    body.put("text", text);
                    Request.Builder builder = new Request.Builder();
                    builder.url(api);
                    builder.header("Content-Type", "application/json; charset=utf-8");
                    builder.header("User-Agent", "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36");
                    builder.method("POST", RequestBody.create(body.toString(), MediaType.parse("application/json; charset=utf-8")));
                    // The bearer header is added only when a token is stored; otherwise the
                    // request goes out without authorization.
                    if (!TextUtils.isEmpty(token)) {
                        builder.header("Authorization", "Bearer " + token);
                    }
                    Request request = builder.build();
                    try (Response response = x_2.B(15000).newCall(request).execute()) {
                        String bodyText = response.body() != null ? response.body().string() : "";
                        if (!response.isSuccessful()) {
                            Log.w("SubtitleMt", "mtran http " + response.code() + " " + truncate(200, bodyText));
                        } else {
                            // plain-text responses are used as they are
                            String translated = bodyText.trim();
                            // A JSON reply is searched for result, translated, translation and
                            // text in that order, and the first non-empty field wins.
                            if (translated.startsWith("{")) {
                                JSONObject root = new JSONObject(translated);
                                String candidate = root.optString("result", null);
                                if (TextUtils.isEmpty(candidate)) {
                                    candidate = root.optString("translated", null);
                                }
                                if (TextUtils.isEmpty(candidate)) {
                                    candidate = root.optString("translation", null);
                                }
                                if (TextUtils.isEmpty(candidate)) {
                                    candidate = root.optString("text", null);
                                }
                                if (!TextUtils.isEmpty(candidate)) {
                                    translated = candidate.trim();
                                }
                            }
                            if (TextUtils.isEmpty(translated)) {
                                output = null;
                            } else {
                                output = translated;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.w("SubtitleMt", "mtran fail: " + e.getMessage());
                }
            }
        } else {
            boolean accepted = false;
            // A simplified target first tries the text as traditional Chinese, and a traditional
            // target tries it as simplified, which covers plain script conversion before the
            // Autodetect request.
            if (isSimplifiedChinese(targetLang)) {
                output = translateWithMyMemory(text, "zh-TW|" + targetLang);
                accepted = isUsableTranslation(text, output, targetLang);
            } else if (isTraditionalChinese(targetLang)) {
                output = translateWithMyMemory(text, "zh-CN|" + targetLang);
                accepted = isUsableTranslation(text, output, targetLang);
            }
            if (!accepted) {
                output = translateWithMyMemory(text, "Autodetect|" + targetLang);
                accepted = isUsableTranslation(text, output, targetLang);
            }
            // If nothing passed, the original text stands unless a per-language guess succeeds.
            // The guesses run only when the text is not already in the target script, and they
            // follow the order of supportedLanguages, skipping the target itself and ineligible
            // sources.
            if (!accepted) {
                output = text;
                if (!matchesTargetScript(text, targetLang)) {
                    for (String source : supportedLanguages) {
                        if (!source.equalsIgnoreCase(targetLang) && isLanguageEligible(text, source)) {
                            String result = translateWithMyMemory(text, source + "|" + targetLang);
                            if (isUsableTranslation(text, result, targetLang)) {
                                output = result;
                                break;
                            }
                        }
                    }
                }
            }
        }

        // Final gate for every engine: only output that passes isUsableTranslation is cached and
        // returned, and anything else, including pass-through text, returns the original line
        // uncached.
        if (TextUtils.isEmpty(output)) {
            return text;
        }
        if (isUsableTranslation(text, output, targetLang)) {
            translationCache.put(cacheKey, output);
            return output;
        }
        return text;
    }

    /**
     * Returns null without a request when no key is stored. Otherwise it posts a chat-completions
     * request to the URL built by toChatCompletionsUrl and returns the first choice's trimmed
     * content. Every failure returns null, and translateWithEngine decides whether the answer is
     * usable.
     */
    public static String translateWithLlm(String text, String targetLang) {
        String key = (String) ResultUtils.getPreference("字幕大模型密钥", "");
        if (TextUtils.isEmpty(key)) {
            Log.w("SubtitleLlm", "skip: empty api key");
            return null;
        }
        try {
            AppConfig.getInstance();
            String base = AppConfig.getSubtitleLlmBaseUrl();
            AppConfig.getInstance();
            String model = AppConfig.getSubtitleLlmModel();
            String url = toChatCompletionsUrl(base);
            String langName = languageDisplayName(targetLang);
            JSONObject req = new JSONObject();
            req.put("model", model);
            // A low temperature keeps the output close to a literal translation.
            req.put("temperature", 0.2);

            String baseLower = base == null ? "" : base.toLowerCase(Locale.US);
            String modelLower = model == null ? "" : model.toLowerCase(Locale.US);
            // The thinking field is added only when the base URL contains deepseek or the model
            // name starts with it; other providers never receive it.
            boolean isDeepSeek = baseLower.contains("deepseek") || modelLower.startsWith("deepseek");
            if (isDeepSeek) {
                req.put("thinking", new JSONObject().put("type", "disabled"));
            }
            JSONArray messages = new JSONArray();
            messages.put(new JSONObject()
                    .put("role", "system")
                    .put("content", "你是字幕翻译器。只输出译文，不要解释、不要引号、不要原文。目标语言：" + langName));
            messages.put(new JSONObject().put("role", "user").put("content", text));
            req.put("messages", messages);

            Log.i("SubtitleLlm", "POST " + url + " model=" + model + " textLen=" + text.length() + " lang=" + targetLang);
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            builder.header("Authorization", "Bearer " + key);
            builder.header("Content-Type", "application/json; charset=utf-8");
            builder.header("User-Agent", "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36");
            builder.method("POST", RequestBody.create(req.toString(), MediaType.parse("application/json; charset=utf-8")));
            Request request = builder.build();

            try (Response response = x_2.B(20000).newCall(request).execute()) {
                String bodyText = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    Log.w("SubtitleLlm", "http " + response.code() + " body=" + truncate(240, bodyText));
                    int code = response.code();
                    // Status 401, 402 or 403, or a body mentioning an insufficient balance in
                    // English or Chinese, raises an alert on the main thread at most once every
                    // 30000 ms.
                    if (code == 401 || code == 402 || code == 403
                            || bodyText.toLowerCase(Locale.US).contains("insufficient balance")
                            || bodyText.contains("余额不足")) {
                        long now = System.currentTimeMillis();
                        if (now - lastQuotaAlertTime >= 30000L) {
                            lastQuotaAlertTime = now;
                            mainHandler.post(new UiActionTask(7));
                        }
                    }
                    return null;
                }
                if (TextUtils.isEmpty(bodyText)) {
                    Log.w("SubtitleLlm", "empty response body");
                    return null;
                }
                JSONObject root = new JSONObject(bodyText);
                if (root.has("error")) {
                    Log.w("SubtitleLlm", "api error=" + truncate(240, root.opt("error").toString()));
                    return null;
                }
                JSONArray choices = root.optJSONArray("choices");
                if (choices == null || choices.length() == 0) {
                    Log.w("SubtitleLlm", "no choices: " + truncate(240, bodyText));
                    return null;
                }
                JSONObject first = choices.optJSONObject(0);
                if (first == null) {
                    return null;
                }
                JSONObject message = first.optJSONObject("message");
                if (message == null) {
                    Log.w("SubtitleLlm", "no message in choice");
                    return null;
                }
                // An empty content field falls back to the message's text field; if both are
                // empty, the raw body is logged and null returned.
                String content = message.optString("content", "").trim();
                if (TextUtils.isEmpty(content)) {
                    content = message.optString("text", "").trim();
                }
                if (TextUtils.isEmpty(content)) {
                    Log.w("SubtitleLlm", "empty content (thinking?): " + truncate(240, bodyText));
                    return null;
                }
                Log.i("SubtitleLlm", "ok outLen=" + content.length());
                return content;
            }
        } catch (Exception e) {
            Log.w("SubtitleLlm", "fail: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Returns text at once when it is already in the target script. zh-cn and zh map to zh-Hans
     * and zh-tw to zh-Hant, other codes are sent trimmed, and an empty target defaults to zh-Hans.
     * A missing session, a failed request or an unusable result also returns text.
     */
    public static String translateWithMicrosoft(String text, String targetLang) {
        String output = null;
        if (matchesTargetScript(text, targetLang)) {
            return text;
        }
        String targetCode = "zh-Hans";
        if (!TextUtils.isEmpty(targetLang)) {
            String lower = targetLang.trim().toLowerCase(Locale.US);
            if ("zh-cn".equals(lower) || "zh".equals(lower)) {
                targetCode = "zh-Hans";
            } else if ("zh-tw".equals(lower)) {
                targetCode = "zh-Hant";
            } else {
                targetCode = targetLang.trim();
            }
        }
        try {
            // Without a scraped session no request is made; output stays null, so the final check
            // returns the original text.
            if (!refreshYoudaoSession()) {
                output = null;
            } else {
                String endpoint = "https://" + youdaoHost + "/ttranslatev3?isVertical=1&&IG="
                        + URLEncoder.encode(youdoIgToken, "UTF-8") + "&IID=translator.5023";
                x_2 form = new x_2(18);
                // The form carries fixed auto-detection plus the session token and key read from
                // the shared fields at this moment.
                form.y("fromLang", "auto-detect");
                form.y("to", targetCode);
                form.y("text", text);
                form.y("token", youdaoToken);
                form.y("key", youdaoKey);
                FormBody formBody = new FormBody((ArrayList) form.b, (ArrayList) form.c);
                Request.Builder builder = new Request.Builder();
                builder.url(endpoint);
                builder.header("User-Agent", "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36");
                builder.header("Referer", "https://" + youdaoHost + "/translator");
                builder.header("Origin", "https://" + youdaoHost);
                builder.method("POST", formBody);
                Request request = builder.build();
                try (Response response = x_2.B(10000).newCall(request).execute()) {
                    // A 401 or 403 zeroes the expiry to force refreshYoudaoSession to scrape
                    // again, rebuilds the endpoint and form from the new fields, and retries
                    // exactly once. The retry's outcome is final, and if the refresh fails output
                    // stays null.
                    if (response.code() == 401 || response.code() == 403) {
                        youdaoSessionExpiry = 0;
                        if (refreshYoudaoSession()) {
                            endpoint = "https://" + youdaoHost + "/ttranslatev3?isVertical=1&&IG="
                                    + URLEncoder.encode(youdoIgToken, "UTF-8") + "&IID=translator.5023";
                            form = new x_2(18);
                            form.y("fromLang", "auto-detect");
                            form.y("to", targetCode);
                            form.y("text", text);
                            form.y("token", youdaoToken);
                            form.y("key", youdaoKey);
                            formBody = new FormBody((ArrayList) form.b, (ArrayList) form.c);
                            builder = new Request.Builder();
                            builder.url(endpoint);
                            builder.header("User-Agent", "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36");
                            builder.header("Referer", "https://" + youdaoHost + "/translator");
                            builder.header("Origin", "https://" + youdaoHost);
                            builder.method("POST", formBody);
                            request = builder.build();
                            try (Response retry = x_2.B(10000).newCall(request).execute()) {
                                output = parseMicrosoftResponse(retry);
                            }
                        }
                    } else {
                        output = parseMicrosoftResponse(response);
                    }
                }
            }
        } catch (Exception ignore) {
            output = null;
        }

        if (isUsableTranslation(text, output, targetLang)) {
            return output;
        }
        return text;
    }

    /**
     * Tries a chain of page requests in turn and returns the first usable result. It covers script
     * conversion for ZH_CN and ZH_TW, then AUTO for any ZH target, then explicit source-to-target
     * pairs, then AUTO for non-ZH targets, and returns the original text when every step fails.
     */
    public static String translateWithFallbackChain(String text, String targetLang) {
        String targetCode = toTencentLanguageCode(targetLang);
        if ("ZH_CN".equals(targetCode)) {
            String result = translateWithYoudao(text, "ZH_TW2ZH_CN");
            if (isUsableTranslation(text, result, targetLang)) {
                return result;
            }
        } else if ("ZH_TW".equals(targetCode)) {
            String result = translateWithYoudao(text, "ZH_CN2ZH_TW");
            if (isUsableTranslation(text, result, targetLang)) {
                return result;
            }
        }
        // ZH_HK and other ZH codes skip the conversion step but still get the AUTO attempt before
        // the explicit pairs.
        if (targetCode.startsWith("ZH")) {
            String result = translateWithYoudao(text, "AUTO");
            if (isUsableTranslation(text, result, targetLang)) {
                return result;
            }
        }

        // Checked only after the Chinese attempts, so a Chinese line in the wrong variant still
        // gets converted first.
        if (matchesTargetScript(text, targetLang)) {
            return text;
        }

        for (String source : supportedLanguages) {
            // For target "ja" and text "Hello world", zh-CN, zh-TW, ja and ko are skipped and en
            // is tried first as "EN2JA".
            if (source.equalsIgnoreCase(targetLang) || !isLanguageEligible(text, source)) {
                continue;
            }
            String sourceCode = toTencentLanguageCode(source);
            // Skips pairs whose codes collide, such as source zh-CN against target "zh", which
            // both map to ZH_CN.
            if (sourceCode.equals(targetCode)) {
                continue;
            }
            String result = translateWithYoudao(text, sourceCode + "2" + targetCode);
            if (isUsableTranslation(text, result, targetLang)) {
                return result;
            }
        }

        // ZH targets skip this step because they already tried AUTO above.
        if (!targetCode.startsWith("ZH")) {
            String result = translateWithYoudao(text, "AUTO");
            if (isUsableTranslation(text, result, targetLang)) {
                return result;
            }
        }
        return text;
    }
}
