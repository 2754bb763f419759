/*
 * Takes the decoded PCM of a playing stream: onFormat announces rate, channel count and PCM
 * encoding (2 = 16-bit, 4 = float), writePcm hands over each buffer in that format.
 */
package audio;

import java.nio.ByteBuffer;

public interface PcmSink {
    void writePcm(ByteBuffer buffer);

    void onFormat(int sampleRate, int channels, int encoding);
}
