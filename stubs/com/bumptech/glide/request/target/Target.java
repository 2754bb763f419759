/*
 * Stand-in for Glide's Target constants.
 */
package com.bumptech.glide.request.target;

public interface Target {

    /** Asks for the image at its own size, unscaled. */
    int SIZE_ORIGINAL = Integer.MIN_VALUE;
}
