/*
 * Stand-in for a library registry request (renamed app.registry.RegistryRequest in this tree): the
 * name it was answered under and the controller whose store it fills.
 */
package app.registry;

public final class RegistryRequest {
    public String name;
    public final RegistryController controller;

    public RegistryRequest(RegistryController controller) {
        this.controller = controller;
    }
}
