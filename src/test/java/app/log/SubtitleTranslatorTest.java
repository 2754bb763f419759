package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.testing.LocalTls;

import com.orhanobut.hawk.Hawk;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/**
 * Each engine against a 127.0.0.1 server answering in its service's shape: the fixed https hosts
 * through the shared client's host mapping (LocalTls), the LLM and MTran through their base-URL
 * settings.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SubtitleTranslatorTest {
    /**
     * Every host here is mapped to the local HTTPS server in setUp, so the engines' fixed https
     * addresses land on this test.
     */
    private static final String[] HOSTS = {"m.youdao.com", "cn.bing.com", "www.bing.com",
            "api.mymemory.translated.net", "translate.googleapis.com", "tmt.tencentcloudapi.com", "aip.baidubce.com"};
    private static HttpsServer tls;
    private static HttpServer plain;
    /** path -> {status, body}; requests are noted as "METHOD host+uri authorization body". */
    private static final Map<String, String[]> answers = new HashMap<>();
    /**
     * Guarded by synchronized because the servers' handler threads add to it while the test thread
     * reads it.
     */
    private static final List<String> seen = new ArrayList<>();

    @BeforeClass
    public static void startServers() throws Exception {
        tls = LocalTls.start(SubtitleTranslatorTest::serve, HOSTS);
        plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        plain.createContext("/", SubtitleTranslatorTest::serve);
        plain.start();
    }

    @AfterClass
    public static void stopServers() {
        LocalTls.stop(tls);
        plain.stop(0);
    }

    /**
     * Reads the whole request body before answering, so it can be logged with the request line.
     */
    private static void serve(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = ex.getRequestURI().getPath();
        synchronized (seen) {
            seen.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI()
                    + " " + ex.getRequestHeaders().getFirst("Authorization") + " " + body);
        }
        // An unknown path gets a 404, which the engines treat as a failed call.
        String[] answer = answers.getOrDefault(path, new String[]{"404", "not here"});
        byte[] bytes = answer[1].getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(Integer.parseInt(answer[0]), bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Before
    public void setUp() {
        // The client is rebuilt for each test and the host mapping set again, since tearDown
        // resets the shared client.
        HttpClientHolder.init();
        for (String host : HOSTS) {
            HttpClientHolder.client.setHost(host, "127.0.0.1");
        }
        // Without this a line translated in an earlier test could be answered from the cache
        // without any request.
        SubtitleTranslator.translationCache.evictAll();
        answers.clear();
        seen.clear();
    }

    @After
    public void tearDown() {
        HttpClientHolder.reset();
        HttpClientHolder.httpClient = null;
    }

    private static void answer(String path, int status, String body) {
        answers.put(path, new String[]{String.valueOf(status), body});
    }

    private static String request(int index) {
        synchronized (seen) {
            return seen.get(index);
        }
    }

    @Test
    public void youdaoPage() {
        // Only the first list item's paragraph is the result; the blank second item is ignored.
        answer("/translate", 200, "<div><ul id=\"translateResult\"><li><p>你好，世界</p></li><li> </li></ul></div>");
        assertEquals("你好，世界", SubtitleTranslator.translateWithEngine(0, "Hello, world", "zh-CN"));
        // The text is form-encoded, the space as + and the comma as %2C.
        assertTrue(request(0), request(0).startsWith("GET m.youdao.com/translate?type=ZH_TW2ZH_CN&inputtext=Hello%2C+world"));
        // A page without the result list counts as failure, so the input comes back unchanged.
        answer("/translate", 200, "<html><body>busy</body></html>");
        assertEquals("Good night", SubtitleTranslator.translateWithEngine(0, "Good night", "zh-CN"));
    }

    @Test
    public void bingSession() {
        answer("/translator", 200, "<script>_G={IG:\"IG42\"};var params_AbusePreventionHelper = [1700000000,\"tok-1\",3600000];</script>");
        answer("/ttranslatev3", 200, "[{\"detectedLanguage\":{\"language\":\"en\"},\"translations\":[{\"text\":\"早上好\",\"to\":\"zh-Hans\"}]}]");
        // The translation call is request 1, not 0: the call first fetches the translator page,
        // whose IG value and token it then sends.
        SubtitleTranslator.youdaoSessionExpiry = 0;
        assertEquals("早上好", SubtitleTranslator.translateWithEngine(1, "Good morning", "zh-CN"));
        assertTrue(request(1), request(1).startsWith("POST cn.bing.com/ttranslatev3?isVertical=1&&IG=IG42&IID=translator.5023"));
        // From the page's params array, the first number is sent as key and the quoted string as
        // token; zh-CN becomes zh-Hans.
        assertTrue(request(1), request(1).endsWith("fromLang=auto-detect&to=zh-Hans&text=Good%20morning&token=tok-1&key=1700000000"));
        // A 403 scrapes the page again and retries once; a second failure gives the line back.
        answer("/ttranslatev3", 403, "");
        // Clearing the log first makes the count cover only this call: the failed post, the page
        // fetched again and the single retry.
        seen.clear();
        assertEquals("Good evening", SubtitleTranslator.translateWithEngine(1, "Good evening", "zh-CN"));
        assertEquals(3, seen.size());
    }

    @Test
    public void myMemory() {
        answer("/get", 200, "{\"responseData\":{\"translatedText\":\"Bonjour le monde\",\"match\":0.9},\"responseStatus\":200}");
        assertEquals("Bonjour le monde", SubtitleTranslator.translateWithEngine(2, "Hello world", "fr"));
        // The language pair is Autodetect and the target joined by a pipe, encoded as %7C.
        assertTrue(request(0), request(0).startsWith("GET api.mymemory.translated.net/get?q=Hello+world&langpair=Autodetect%7Cfr"));
        // A 200 reply whose body carries status 429 is still a failure.
        answer("/get", 200, "{\"responseData\":{\"translatedText\":\"MYMEMORY WARNING: YOU USED ALL AVAILABLE FREE TRANSLATIONS FOR TODAY\"},\"responseStatus\":429}");
        assertEquals("See you", SubtitleTranslator.translateWithEngine(2, "See you", "fr"));
    }

    @Test
    public void google() {
        // The result joins the first element of each segment: 你好， plus 世界.
        answer("/translate_a/single", 200, "[[[\"你好，\",\"Hello, \",null,null,10],[\"世界\",\"world\",null,null,10]],null,\"en\"]");
        assertEquals("你好，世界", SubtitleTranslator.translateWithEngine(3, "Hello, world", "zh-CN"));
        assertTrue(request(0), request(0).startsWith("GET translate.googleapis.com/translate_a/single?client=gtx&sl=auto&tl=zh-CN&dt=t&q=Hello%2C+world"));
        answer("/translate_a/single", 429, "<html>Too Many Requests</html>");
        // An HTTP 429 gives the line back.
        assertEquals("Thank you", SubtitleTranslator.translateWithEngine(3, "Thank you", "zh-CN"));
    }

    @Test
    public void llmThroughBaseUrl() {
        Hawk.put("字幕大模型密钥", "sk-test");
        // The base URL ends in /v1/ and the request goes to /v1/chat/completions, so the trailing
        // slash does not double.
        Hawk.put("字幕大模型地址", "http://127.0.0.1:" + plain.getAddress().getPort() + "/v1/");
        answer("/v1/chat/completions", 200, "{\"id\":\"c1\",\"choices\":[{\"index\":0,\"message\":{\"role\":\"assistant\",\"content\":\" 晚安 \"}}]}");
        // The reply's content is trimmed of the spaces around it.
        assertEquals("晚安", SubtitleTranslator.translateWithEngine(4, "Good night", "zh-CN"));
        assertTrue(request(0), request(0).contains("/v1/chat/completions Bearer sk-test {\"model\":\"deepseek-flash\""));
        // The body disables thinking and names the target language in the prompt in Chinese.
        assertTrue(request(0), request(0).contains("\"thinking\":{\"type\":\"disabled\"}") && request(0).contains("目标语言：简体中文"));
        // A 200 reply holding an error object instead of choices is a failure.
        answer("/v1/chat/completions", 200, "{\"error\":{\"message\":\"Model Not Exist\",\"type\":\"invalid_request_error\"}}");
        assertEquals("Good luck", SubtitleTranslator.translateWithEngine(4, "Good luck", "zh-CN"));
    }

    @Test
    public void tencentSigned() {
        Hawk.put("字幕腾讯SecretId", "AKIDtest");
        Hawk.put("字幕腾讯SecretKey", "secret");
        answer("/", 200, "{\"Response\":{\"TargetText\":\"谢谢\",\"Source\":\"en\",\"Target\":\"zh\",\"RequestId\":\"r1\"}}");
        assertEquals("谢谢", SubtitleTranslator.translateWithEngine(5, "Thanks a lot", "zh-CN"));
        // The header carries a TC3-HMAC-SHA256 credential scoped to a date, the tmt service and
        // tc3_request, three signed headers and a 64-digit hex signature; zh-CN is sent as zh.
        assertTrue(request(0), request(0).matches("POST tmt\\.tencentcloudapi\\.com/ TC3-HMAC-SHA256 Credential=AKIDtest/"
                + "\\d{4}-\\d\\d-\\d\\d/tmt/tc3_request, SignedHeaders=content-type;host;x-tc-action, Signature=[0-9a-f]{64} "
                + "\\{\"SourceText\":\"Thanks a lot\",\"Source\":\"auto\",\"Target\":\"zh\",\"ProjectId\":0\\}"));
        // An error inside the Response object gives the line back.
        answer("/", 200, "{\"Response\":{\"Error\":{\"Code\":\"AuthFailure.SignatureFailure\",\"Message\":\"bad\"},\"RequestId\":\"r2\"}}");
        assertEquals("Thanks again", SubtitleTranslator.translateWithEngine(5, "Thanks again", "zh-CN"));
    }

    @Test
    public void baiduTokenThenText() {
        Hawk.put("字幕百度AppId", "app");
        Hawk.put("字幕百度SecretKey", "sec");
        // A null token makes the first call fetch one, so request 0 is the token request and
        // request 1 the translation.
        SubtitleTranslator.baiduToken = null;
        answer("/oauth/2.0/token", 200, "{\"access_token\":\"24.tok\",\"expires_in\":2592000}");
        answer("/rpc/2.0/mt/texttrans/v1", 200, "{\"result\":{\"from\":\"en\",\"to\":\"jp\",\"trans_result\":[{\"src\":\"Hi.\",\"dst\":\"やあ。\"},{\"src\":\"Bye.\",\"dst\":\"さようなら。\"}]},\"log_id\":1}");
        // Each sentence result's dst is joined with a newline, and ja is sent as jp.
        assertEquals("やあ。\nさようなら。", SubtitleTranslator.translateWithEngine(6, "Hi. Bye.", "ja"));
        assertTrue(request(0), request(0).startsWith("POST aip.baidubce.com/oauth/2.0/token?grant_type=client_credentials&client_id=app&client_secret=sec"));
        assertTrue(request(1), request(1).contains("texttrans/v1?access_token=24.tok") && request(1).endsWith("{\"q\":\"Hi. Bye.\",\"from\":\"auto\",\"to\":\"jp\"}"));
        // Error 110 marks the token invalid: the line comes back unchanged and the stored token is
        // cleared for the next call to fetch again.
        answer("/rpc/2.0/mt/texttrans/v1", 200, "{\"error_code\":110,\"error_msg\":\"Access token invalid or no longer valid\"}");
        assertEquals("Hi there", SubtitleTranslator.translateWithEngine(6, "Hi there", "ja"));
        assertNull(SubtitleTranslator.baiduToken);
    }

    @Test
    public void mtranThroughUrl() {
        Hawk.put("字幕MTranUrl", "http://127.0.0.1:" + plain.getAddress().getPort() + "/");
        Hawk.put("字幕MTranToken", "mt");
        answer("/translate", 200, "{\"result\":\"你好朋友\"}");
        assertEquals("你好朋友", SubtitleTranslator.translateWithEngine(7, "Hello friend", "zh-CN"));
        // The path translate is added to the stored URL, the token goes as a bearer header, and
        // the language code zh-CN is sent unchanged.
        assertTrue(request(0), request(0).endsWith("/translate Bearer mt {\"from\":\"auto\",\"to\":\"zh-CN\",\"text\":\"Hello friend\"}"));
        // An HTTP 500 gives the line back.
        answer("/translate", 500, "{\"error\":\"model not loaded\"}");
        assertEquals("Hello again", SubtitleTranslator.translateWithEngine(7, "Hello again", "zh-CN"));
    }
}
