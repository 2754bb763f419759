/*
 * Glide configuration that sets the builder's log level, a 24 MiB SizedLruCache and a 12 MiB
 * ByteArrayPool, then registers a DefaultLoaderFactory with the registry.
 */
package com.github.tvbox.osc.util;

import pool.ByteArrayPool;

import app.memory.SizedLruCache;

import app.loader.DefaultLoaderFactory;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.g;
import com.bumptech.glide.module.AppGlideModule;

public class OkGlideModule extends AppGlideModule<g> {

    @Override
    public final void applyOptions(Context context, g builder) {
        // 日志级别 6 即 Log.ERROR
        builder.l = 6;
        // Both sizes are in bytes: 24 × 1024 × 1024 is 25,165,824.
        builder.f = new SizedLruCache(24L * 1024 * 1024);
        builder.e = new ByteArrayPool(12L * 1024 * 1024);
    }

    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        registry.l(new DefaultLoaderFactory(androidx.fragment.app.x_2.A()));
    }
}
