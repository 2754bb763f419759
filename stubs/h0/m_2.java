/*
 * Stand-in for media3's audio track configuration as the tree reaches it under this name: what
 * the audio sink hands its listener when it sets up or releases a track.
 */
package h0;

public final class m_2 {
    public final int encoding;
    public final int sampleRate;
    public final int channelConfig;

    public m_2(int encoding, int sampleRate, int channelConfig) {
        this.encoding = encoding;
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
    }
}
