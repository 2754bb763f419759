/*
 * Poolable holder that pairs a caller-supplied MessageDigest with its own StateVerifier; getVerifier
 * returns that same verifier for the object's whole life.
 */
package app.memory;

import app.session.Poolable;
import app.session.StateVerifier;

import java.security.MessageDigest;

public final class DigestHasher implements Poolable {
    public final MessageDigest digest;
    public final StateVerifier result = new StateVerifier();

    public DigestHasher(MessageDigest messageDigest) {
        this.digest = messageDigest;
    }

    @Override
    public final StateVerifier getVerifier() {
        return this.result;
    }
}
