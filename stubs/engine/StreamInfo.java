/*
 * Stand-in for media3's FlacStreamMetadata (renamed engine.StreamInfo in this tree): the sample
 * rate of a FLAC stream and its length in samples (0 when unknown).
 */
package engine;

public final class StreamInfo {
    public final int sampleRate;
    public final long totalSamples;

    public StreamInfo(int sampleRate, long totalSamples) {
        this.sampleRate = sampleRate;
        this.totalSamples = totalSamples;
    }
}
