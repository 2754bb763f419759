/*
 * Checksum task that ignores all input and always returns a new zero-length digest.
 */
package app.checksum;

import app.task.SubscribeTask;

/**
 * 空校验和（返回空字节数组）
 */
public final class EmptyChecksum extends SubscribeTask {

    @Override
    public final byte[] digest() {
        return new byte[0];
    }

    @Override
    public final void update(byte[] data, int start, int len) {
    }
}
