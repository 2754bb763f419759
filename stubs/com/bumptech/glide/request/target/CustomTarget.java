/*
 * Stand-in for Glide's CustomTarget: receives the loaded resource instead of an ImageView.
 */
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class CustomTarget<T> {

    public abstract void onResourceReady(T resource);

    public abstract void onLoadCleared(Drawable placeholder);
}
