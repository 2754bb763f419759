/*
 * Maps one value to another.
 */
package app.util;

public interface Mapper {
    Object apply(Object o);
}
