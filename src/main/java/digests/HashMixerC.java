/*
 * SHA-256 digest.
 */
package digests;

import app.crypto2.Digest;

public final class HashMixerC extends Digest {

    public HashMixerC() {
        // Passes the algorithm name; 64 equals SHA-256's block size in bytes.
        super("SHA-256", 64);
    }
}
