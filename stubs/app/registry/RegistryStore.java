/*
 * Stand-in for a library registry store (renamed app.registry.RegistryStore in this tree): its
 * table holds the payloads by key.
 */
package app.registry;

import java.util.HashMap;

public final class RegistryStore {
    public static final class Table {
        public final HashMap<Integer, RegistryPayload> entries = new HashMap<>();
    }

    public final Table table = new Table();
}
