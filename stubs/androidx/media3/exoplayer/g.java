/*
 * Stand-in for media3's DecoderReuseEvaluation as the tree reaches it under this name: what a
 * renderer decided about reusing its decoder for a new format; it travels with format events and
 * nothing in the tree reads it.
 */
package androidx.media3.exoplayer;

public final class g {
}
