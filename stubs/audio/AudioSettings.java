/*
 * Stand-in for media3's AudioAttributes: how the player's audio is to be treated. The tree only
 * uses the default one, whose platform attributes are unknown content for media usage.
 */
package audio;

public final class AudioSettings {
}
