/*
 * Stand-in for media3's MediaSourceEventListener (renamed source.SourceEventListener in this
 * tree): told of loads of a media source's window and period. onEvent reports a change of the
 * data passed downstream.
 */
package source;

import app.source.MediaPeriodKey;

import java.io.IOException;

public interface SourceEventListener {

    void onEvent(int windowIndex, MediaPeriodKey periodId, LoadData loadData);

    void onLoadStarted(int windowIndex, MediaPeriodKey periodId, LoadEventInfo info, LoadData loadData);

    void onLoadCompleted(int windowIndex, MediaPeriodKey periodId, LoadEventInfo info, LoadData loadData);

    void onLoadError(int windowIndex, MediaPeriodKey periodId, LoadEventInfo info, LoadData loadData, IOException error, boolean wasCanceled);
}
