/*
 * Stand-in for Glide's GlideException: the reason a load failed, with the underlying error as cause
 * or the list of causes.
 */
package com.bumptech.glide.load.engine;

import java.util.List;

public final class GlideException extends Exception {
    public List causes;

    // One failure standing for several: each cause is kept in causes and added as suppressed.
    public GlideException(String message, List causes) {
        super(message);
        this.causes = causes;
        for (Object cause : causes) {
            addSuppressed((Throwable) cause);
        }
    }

    public GlideException(String message, Throwable cause) {
        super(message, cause);
    }
}
