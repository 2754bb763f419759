/*
 * Stand-in for Glide's transcoder of bitmap resources, to which the drawable transcoder hands the
 * bitmaps of bitmap drawables.
 */
package bitmaps;

import transcode.ResourceTranscoder;

public interface BitmapTranscoder extends ResourceTranscoder {
}
