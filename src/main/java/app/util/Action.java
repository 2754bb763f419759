/*
 * Takes one value and acts on it.
 */
package app.util;

public interface Action {
    void accept(Object o);
}
