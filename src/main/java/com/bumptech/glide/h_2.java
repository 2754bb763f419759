/*
 * Context wrapper built on the application context that holds the components handed to its
 * constructor. It also holds a registry that b() reads through a LazyValue, and one
 * RequestSettings object that a() creates on first use.
 */
package com.bumptech.glide;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.emoji2.text.y_2;

import java.util.List;

public final class h_2 extends ContextWrapper {

    public static final a_2 k;

    public final memory.ArrayPool a;

    public final gif.Components c;

    public final load.LazyValue b;

    public final y_2 d;

    public final device.DeviceHandle h;

    public final collection.TypeMap f;

    public final List e;

    public request.RequestSettings j;

    public final app.resource.load.AppContext g;

    public final int i;

    static {
        // Built once when the class loads, so every instance sees the same a_2, whose field a is
        // set to util.Defaults.instance.
        a_2 defaults = new a_2();
        defaults.a = util.Defaults.instance;
        k = defaults;
    }

    public h_2(
            Context context,
            memory.ArrayPool engine,
            zalrevex.RegistrySupplier lazyRegistry,
            gif.Components registryComponents,
            y_2 dispatcher,
            collection.TypeMap typeCache,
            List registryList,
            app.resource.load.AppContext memoryCacheHolder,
            device.DeviceHandle imageViewTargetFactory,
            int logLevel) {
        // Wraps the application context rather than the context passed in, so every instance
        // shares that base context.
        super(context.getApplicationContext());
        this.a = engine;
        this.c = registryComponents;
        this.d = dispatcher;
        this.e = registryList;
        this.f = typeCache;
        this.g = memoryCacheHolder;
        this.h = imageViewTargetFactory;
        this.i = logLevel;
        // The registry supplier is not used directly; it is wrapped in a LazyValue, and b() reads
        // it through that wrapper.
        this.b = new load.LazyValue(lazyRegistry);
    }

    // Creates the shared settings once and marks them locked.
    public final synchronized request.RequestSettings a() {
        // The method is synchronized, so concurrent callers get one shared object. Its locked flag
        // is set before it is stored in j.
        if (this.j == null) {
            request.RequestSettings settings = new request.RequestSettings();
            settings.locked = true;
            this.j = settings;
        }

        return this.j;
    }

    /**
     * The cast fails with ClassCastException if the supplier yields anything other than a Registry.
     */
    public final Registry b() {
        return (Registry) this.b.get();
    }
}
