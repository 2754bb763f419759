/*
 * A pool of reusable bitmaps that decoded bitmap resources are taken from and returned to.
 */
package memory;

public interface BitmapPool {
}
