/*
 * Marks a cipher mode that encrypts and authenticates (CCM, GCM).
 */
package modes;

public interface AeadCipher {
}
