/*
 * Stand-in for media3's timed-text output listener (renamed media.JsRunner in this tree), the type
 * that ExoTrackPlayer.setOnTimedTextListener hands to the player.
 */
package media;

public interface JsRunner {
}
