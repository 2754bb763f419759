/*
 * Gives a value on request.
 */
package app.util;

public interface Supplier {
    Object get();
}
