/*
 * Stand-in for media3's audio-sink listener as the tree reaches it under this name: the sink
 * reports position, discontinuities, errors, session and skip-silence changes and the audio track
 * it set up or released to the renderer that owns it.
 */
package h0;

public interface p_2 {
    void f(long positionUs);

    void n();

    void o(Exception exception);

    void i();

    void r();

    void x();

    void w(long bufferSize, long bufferSizeMs, int elapsedSinceLastFeedMs);

    void B(m_2 config);

    void u(m_2 config);

    void onAudioSessionIdChanged(int audioSessionId);

    void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled);
}
