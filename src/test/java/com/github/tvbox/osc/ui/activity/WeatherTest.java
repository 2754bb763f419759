package com.github.tvbox.osc.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.tvbox.osc.R;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    private static String text(LivePlayActivity activity, int id) {
        // Reads a TextView's text by its id.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Hands a page's text to the client as its injected script does. */
    private static void finish(WebView view, String pageText) {
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(client.shouldOverrideUrlLoading(view, "weather://" + Uri.encode(pageText)));
    }

    @Test
    public void liveScreenLoadsTheWeatherPagesAndShowsTheirTextAndTheSystemInfo() {
        LivePlayActivity activity = Robolectric.buildActivity(LivePlayActivity.class).setup().get();
        // Runs the posted page loads so both URLs have been requested.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://mjs.weather.com.cn/mweather1d/index.shtml?aid=101010100",
                shadowOf(WeatherTask.wvToday).getLastLoadedUrl());
        assertEquals("http://mjs.weather.com.cn/mweather1d/index.shtml?day=2&aid=101010100",
                shadowOf(WeatherTask.wvTomorrow).getLastLoadedUrl());

        // The lines are city, lunar date, low/high, condition and wind; tomorrow's ends in an
        // empty line.
        finish(WeatherTask.wvToday, "北京\n农历十月廿七\n-3/8\n多云转晴\n北风3级");
        finish(WeatherTask.wvTomorrow, "北京\n农历十月廿八\n-5/6\n小雪\n");
        assertEquals("北京", text(activity, R.id.wx_city));
        // -3/8 becomes -3C - 8C.
        assertEquals("-3C - 8C", text(activity, R.id.weather_today));
        assertEquals("多云转晴", text(activity, R.id.wx_text_today));
        // A two-character year is put before the month, so only the pattern is matched.
        assertTrue(text(activity, R.id.wx_lunar).matches("农历..年十月廿七"));
        assertEquals("-5C - 6C", text(activity, R.id.weather_tomorrow));
        assertEquals("小雪", text(activity, R.id.wx_text_tomorrow));
        // 多云转晴 gives the cloudy icon and 小雪 gives the snow icon.
        assertEquals(R.drawable.ic_e2_weather_cloudy,
                shadowOf(((ImageView) activity.findViewById(R.id.wx_icon_today)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_e2_weather_snow,
                shadowOf(((ImageView) activity.findViewById(R.id.wx_icon_tomorrow)).getDrawable()).getCreatedFromResId());
        // The system readouts only need their labels here.
        assertTrue(text(activity, R.id.tv_cpu).startsWith("CPU温度:"));
        assertTrue(text(activity, R.id.tv_uptime).startsWith("运行:"));
        assertNotNull(text(activity, R.id.tv_ip));

        // The text arrived, so the 15 s retry does not run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // No toast after 16 s of clock.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lunarYearFollowsTheLunarMonthAroundTheNewYear() {
        // The lunar month settles the year. 冬月, 腊月 or 十一月 early in a Gregorian year stay in the
        // previous lunar year, while 正月 starts the new one.
        assertEquals("丙午年", WeatherWebClient.lunarYear(new GregorianCalendar(2026, Calendar.DECEMBER, 16), "农历冬月初八"));
        assertEquals("丙午年", WeatherWebClient.lunarYear(new GregorianCalendar(2027, Calendar.JANUARY, 20), "农历腊月十三"));
        assertEquals("丙午年", WeatherWebClient.lunarYear(new GregorianCalendar(2027, Calendar.JANUARY, 2), "农历十一月廿四"));
        assertEquals("丁未年", WeatherWebClient.lunarYear(new GregorianCalendar(2027, Calendar.FEBRUARY, 10), "农历正月初四"));
        assertEquals("甲子年", WeatherWebClient.lunarYear(new GregorianCalendar(1984, Calendar.MAY, 1), "农历四月初一"));
    }
}
