/*
 * Marks a byte-stream cipher engine.
 */
package app.crypto;

public interface ByteCipher {
}
