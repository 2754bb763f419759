package com.github.tvbox.osc.ui.activity;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.e2.SysInfo;
import com.e2.WxIcon;

import java.net.URLDecoder;
import java.util.Calendar;

class WeatherWebClient extends WebViewClient {
   private LivePlayActivity activity;
   private WeatherTaskLoader loader;
   private String url;
   private boolean isTomorrow;

   public WeatherWebClient(LivePlayActivity activity, WeatherTask weatherTask, WeatherTaskLoader weatherTaskLoader) {
      this.activity = activity;
      this.loader = weatherTaskLoader;
      this.isTomorrow = false;
      SysInfo.start(activity);
   }

   public void setTomorrow(boolean z) {
      this.isTomorrow = z;
   }

   public void setUrl(String str) {
      this.url = str;
   }

   @Override
   public void onPageFinished(WebView webView, String str) {
      SysInfo.start(this.activity);
      // Navigation is the only route back to Java here. encodeURIComponent carries the newlines
      // through the URL so they can be split after decoding.
      webView.loadUrl("javascript:var body = document.body.innerText; window.location.href = 'weather://' + encodeURIComponent(body);");
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView webView, String str) {
      LivePlayActivity liveActivity;
      String text;
      if (str.startsWith("weather://")) {
         text = URLDecoder.decode(str.substring(10));
         // The retry is cancelled as soon as any text arrives, even if it has fewer than four
         // lines and no view gets updated.
         this.loader.cancelRetry();
         Log.i("WXDBG", text);
         String[] lines = text.split("\n");
         int lineCount = lines.length;
         boolean tomorrow = this.isTomorrow;
         try {
            SysInfo.start(this.activity);
            liveActivity = this.activity;
            if (tomorrow) {
               if (lineCount >= 4) {
                  String desc = lines[3];
                  String formattedTemp = formatTemp(lines[2]);
                  setTextById(liveActivity, "weather_tomorrow", formattedTemp);
                  setTextById(liveActivity, "wx_text_tomorrow", desc);
                  applyIconById(liveActivity, "wx_text_tomorrow", desc, true);
               }
            } else if (lineCount >= 4) {
               String city = lines[0];
               String time = lines[1];
               String formattedTemp = formatTemp(lines[2]);
               String desc = lines[3];
               // 更新天气栏
               setTextById(liveActivity, "weather_today", formattedTemp);
               setTextById(liveActivity, "wx_text_today", desc);
               setTextById(liveActivity, "wx_city", city);
               applyIconById(liveActivity, "weather_today", desc, false);
               // 更新农历
               String lunar = "农历" + lunarYear(Calendar.getInstance(), time) + time.replace("农历", "");
               setTextById(liveActivity, "wx_lunar", lunar);
            }
            return true;
         } catch (Throwable e) {
            return true;
         }
      }
      // Any other URL is left for the WebView to load normally.
      return false;
   }

   private static void applyIconById(LivePlayActivity activity, String id, String text, boolean tomorrow) {
      try {
         View v = activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
         if (v != null) WxIcon.apply((TextView) v, text, tomorrow);
      } catch (Throwable e) {}
   }

   /**
    * For example, "3/12" becomes "3C - 12C", and a value without a slash only gets "C" appended.
    */
   private static String formatTemp(String temp) {
      try {
         // "a/b" -> "aC - bC"
         return temp.replace("/", "C - ") + "C";
      } catch (Throwable e) {
         return temp;
      }
   }

   static String lunarYear(Calendar now, String lunarDate) {
      int y = now.get(Calendar.YEAR);
      // In January and February a date in the 11th or 12th lunar month still belongs to the
      // lunar year that began in the Gregorian year before.
      if (now.get(Calendar.MONTH) <= Calendar.FEBRUARY && (lunarDate.contains("冬月") || lunarDate.contains("腊月")
            || lunarDate.contains("十一月") || lunarDate.contains("十二月"))) y--;
      // c is the offset into the 60-year cycle, with 1984 mapped to 甲子. For example, y - 1984 = 6
      // gives c = 6, stem index 6 and branch index 6, which produces 庚午年.
      int c = (y - 1984) % 60;
      String gan = "甲乙丙丁戊己庚辛壬癸";
      String zhi = "子丑寅卯辰巳午未申酉戌亥";
      return "" + gan.charAt(c % 10) + zhi.charAt(c % 12) + "年";
   }

   private static void setTextById(LivePlayActivity activity, String id, String text) {
      try {
         // The view is resolved by resource name at runtime. A missing view is skipped, and any
         // exception, including a failed TextView cast, is swallowed.
         View v = activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
         if (v != null) ((TextView) v).setText(text);
      } catch (Throwable e) {}
   }
}
