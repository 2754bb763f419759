/*
 * SecureRandom that calls RandomSeeder.reseedState() before every nextBytes fill.
 */
package app.cache;

import java.security.SecureRandom;

public final class ReseedingRandom extends SecureRandom {
    @Override
    public final synchronized void nextBytes(byte[] bytes) {
        RandomSeeder.reseedState();
        super.nextBytes(bytes);
    }
}
