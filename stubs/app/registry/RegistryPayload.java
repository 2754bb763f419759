/*
 * Stand-in for a library registry payload (renamed app.registry.RegistryPayload in this tree): the
 * value an entry carries into the store.
 */
package app.registry;

public final class RegistryPayload {
    public final Object value;

    public RegistryPayload(Object value) {
        this.value = value;
    }
}
