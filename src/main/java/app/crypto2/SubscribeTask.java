/*
 * Counter-mode key derivation: derived key bytes come from the counter-mode MAC stream.
 */
package app.crypto2;

import media.CtrCipher;

public final class SubscribeTask {
    public final CtrCipher generator;

    public SubscribeTask(CtrCipher generator) {
        this.generator = generator;
    }
}
