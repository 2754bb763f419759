/*
 * One weather fetch for the live screen's weather bar. run may be called on any thread (RetryTask
 * starts it on a new one) and hands a WeatherTaskLoader to the main looper, because the loader
 * builds WebViews. cityCode picks the city, an empty one the loader's default; wvToday and
 * wvTomorrow keep the two WebViews of the latest fetch alive while their pages load.
 */
package com.github.tvbox.osc.ui.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

class WeatherTask implements Runnable {
    static WebView wvToday;
    static WebView wvTomorrow;

    final Context context;
    final String cityCode;

    WeatherTask(Context context, String cityCode) {
        this.context = context;
        this.cityCode = cityCode;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new WeatherTaskLoader(this));
    }
}
