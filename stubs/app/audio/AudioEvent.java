/*
 * Stand-in for one media3 audio renderer event (renamed app.audio.AudioEvent in this tree): its
 * type and value.
 */
package app.audio;

public final class AudioEvent {
    public final int type;
    public final Object value;

    public AudioEvent(int type, Object value) {
        this.type = type;
        this.value = value;
    }
}
