/*
 * Stand-in for Glide's pass-through model loader (renamed), built around the factory that made it:
 * every model is keyed by itself and handed on unchanged as its own data.
 */
package wrapper;

import cache.key.ObjectKey;

import model.LoadData;
import model.ModelLoader;

import options.LoadOptions;

public final class ModelLoaderWrapper implements ModelLoader {
    public final Object factory;

    public ModelLoaderWrapper(Object factory) {
        this.factory = factory;
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, LoadOptions options) {
        return new LoadData(new ObjectKey(model), model);
    }

    @Override
    public boolean handles(Object model) {
        return true;
    }
}
