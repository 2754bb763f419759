/*
 * A source that exposes its stream of tracks.
 */
package app.task;

public interface Source2 {
    Stream getStream();
}
