package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.orhanobut.hawk.Hawk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedStateTest {

    @Test
    public void thePushListKeepsEachUrlOnceInItsOrder() {
        Hawk.delete("推送列表");
        DebugState.addToPushList("a", "http://h/a", "");
        DebugState.submit("b", "http://h/b", true);
        JSONObject again = DebugState.addToPushList("a2", "http://h/a", "tv");
        assertTrue(again.optBoolean("ok"));
        assertEquals(2, again.optInt("count"));
        assertEquals("tv", again.optString("target"));
        assertEquals("[{\"name\":\"b\",\"url\":\"http:\\/\\/h\\/b\"},{\"name\":\"a\",\"url\":\"http:\\/\\/h\\/a\"}]",
                Hawk.get("推送列表", ""));
    }

    @Test
    public void scriptResultsLoseSlashAndUnicodeEscapesButStayValidJson() {
        assertEquals("{\"u\":\"http://h/中\",\"q\":\"\\u0022\\\\\\n\"}",
                JsonStringEscaper.escape("{\"u\":\"http:\\/\\/h\\/\\u4e2d\",\"q\":\"\\u0022\\\\\\n\"}"));
    }
}
