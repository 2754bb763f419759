/*
 * Builds a TypedHolder over a new ObjectPool of the requested size, always passing the one shared
 * static resetter and a fixed 8.
 */
package app.session;

import app.media.loader.TypedHolder;
import drawables.Resetter;
import pools.ObjectPool;

public abstract class SessionFactory {

    public static final Resetter defaultPool = new Resetter(8);

    public static TypedHolder createSession(int length, ObjectFactory processor) {
        ObjectPool source = new ObjectPool(length);
        Resetter pool = defaultPool;
        return new TypedHolder(source, processor, pool, 8);
    }
}
