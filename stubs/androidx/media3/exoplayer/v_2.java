/*
 * Stand-in for the state update the tree builds under this name for a player's background state
 * holder: applied to the current state, it gives the new value (the audio session id for kind 2).
 */
package androidx.media3.exoplayer;

public final class v_2 {
    public final int value;
    public final int kind;

    public v_2(int value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    public Object apply(Object state) {
        return value;
    }
}
