/*
 * Stand-in for Glide's Registry, the components one Glide instance loads with (GlideContext, the
 * tree's h_2, reads it through a supplier). l makes the given model-loader factory the one that
 * URLs are fetched through, replacing those registered before. The stand-in Glide fetches
 * through its own OkHttp client and does not consult the registry.
 */
package com.bumptech.glide;

import java.util.ArrayList;
import java.util.List;

public final class Registry {
    public final List<Object> loaderFactories = new ArrayList<>();

    public void l(Object factory) {
        loaderFactories.clear();
        loaderFactories.add(factory);
    }
}
