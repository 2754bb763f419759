/*
 * Stand-in for the listener event the tree builds under this name: a boolean player setting that
 * changed (kind 1: skip-silence), sent to the player's listeners.
 */
package androidx.media3.exoplayer;

public final class w_2 implements mediautil.ListenerEvent {
    public final boolean value;
    public final int kind;

    public w_2(boolean value, int kind) {
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void invoke(Object listener) {
        ((app.player.PlayerListener) listener).onSkipSilenceEnabledChanged(value);
    }
}
