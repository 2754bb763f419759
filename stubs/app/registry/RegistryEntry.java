/*
 * Stand-in for a library registry entry (renamed app.registry.RegistryEntry in this tree): a key
 * and the payload stored under it, null when the entry brought none.
 */
package app.registry;

public final class RegistryEntry {
    private final int key;
    private final RegistryPayload payload;

    public RegistryEntry(int key, RegistryPayload payload) {
        this.key = key;
        this.payload = payload;
    }

    public int key() {
        return key;
    }

    public RegistryPayload payload() {
        return payload;
    }
}
