/*
 * Registry entry that builds a new cipher, MAC, key generator or digest on each call.
 */
package provider;

public interface CipherRegistration {

    Object create();
}
