/*
 * Per-direction key state of an AEAD mode.
 */
package modes;

public final class Keyed {
}
