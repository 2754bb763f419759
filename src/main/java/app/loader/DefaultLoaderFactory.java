/*
 * Picks one of three loader backends from an int and returns the matching ModelLoader from build.
 * Modes 1 and 2 create a new factory object for each instance. Every other value shares one lazily
 * created OkHttpClient client across all instances, unless a client is passed in through the second
 * constructor.
 */
package app.loader;

import app.activity.DecoderFactory;

import model.LoaderFactoryContext;
import model.ModelLoader;
import model.ModelLoaderFactory;
import model.StreamLoaderFactory;

import okhttp3.OkHttpClient;

import wrapper.ModelLoaderWrapper;

/**
 * 图片加载工厂
 * 管理OkHttpClient单例并创建加载器
 */
public final class DefaultLoaderFactory implements ModelLoaderFactory {

    public static volatile OkHttpClient internalClient;
    public int type;  	//0默认 1stream 2decoder
    public final Object obj;

    public DefaultLoaderFactory(int n) {
        type = n;
        switch (n) {
            case 1:
                obj = new StreamLoaderFactory(3);
                return;
            case 2:
                obj = new DecoderFactory(5);
                return;
            default:
                // Double-checked locking on the class, with the volatile field publishing the
                // finished client, so concurrent first calls still create a single shared client.
                if (internalClient == null) {
                    synchronized (DefaultLoaderFactory.class) {
                        if (internalClient == null) {
                            internalClient = new OkHttpClient(new OkHttpClient.Builder());
                        }
                    }
                }
                // Any value other than 1 or 2, say 7, becomes 0 here, so build takes the client
                // branch.
                type = 0;
                obj = internalClient;
        }
    }

    public DefaultLoaderFactory(OkHttpClient client) {
        type = 0;
        obj = client;
    }

    @Override
    public final ModelLoader build(LoaderFactoryContext context) {
        // Mode 1 maps to loader type 2, which only accepts data:image strings; mode 2 and any
        // other value reaching here wrap the DecoderFactory.
        switch (type) {
            case 0:
                return new MultiTypeLoader((OkHttpClient) obj, 0);
            case 1:
                return new MultiTypeLoader((StreamLoaderFactory) obj, 2);
            default:
                return new ModelLoaderWrapper((DecoderFactory) obj);
        }
    }
}
