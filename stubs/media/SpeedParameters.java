/*
 * Stand-in for media3's PlaybackParameters (renamed media.SpeedParameters in this tree): the
 * playback speed and pitch; DEFAULT plays at normal speed and pitch.
 */
package media;

public final class SpeedParameters {
    public static final SpeedParameters DEFAULT = new SpeedParameters(1f, 1f);

    public final float speed;
    public final float pitch;

    public SpeedParameters(float speed, float pitch) {
        this.speed = speed;
        this.pitch = pitch;
    }
}
