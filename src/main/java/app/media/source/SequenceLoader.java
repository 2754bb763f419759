/*
 * A media part that loads in steps and asks its callback before it loads more.
 */
package app.media.source;

public interface SequenceLoader {
}
