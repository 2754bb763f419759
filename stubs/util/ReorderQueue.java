/*
 * Stand-in for media3's ReorderingSeiMessageQueue (renamed): the TS reader hands caption SEI
 * messages to its consumer through it. The tree only builds it with its consumer.
 */
package util;

public final class ReorderQueue {
    public final Object consumer;

    public ReorderQueue(Object consumer) {
        this.consumer = consumer;
    }
}
