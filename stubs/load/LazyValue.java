/*
 * Stand-in for Glide's memoizing supplier: get asks the wrapped supplier once, on first use, and
 * returns that value from then on.
 */
package load;

import zalrevex.RegistrySupplier;

public final class LazyValue {
    private final RegistrySupplier supplier;
    private volatile Object value;

    public LazyValue(RegistrySupplier supplier) {
        this.supplier = supplier;
    }

    public Object get() {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    value = supplier.get();
                }
            }
        }
        return value;
    }
}
