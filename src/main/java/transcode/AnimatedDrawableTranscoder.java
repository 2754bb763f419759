/*
 * The transcoder for animated drawables, which the drawable transcoder hands them to unchanged.
 */
package transcode;

public interface AnimatedDrawableTranscoder extends ResourceTranscoder {
}
