/*
 * A source of media that can be wrapped and handed on.
 */
package app.util;

public interface Source {
}
