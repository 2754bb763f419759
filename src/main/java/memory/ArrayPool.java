/*
 * A pool of reusable byte arrays that image header parsers and decoders borrow from.
 */
package memory;

public interface ArrayPool {
}
