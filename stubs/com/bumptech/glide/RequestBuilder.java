/*
 * Stand-in for Glide's RequestBuilder: collects the model and options of one load, then runs it on
 * Glide's worker pool and puts the decoded image into an ImageView or a CustomTarget on the main
 * thread. The placeholder shows while loading and the error drawable on failure; a listener that
 * returns true takes the result instead. Transformations and animations are not applied; the disk
 * cache strategy is accepted and ignored (there is no disk cache); the signature becomes part of
 * the memory-cache key.
 */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;

/**
 * Each into call records its request in glide.running under the target, marking any earlier
 * request for that target cancelled, and the manager runs it off the main thread; finish is posted
 * back and drops the outcome if the request was cancelled meanwhile.
 */
public class RequestBuilder<T> {

    private final Glide glide;
    private final RequestManager manager;
    private final Class<T> resourceClass;
    private Object model;
    private Drawable placeholder;
    private Drawable errorDrawable;
    private boolean skipMemoryCache;
    private int width;
    private int height;
    private Object signature;
    private RequestListener<T> listener;

    RequestBuilder(RequestManager manager, Class<T> resourceClass) {
        this.glide = manager.glide;
        this.manager = manager;
        this.resourceClass = resourceClass;
    }

    public RequestBuilder<T> load(String url) {
        model = url;
        return this;
    }

    public RequestBuilder<T> load(File file) {
        model = file;
        return this;
    }

    public RequestBuilder<T> placeholder(Drawable drawable) {
        placeholder = drawable;
        return this;
    }

    public RequestBuilder<T> error(Drawable drawable) {
        errorDrawable = drawable;
        return this;
    }

    public RequestBuilder<T> diskCacheStrategy(Object strategy) {
        return this;
    }

    public RequestBuilder<T> skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return this;
    }

    public RequestBuilder<T> override(int size) {
        width = size;
        height = size;
        return this;
    }

    public RequestBuilder<T> signature(Object key) {
        signature = key;
        return this;
    }

    public RequestBuilder<T> fitCenter() {
        return this;
    }

    public RequestBuilder<T> dontAnimate() {
        return this;
    }

    public RequestBuilder<T> dontTransform() {
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> requestListener) {
        listener = requestListener;
        return this;
    }

    public void into(ImageView view) {
        view.setImageDrawable(placeholder);
        start(view, new Request(view) {
            @Override
            void deliver(T resource) {
                if (resource instanceof Bitmap) {
                    view.setImageBitmap((Bitmap) resource);
                } else {
                    view.setImageDrawable((Drawable) resource);
                }
            }

            @Override
            void fail() {
                view.setImageDrawable(errorDrawable);
            }
        });
    }

    public void into(CustomTarget<T> target) {
        // Nothing reaches the target at start or on failure here, while Glide also calls its
        // onLoadStarted with the placeholder and its onLoadFailed with the error drawable.
        start(target, new Request(target) {
            @Override
            void deliver(T resource) {
                target.onResourceReady(resource);
            }

            @Override
            void fail() {
            }
        });
    }

    private void start(Object target, Request request) {
        synchronized (glide.running) {
            Request previous = glide.running.put(target, request);
            if (previous != null) {
                previous.cancelled = true;
            }
        }
        manager.execute(request);
    }

    /** One load for one target; a cancelled load delivers nothing. */
    abstract class Request implements Runnable {
        final Object owner;
        final RequestManager manager = RequestBuilder.this.manager;
        volatile boolean cancelled;

        Request(Object owner) {
            this.owner = owner;
        }

        abstract void deliver(T resource);

        abstract void fail();

        @Override
        public void run() {
            List<Object> key = Arrays.asList(model, signature, width, height);
            Bitmap bitmap = skipMemoryCache ? null : glide.memoryCache.get(key);
            DataSource source = DataSource.MEMORY_CACHE;
            GlideException failure = null;
            if (bitmap == null) {
                try {
                    source = model instanceof String && ((String) model).matches("(?i)https?:.*") ? DataSource.REMOTE : DataSource.LOCAL;
                    bitmap = decode(fetch());
                    if (bitmap == null) {
                        failure = new GlideException("Failed to decode image from " + model, (Throwable) null);
                    } else if (!skipMemoryCache) {
                        glide.memoryCache.put(key, bitmap);
                    }
                } catch (IOException | RuntimeException | OutOfMemoryError e) {
                    failure = new GlideException("Failed to load " + model, e);
                }
            }
            Bitmap result = bitmap;
            GlideException error = failure;
            DataSource dataSource = source;
            glide.mainHandler.post(() -> finish(result, error, dataSource));
        }

        private void finish(Bitmap bitmap, GlideException error, DataSource dataSource) {
            synchronized (glide.running) {
                if (cancelled) {
                    return;
                }
                glide.running.remove(owner);
            }
            if (error != null) {
                if (listener == null || !listener.onLoadFailed(error)) {
                    fail();
                }
                return;
            }
            T resource = resourceClass.cast(resourceClass == Bitmap.class ? bitmap : new BitmapDrawable(glide.context.getResources(), bitmap));
            if (listener == null || !listener.onResourceReady(resource, dataSource)) {
                deliver(resource);
            }
        }

        private byte[] fetch() throws IOException {
            if (model instanceof File) {
                return Files.readAllBytes(((File) model).toPath());
            }
            String url = (String) model;
            if (url.startsWith("data:")) {
                return Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT);
            }
            if (!url.matches("(?i)https?:.*")) {
                return Files.readAllBytes(new File(url.startsWith("file://") ? url.substring(7) : url).toPath());
            }
            try (Response response = glide.client.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                return response.body().bytes();
            }
        }

        private Bitmap decode(byte[] data) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Without a positive override the image is decoded at full size, whereas Glide sizes
            // an ImageView load to the view's measured size.
            if (width > 0 && height > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                int sample = 1;
                while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sample;
            }
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
    }
}
