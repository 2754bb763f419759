/*
 * Parses one sample of subtitle data: parse hands each group of timed cues found between offset
 * and offset+length to the consumer, parseToSubtitle gathers them into one subtitle,
 * getReplacementBehavior says how new cues replace shown ones and reset drops parser state.
 */
package subtitle;

import media.ResultConsumer;

public interface StreamDecoder {

    void parse(byte[] data, int offset, int length, DecodeMode mode, ResultConsumer output);

    DecodedSubtitle parseToSubtitle(byte[] data, int offset, int length);

    int getReplacementBehavior();

    void reset();
}
