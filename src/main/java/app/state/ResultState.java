/*
 * The values of a track format being put together before it is handed to a track output: id,
 * container and sample MIME types, selection flags, language, caption channel and codec
 * initialization data (-1 where unknown).
 */
package app.state;

import java.util.List;

public final class ResultState {
    public String id;
    public String containerMimeType;
    public String sampleMimeType;
    public int selectionFlags;
    public String language;
    public int accessibilityChannel = -1;
    public List<byte[]> initializationData;
}
