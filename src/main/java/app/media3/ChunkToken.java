/*
 * Empty final class whose only role is implementing Token.
 */
package app.media3;

public final class ChunkToken implements Token {
}
