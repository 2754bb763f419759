/*
 * One track's output from an extractor (ExtractorOutput.track gives one per track): dispatch(format)
 * announces the track's format, dispatch(data, length, part) hands it the next length bytes of
 * sample data.
 */
package app.js.bridge;

import media.DecodeEvent;

public interface EventDispatcher {
    void dispatch(androidx.media3.common.b_2 format);

    void dispatch(DecodeEvent data, int length, int part);
}
