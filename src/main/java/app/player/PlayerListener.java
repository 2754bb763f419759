/*
 * Receives a player's events: a playback error, the first rendered frame, new media metadata,
 * track selection parameters, cues and stream metadata, a change of the video size and of
 * skip-silence.
 */
package app.player;

import androidx.media3.exoplayer.n_2;

import java.util.List;

import cue.CueGroupData;
import media.ChannelDialog;
import media.MediaInfo;
import media.MetadataBundle;
import selection.SelectionParameters;

public interface PlayerListener {
    void onPlayerError(n_2 error);

    void onRenderedFirstFrame();

    void onMediaMetadataChanged(MediaInfo mediaMetadata);

    void onTrackSelectionParametersChanged(SelectionParameters parameters);

    void onCues(CueGroupData cueGroup);

    void onCues(List cues);

    void onMetadata(MetadataBundle metadata);

    void onVideoSizeChanged(ChannelDialog videoSize);

    void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled);
}
