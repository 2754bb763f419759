/*
 * Builds a TypedHolder over a new SizedSource of the requested length, always passing the one
 * shared static pool and a fixed 8.
 */
package app.session;

import app.media.loader.TypedHolder;
import pool.ObjectPool;
import source.SizedSource;

public abstract class SessionFactory {

    public static final ObjectPool defaultPool = new ObjectPool(8);

    public static TypedHolder createSession(int length, ObjectFactory processor) {
        SizedSource source = new SizedSource(length);
        ObjectPool pool = defaultPool;
        return new TypedHolder(source, processor, pool, 8);
    }
}
