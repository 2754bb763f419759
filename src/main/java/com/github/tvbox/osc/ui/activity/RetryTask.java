/*
 * Runs when the timeout posted by WeatherTaskLoader fires. It shows a short toast and starts the
 * loader's WeatherTask again on a new thread.
 */
package com.github.tvbox.osc.ui.activity;

import android.widget.Toast;

class RetryTask implements Runnable {
    final WeatherTaskLoader loader;

    public RetryTask(WeatherTaskLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        Toast.makeText(this.loader.task.context, "\u5929\u6c14\u83B7\u53D6\u8D85\u65F6\uFF0C\u91CD\u65B0\u83B7\u53D6...", 0).show();
        (new Thread(this.loader.task)).start();
    }
}
