/*
 * Starts one weather fetch by loading a today page and a tomorrow page into two JavaScript-enabled
 * WebViews. Each WebView has its own WeatherWebClient that parses the page's text. A RetryTask is
 * posted on the main looper to fire after 15 seconds. Either client calls cancelRetry when its
 * page text arrives; if neither does, the task is rerun.
 */
package com.github.tvbox.osc.ui.activity;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

class WeatherTaskLoader implements Runnable {
   private Runnable retryRunnable;
   private Handler retryHandler;
   final WeatherTask task;

   public WeatherTaskLoader(WeatherTask weatherTask) {
      this.task = weatherTask;
      this.retryHandler = new Handler(Looper.getMainLooper());
   }

   /**
    * Removes only the runnable created by the latest run call. Because both clients share this
    * loader, the first page to report cancels the timeout for both.
    */
   public void cancelRetry() {
      this.retryHandler.removeCallbacks(this.retryRunnable);
   }

   @Override
   public void run() {
      // 获取城市代码，为空时使用默认代码101010100
      String cityCode = task.cityCode;
      if (cityCode == null || cityCode.isEmpty()) cityCode = "101010100";
      
      String todayUrl = "http://mjs.weather.com.cn/mweather1d/index.shtml?aid=" + cityCode;
      String tomorrowUrl = "http://mjs.weather.com.cn/mweather1d/index.shtml?day=2&aid=" + cityCode;
      
      WebView todayView = new WebView(this.task.context);
      todayView.getSettings().setJavaScriptEnabled(true);
      WebView tomorrowView = new WebView(this.task.context);
      tomorrowView.getSettings().setJavaScriptEnabled(true);

      // These are static fields on WeatherTask, so each run replaces the views stored by the
      // previous run.
      if (WeatherTask.wvToday != null) { WeatherTask.wvToday.stopLoading(); WeatherTask.wvToday.destroy(); }
      if (WeatherTask.wvTomorrow != null) { WeatherTask.wvTomorrow.stopLoading(); WeatherTask.wvTomorrow.destroy(); }
      WeatherTask.wvToday = todayView;
      WeatherTask.wvTomorrow = tomorrowView;

      // The retry is posted before loading starts, so a page that never finishes still triggers a
      // rerun after 15000 ms.
      this.retryRunnable = new RetryTask(this);
      this.retryHandler.postDelayed(this.retryRunnable, 15000L);

      // task.context must be a LivePlayActivity. Any other context throws at this cast, after the
      // retry has already been posted.
      WeatherWebClient todayClient = new WeatherWebClient((LivePlayActivity) this.task.context, this.task, this);
      todayClient.setUrl(todayUrl);
      todayView.setWebViewClient(todayClient);
      todayView.loadUrl(todayUrl);

      WeatherWebClient tomorrowClient = new WeatherWebClient((LivePlayActivity) this.task.context, this.task, this);
      // Only this client parses tomorrow's layout; the today client keeps the default of false set
      // in the constructor.
      tomorrowClient.setTomorrow(true);
      tomorrowClient.setUrl(tomorrowUrl);
      tomorrowView.setWebViewClient(tomorrowClient);
      tomorrowView.loadUrl(tomorrowUrl);
   }
}
