/*
 * Stand-in for Glide's entry point (com.github.bumptech.glide). It hands out RequestManagers,
 * runs image loads on a small worker pool (HTTP through OkHttp, files, data: URIs and resources),
 * delivers results on the main thread and keeps decoded bitmaps in a 24 MiB memory cache.
 * It keeps no disk cache.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;

import com.bumptech.glide.manager.Lifecycle;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public final class Glide {

    private static volatile Glide glide;

    final Context context;
    final OkHttpClient client = new OkHttpClient();
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final ExecutorService executor = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "glide-source-thread");
        thread.setDaemon(true);
        return thread;
    });
    final LruCache<Object, Bitmap> memoryCache = new LruCache<Object, Bitmap>(24 * 1024 * 1024) {
        @Override
        protected int sizeOf(Object key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The application's lifecycle: it has started and never stops, so a listener starts at once. */
    final Lifecycle lifecycle = listener -> listener.c();
    /** The request most recently started for each view or target, so a newer one or clear cancels it. */
    final Map<Object, RequestBuilder.Request> running = new WeakHashMap<>();

    private Glide(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Glide get(Context context) {
        if (glide == null) {
            synchronized (Glide.class) {
                if (glide == null) {
                    glide = new Glide(context);
                }
            }
        }
        return glide;
    }

    public static RequestManager with(Context context) {
        return new RequestManager(get(context));
    }

    public static RequestManager with(View view) {
        return new RequestManager(get(view.getContext()));
    }

    public void clearMemory() {
        memoryCache.evictAll();
    }

    /** There is no disk cache in this stand-in; like Glide's, the call must come off the main thread. */
    public void clearDiskCache() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on a background thread");
        }
    }
}
