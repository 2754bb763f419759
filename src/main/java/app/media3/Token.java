/*
 * Marker type of BinaryToken, ChunkToken, JsonToken, MixedToken and PlainToken; nothing in the
 * tree reads a member through it.
 */
package app.media3;

public interface Token {
}
