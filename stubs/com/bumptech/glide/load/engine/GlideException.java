/*
 * Stand-in for Glide's GlideException: the reason a load failed, with the underlying error as cause.
 */
package com.bumptech.glide.load.engine;

public final class GlideException extends Exception {

    public GlideException(String message, Throwable cause) {
        super(message, cause);
    }
}
