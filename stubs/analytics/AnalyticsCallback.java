/*
 * Stand-in for media3's AnalyticsListener (renamed analytics.AnalyticsCallback in this tree): the
 * callbacks an analytics listener gets from the player's EventCollector, each with the time of the
 * event; every one does nothing unless a listener overrides it.
 */
package analytics;

import androidx.media3.common.b_2;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.g;

import com.google.common.collect.ImmutableList;

import app.analytics.EventInfo;
import cue.CueGroupData;
import media.ChannelDialog;
import media.CommandSet;
import media.MediaInfo;
import media.MetadataBundle;
import media.SpeedParameters;
import media.TrackList;
import selection.SelectionParameters;
import source.LoadData;
import source.LoadEventInfo;

/**
 * The stub declares only some of the callbacks of media3's AnalyticsListener. Callbacks such as
 * those for playback state or player errors are absent here, though each declared one is an empty
 * default as in the library.
 */
public interface AnalyticsCallback {
    default void onAudioInputFormatChanged(EventInfo eventTime, b_2 format, g decoderReuse) {
    }

    default void onVideoInputFormatChanged(EventInfo eventTime, b_2 format, g decoderReuse) {
    }

    default void onAudioDecoderReleased(EventInfo eventTime, String decoderName) {
    }

    default void onVideoDecoderReleased(EventInfo eventTime, String decoderName) {
    }

    default void onAudioCodecError(EventInfo eventTime, Exception error) {
    }

    default void onVideoCodecError(EventInfo eventTime, Exception error) {
    }

    default void onAudioPositionAdvancing(EventInfo eventTime, long playoutStartSystemTimeMs) {
    }

    default void onRendererReadyChanged(EventInfo eventTime, int rendererIndex, int trackType, boolean isReady) {
    }

    default void onDrmSessionManagerError(EventInfo eventTime, Exception error) {
    }

    default void onPlaybackParametersChanged(EventInfo eventTime, SpeedParameters playbackParameters) {
    }

    default void onMetadata(EventInfo eventTime, MetadataBundle metadata) {
    }

    default void onTracksChanged(EventInfo eventTime, TrackList tracks) {
    }

    default void onCues(EventInfo eventTime, ImmutableList cues) {
    }

    default void onCues(EventInfo eventTime, CueGroupData cueGroup) {
    }

    default void onMediaMetadataChanged(EventInfo eventTime, MediaInfo mediaMetadata) {
    }

    default void onTrackSelectionParametersChanged(EventInfo eventTime, SelectionParameters parameters) {
    }

    default void onVideoSizeChanged(EventInfo eventTime, ChannelDialog videoSize) {
    }

    default void onVideoSizeChanged(EventInfo eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    default void onAvailableCommandsChanged(EventInfo eventTime, CommandSet availableCommands) {
    }

    default void onLoadStarted(EventInfo eventTime, LoadEventInfo loadEventInfo, LoadData mediaLoadData, int retryCount) {
    }

    default void onEvents(ExoPlayer player, AnalyticsEvents events) {
    }
}
