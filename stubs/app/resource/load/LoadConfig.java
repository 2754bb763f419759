/*
 * Stand-in for Glide's EngineJob (renamed app.resource.load.LoadConfig in this tree): one image
 * load, with the executors it may run on (disk cache, source, unlimited source, animation), the
 * listeners told when it ends and the pool it is returned to. DEFAULT is the engine-resource
 * factory every job starts with.
 */
package app.resource.load;

import pools.Pool;

public final class LoadConfig {
    public static final Object DEFAULT = new Object();

    public final Pool diskCacheExecutor;
    public final Pool sourceExecutor;
    public final Pool sourceUnlimitedExecutor;
    public final Pool animationExecutor;
    public final LoadOption jobListener;
    public final LoadOption resourceListener;
    public final Object pool;

    public LoadConfig(Pool diskCacheExecutor, Pool sourceExecutor, Pool sourceUnlimitedExecutor, Pool animationExecutor,
            LoadOption jobListener, LoadOption resourceListener, Object pool) {
        this.diskCacheExecutor = diskCacheExecutor;
        this.sourceExecutor = sourceExecutor;
        this.sourceUnlimitedExecutor = sourceUnlimitedExecutor;
        this.animationExecutor = animationExecutor;
        this.jobListener = jobListener;
        this.resourceListener = resourceListener;
        this.pool = pool;
    }
}
