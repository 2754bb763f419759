/*
 * Provider of instances under a key: getKey names what it provides and create builds a new one.
 */
package app.registry;

public interface InstanceProvider {
    String getKey();

    Object create();
}
