/*
 * Marker for key material and cipher parameters handed to the crypto engines.
 */
package app.cipher;

public interface Keyed {
}
