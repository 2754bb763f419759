/*
 * A unit of loading work that a loader runs and reports to a LoaderCallback.
 */
package app.decode2;

public interface Loadable {
}
