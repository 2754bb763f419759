/*
 * Stand-in for media3's ExtractorOutput: where an extractor puts what it finds; track gives the
 * output of the track with the given id and track type (3 for text).
 */
package app.js.bridge;

public interface ExtractorOutput {
    EventDispatcher track(int id, int type);
}
