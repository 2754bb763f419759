/*
 * Stand-in for Glide's AppGlideModule, the base of an app's Glide configuration: applyOptions
 * adjusts the builder before Glide is made, registerComponents adds to the registry. Both leave
 * things as they are unless overridden. B is the builder's type (the tree's com.bumptech.glide.g).
 */
package com.bumptech.glide.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public abstract class AppGlideModule<B> {

    public void applyOptions(Context context, B builder) {
    }

    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
