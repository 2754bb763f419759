/*
 * Stand-in for Glide's TransitionOptions: a holds the factory of the transition shown when a
 * loaded image replaces the placeholder.
 */
package com.bumptech.glide;

public final class a_2 {
    public Object a;
}
