/*
 * The application: keeps its one instance for code that has no context at hand, and opens the
 * Hawk settings store before any screen reads a setting, and loads the time-zone offsets that EPG
 * sources pick from. When the last process was still in the foreground as it ended, the crash log
 * is written from the system's exit record and the breadcrumbs that process left. A Java crash
 * shows its text in the crash window (CrashLogDialog) over the live screen.
 */
package com.github.tvbox.osc.base;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import app.live.ui.CrashLogDialog;

import app.util.codec.TextCodec;

import com.bumptech.glide.e;
import com.github.tvbox.osc.R;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.orhanobut.hawk.Hawk;

import java.io.File;

public class App extends Application {
    public static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Hawk.init(this).build();
        e.g = this;
        TextCodec.checkAndLoad();
        if ("foreground".equals(e.k(this))) {
            e.t(this, TextUtils.join("\n", e.l(new File(getFilesDir(), "asr_breadcrumb.txt"))), e.m(this));
        }
        e.u("started");
        Thread.UncaughtExceptionHandler fallback = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            LivePlayActivity live = LivePlayActivity.getInstance();
            if (live == null) {
                if (fallback != null) {
                    fallback.uncaughtException(thread, error);
                } else {
                    error.printStackTrace();
                }
                return;
            }
            String text = Log.getStackTraceString(error);
            Log.e("Ku9Crash", text);
            live.runOnUiThread(() -> {
                CrashLogDialog dialog = new CrashLogDialog(live);
                dialog.show();
                ((TextView) dialog.findViewById(R.id.tvTips)).setText(text);
            });
            if (thread == Looper.getMainLooper().getThread()) {
                // The main thread's loop ended with the crash; it goes on so that the window shows.
                Looper.loop();
            }
        });
    }
}
