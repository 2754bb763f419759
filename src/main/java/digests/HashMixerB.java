/*
 * MD5 digest.
 */
package digests;

import app.crypto2.Digest;

public final class HashMixerB extends Digest {

    public HashMixerB() {
        // Passes the algorithm name; 64 equals MD5's block size in bytes.
        super("MD5", 64);
    }
}
