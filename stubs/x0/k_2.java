/*
 * Stand-in for media3's Loader.Loadable as the tree reaches it under this name: a unit of work that
 * a loader runs and reports to its callback.
 */
package x0;

public interface k_2 {
}
