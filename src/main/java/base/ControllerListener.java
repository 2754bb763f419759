/*
 * Marks a block cipher that handles partial blocks itself, so its buffered wrapper need not.
 */
package base;

public interface ControllerListener {
}
