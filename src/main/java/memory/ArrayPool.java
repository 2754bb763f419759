/*
 * A pool of reusable byte arrays that image header parsers and decoders borrow from: get hands out
 * an array of at least the given size (pooled or new), put gives one back.
 */
package memory;

public interface ArrayPool {
    Object get(int size, Class arrayClass);

    void put(Object array);
}
