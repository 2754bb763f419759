/*
 * Stand-in for Glide's RequestListener. Returning true means the listener has handled the result
 * and nothing is put into the target.
 */
package com.bumptech.glide.request;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

public interface RequestListener<R> {

    boolean onLoadFailed(GlideException e);

    boolean onResourceReady(R resource, DataSource dataSource);
}
