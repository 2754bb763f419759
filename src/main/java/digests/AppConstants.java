/*
 * SHA-512 digest.
 */
package digests;

import app.crypto2.Digest;

public final class AppConstants extends Digest {

    public AppConstants() {
        // Passes the algorithm name; 128 equals SHA-512's block size in bytes.
        super("SHA-512", 128);
    }
}
