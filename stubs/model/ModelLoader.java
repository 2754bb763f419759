/*
 * Stand-in for Glide's ModelLoader (under the renamed package the tree uses): says whether it can
 * load a model and builds the key and fetcher for one load.
 */
package model;

import options.LoadOptions;

public interface ModelLoader {
    LoadData buildLoadData(Object model, int width, int height, LoadOptions options);

    boolean handles(Object model);
}
