/*
 * Checksum task whose engine is either a CRC32 or a SHA-256 MessageDigest, chosen once in the
 * constructor from the algorithm code. update feeds bytes to that engine, and digest returns the
 * result and then resets the engine, so one instance can hash successive messages.
 */
package app.checksum;

import app.task.SubscribeTask;

import audio.focus.ListenerRegistry;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.CRC32;

/**
 * 多算法摘要（CRC32 或 SHA-256，由 kind 决定）
 */
public final class MultiDigest extends SubscribeTask {
    public final int kind;
    public final Object engine;

    public MultiDigest(int algorithm) throws NoSuchAlgorithmException {
        super();
        this.kind = algorithm;
        switch (algorithm) {
            case 1:
                // Code 1 records a 32-byte SHA-256 in the inherited digestSize and algorithmName;
                // getInstance throws NoSuchAlgorithmException if the platform lacks it.
                digestSize = 32;
                algorithmName = "SHA-256";
                engine = MessageDigest.getInstance("SHA-256");
                break;
            default:
                // Other codes get a 4-byte CRC32.
                engine = new CRC32();
                digestSize = 4;
                algorithmName = "CRC32";
                break;
        }
    }

    @Override
    public final byte[] digest() {
        switch (kind == 1 ? 1 : 0) {
            case 0:
                byte[] b = new byte[4];
                CRC32 crc32 = (CRC32) engine;
                // getValue holds the unsigned 32-bit CRC in a long, and the int cast keeps exactly
                // those low 32 bits.
                ListenerRegistry.putInt(b, 0, (int) crc32.getValue());
                // Resetting makes the next digest cover only data given after this call.
                crc32.reset();
                return b;
            default:
                MessageDigest md = (MessageDigest) engine;
                byte[] digest = md.digest();
                md.reset();
                return digest;
        }
    }

    @Override
    public final void update(byte[] data, int start, int len) {
        switch (kind == 1 ? 1 : 0) {
            case 0:
                ((CRC32) engine).update(data, start, len);
                break;
            default:
                ((MessageDigest) engine).update(data, start, len);
                break;
        }
    }
}
