/*
 * Marks a callback that hands its result back through the objects bound to it rather than
 * through a return value.
 */
package listener;

public interface ResultListener {
}
