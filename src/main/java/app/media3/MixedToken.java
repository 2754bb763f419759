/*
 * Empty final class implementing both Token and Entry, adding nothing.
 */
package app.media3;

public final class MixedToken implements Token, Entry {
}
