/*
 * Turns a stream time in microseconds into the stream's own position unit, such as a sample index.
 */
package engine;

public interface TimestampConverter {

    long convertTime(long timeUs);
}
