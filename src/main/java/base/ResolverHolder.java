/*
 * Holds the crypto services constraints that engines check when they are created or keyed.
 */
package base;

import java.util.concurrent.atomic.AtomicReference;

public final class ResolverHolder {
    public static final AtomicReference<MirrorResolver> current = new AtomicReference<>(new MirrorResolver());

    /**
     * Throws NullPointerException when no constraints are set.
     */
    public static void verify() {
        current.get().getClass();
    }
}
