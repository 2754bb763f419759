/*
 * Stand-in for media3's buffer allocator interface, which AllocationPool implements; nothing in
 * the tree calls it through this type.
 */
package app.decode2;

public interface CommonUtils {
}
