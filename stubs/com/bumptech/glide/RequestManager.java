/*
 * Stand-in for Glide's RequestManager: starts bitmap or drawable requests and clears the request
 * running for a view. It listens to its lifecycle (c): while stopped it holds new loads back and
 * starts them when the lifecycle starts again; on destruction it cancels its loads.
 */
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.i_2;

import java.util.ArrayList;
import java.util.List;

public class RequestManager implements i_2 {

    final Glide glide;
    public final Lifecycle c;
    private boolean stopped;
    private final List<Runnable> held = new ArrayList<>();

    RequestManager(Glide glide) {
        this.glide = glide;
        this.c = glide.lifecycle;
        c.b(this);
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(this, Bitmap.class);
    }

    public RequestBuilder<Drawable> asDrawable() {
        return new RequestBuilder<>(this, Drawable.class);
    }

    /** Cancels the view's pending load; an ImageView that had one is left without an image. */
    public void clear(View view) {
        RequestBuilder.Request request;
        synchronized (glide.running) {
            request = glide.running.remove(view);
        }
        if (request != null) {
            request.cancelled = true;
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
            }
        }
    }

    void execute(Runnable load) {
        synchronized (held) {
            if (stopped) {
                held.add(load);
                return;
            }
        }
        glide.executor.execute(load);
    }

    @Override
    public void c() {
        List<Runnable> loads;
        synchronized (held) {
            stopped = false;
            loads = new ArrayList<>(held);
            held.clear();
        }
        for (Runnable load : loads) {
            glide.executor.execute(load);
        }
    }

    @Override
    public void j() {
        synchronized (held) {
            stopped = true;
        }
    }

    @Override
    public void onDestroy() {
        synchronized (glide.running) {
            for (RequestBuilder.Request request : glide.running.values()) {
                if (request.manager == this) {
                    request.cancelled = true;
                }
            }
        }
        synchronized (held) {
            held.clear();
        }
    }
}
