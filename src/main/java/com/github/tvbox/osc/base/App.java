/*
 * The application: keeps its one instance for code that has no context at hand, and opens the
 * Hawk settings store before any screen reads a setting, and loads the time-zone offsets that EPG
 * sources pick from. When the last process was still in the foreground as it ended, the crash log
 * is written from the system's exit record and the breadcrumbs that process left.
 */
package com.github.tvbox.osc.base;

import android.app.Application;
import android.text.TextUtils;

import app.util.codec.TextCodec;

import com.bumptech.glide.e;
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
    }
}
