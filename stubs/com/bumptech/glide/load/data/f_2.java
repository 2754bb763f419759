/*
 * Stand-in for Glide's DataRewinder as the tree reaches it under this name: l rewinds the data to
 * its start and returns it, c releases what the rewinder holds.
 */
package com.bumptech.glide.load.data;

public interface f_2 {
    Object l();

    void c();
}
