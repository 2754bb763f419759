/*
 * Stand-in for the library callback that SwitchTask kind 16 is run for (renamed app.registry.
 * RegistryCallback in this tree; nothing else in the tree reaches these registry types): owner's b
 * is the RegistryRequest that the callback answers.
 */
package app.registry;

public final class RegistryCallback {
    public final com.quickjs.a_2 owner;

    public RegistryCallback(com.quickjs.a_2 owner) {
        this.owner = owner;
    }
}
