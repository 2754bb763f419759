/*
 * Something that holds a resource and gives it back on release.
 */
package app.data;

public interface Releaser {
    void release();
}
