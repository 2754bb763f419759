/*
 * Stand-in for Glide's Lifecycle: b adds a listener that is told of the lifecycle's start, stop
 * and destruction.
 */
package com.bumptech.glide.manager;

public interface Lifecycle {

    void b(i_2 listener);
}
