/*
 * An event passed to the listeners of a listener set.
 */
package app.dispatch;

public interface Event {
}
