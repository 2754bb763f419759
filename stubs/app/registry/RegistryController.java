/*
 * Stand-in for a library registry controller (renamed app.registry.RegistryController in this
 * tree): it owns the store, and refresh tells its observers when the store changed since the last
 * refresh.
 */
package app.registry;

import java.util.ArrayList;

public final class RegistryController {
    public final RegistryStore store = new RegistryStore();
    public final ArrayList<Runnable> observers = new ArrayList<>();
    public boolean changed;

    public void refresh() {
        if (!changed) {
            return;
        }
        changed = false;
        for (Runnable observer : observers) {
            observer.run();
        }
    }
}
