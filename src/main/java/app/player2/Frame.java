/*
 * A decoded frame passed through a mapping unchanged.
 */
package app.player2;

public class Frame {
}
