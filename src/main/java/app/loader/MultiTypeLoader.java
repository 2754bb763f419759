/*
 * A single ModelLoader serves four model kinds, chosen by the type fixed at construction.
 * buildLoadData casts both the model and obj according to that type. obj must therefore be an OkHttpClient
 * for type 0 and a StreamLoaderFactory for the others, and handles is the only place that filters
 * models.
 */
package app.loader;

import fetcher.ResourceDataFetcher;

import java.io.File;

import cache.key.ObjectKey;

import model.ByteDataFetcher;
import model.LoadData;
import model.ModelLoader;
import model.ResourceModel;
import model.StreamLoaderFactory;

import okhttp3.OkHttpClient;

import options.LoadOptions;

public final class MultiTypeLoader
implements ModelLoader {
    
    public final int type;
    public final Object obj;

    public MultiTypeLoader(Object object, int type) {
        this.type = type;
        obj = object;
    }

    @Override
    public final LoadData buildLoadData(Object model, int width, int height, LoadOptions loadOptions) {
        switch (type) {
            default: {
                // Any type outside 0 to 2 treats the model as a File, keyed by the file itself.
                File file = (File)model;
                return new LoadData(new ObjectKey(file), new ResourceDataFetcher(file, (StreamLoaderFactory) obj, 2));
            }
            case 2: {
                // Keyed by the model object but fetched from its string form.
                return new LoadData(new ObjectKey(model), new ResourceDataFetcher(model.toString(), (StreamLoaderFactory) obj, 1));
            }
            case 1: {
                byte[] bytes = (byte[])model;
                return new LoadData(new ObjectKey(bytes), new ByteDataFetcher(bytes, (StreamLoaderFactory) obj, 1));
            }
            case 0: {
                ResourceModel resourceModel = (ResourceModel)model;
                // The ResourceModel serves as its own cache key.
                return new LoadData(resourceModel, new StreamGobbler2((OkHttpClient) obj, resourceModel));
            }
        }
    }

    @Override
    public final boolean handles(Object model) {
        switch (type) {
            default: {
                return true;
            }
            case 2: {
                // Only strings starting with data:image pass, e.g. "data:image/png;base64,...";
                // every other type accepts any model, so a model of the wrong kind fails as a
                // ClassCastException in buildLoadData.
                return model.toString().startsWith("data:image");
            }
            case 1: {
                return true;
            }
            case 0: {
                return true;
            }
        }
    }
}
