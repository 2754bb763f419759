/*
 * Stand-in for Glide's LifecycleListener (this tree's manager.i_2): told when its lifecycle starts
 * (c), stops (j) and is destroyed.
 */
package com.bumptech.glide.manager;

public interface i_2 {

    void c();

    void j();

    void onDestroy();
}
