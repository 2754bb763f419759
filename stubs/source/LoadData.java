/*
 * Stand-in for media3's MediaLoadData (renamed source.LoadData in this tree): what was loaded, the
 * data and track type, the format and why it was selected, and the media time span it covers.
 */
package source;

public final class LoadData {
    public final int dataType;
    public final int trackType;
    public final Object format;
    public final int selectionReason;
    public final Object selectionData;
    public final long mediaStartTimeUs;
    public final long mediaEndTimeUs;

    public LoadData(int dataType, int trackType, Object format, int selectionReason, Object selectionData, long mediaStartTimeUs, long mediaEndTimeUs) {
        this.dataType = dataType;
        this.trackType = trackType;
        this.format = format;
        this.selectionReason = selectionReason;
        this.selectionData = selectionData;
        this.mediaStartTimeUs = mediaStartTimeUs;
        this.mediaEndTimeUs = mediaEndTimeUs;
    }
}
