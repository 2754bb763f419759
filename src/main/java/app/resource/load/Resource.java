/*
 * A loaded value (bitmap, drawable, bytes) with its class and size in bytes; recycle frees it for
 * reuse.
 */
package app.resource.load;

public interface Resource {

    Class getResourceClass();

    Object get();

    int getSize();

    void recycle();
}
