/*
 * Marks a value that can be attached to a span of subtitle text.
 */
package store;

public interface SubscribeTask {
}
