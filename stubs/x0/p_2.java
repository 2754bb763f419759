/*
 * Stand-in for media3's Loader.ReleaseCallback as the tree reaches it under this name: p runs once
 * the loader has been released.
 */
package x0;

public interface p_2 {
    void p();
}
