/*
 * Turns the tracks of an ExoPlayer-based player into a flat list of PlayerSettings for the user
 * interface, and applies the user's choice back to the track selector. Track and video-size
 * changes both rebuild the list through getTrackInfo and pass it to the player event listener.
 * getTrackInfo works in two passes: it first records keys of the formats now playing into the
 * three public key sets, then walks every mapped renderer, group and format, marking each entry
 * selected from a selection override or from those sets. selectTrack writes a single-track
 * override, or a disabled renderer, into fresh selector parameters.
 */
package app.player;

import app.log.DebugState;

import media.MimeTypes;
import media.JsRunner;
import media.ItemListener;
import media.AspectDialog;
import media.TrackList;
import media.ChannelDialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.media3.common.b_2;
import androidx.media3.exoplayer.D_2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import source.SnifferCallback;

import app.text.PathBuilder;

import xyz.doikki.videoplayer.exo.ExoMediaPlayer;

import app.live.adapter.DialogRunnable;
import app.model.PlayerSettings;

public final class ExoTrackPlayer extends ExoMediaPlayer {
    /**
     * Hold keys made by buildTrackKey for the formats now playing, one set per kind. They are
     * cleared and refilled only when getTrackInfo finds mapped track info, so otherwise they keep
     * the previous call's contents.
     */
    public final HashSet<String> videoTrackKeys = new HashSet<>();
    public final HashSet<String> audioTrackKeys = new HashSet<>();
    public final HashSet<String> textTrackKeys = new HashSet<>();

    public ExoTrackPlayer(Context context) {
        super(context);
    }

    /**
     * A format with a non-empty a field gets a key made only from it, so the key does not depend
     * on position. Otherwise the key is a prefix from groupIndex and trackIndex, then formatIndex,
     * then the n, d and b fields and j, joined with "|". A null field gives an empty string and a
     * null format gives -1 for j. Positional keys only match when both sides pass the same
     * indices, so a fallback key built with -1, -1 never equals one from the full mapped walk.
     */
    public static String buildTrackKey(b_2 format, int groupIndex, int trackIndex, int formatIndex) {
        if (format != null && format.a != null && !format.a.isEmpty()) {
            return androidx.activity.result.ResultUtils.concatStrings("id:", format.a);
        }
        // No id: fall back to a positional key plus the format's descriptive fields
        StringBuilder sb = androidx.activity.result.ResultUtils.builderWithTwoInts(groupIndex, trackIndex, "idx:", ":", ":");
        sb.append(formatIndex);
        sb.append("|");
        sb.append(format != null && format.n != null ? format.n : "");
        sb.append("|");
        sb.append(format != null && format.d != null ? format.d : "");
        sb.append("|");
        sb.append(format != null && format.b != null ? format.b : "");
        sb.append("|");
        sb.append(format != null ? format.j : -1);
        return sb.toString();
    }

    @Override
    public final void onTracksChanged(TrackList tracks) {
        super.onTracksChanged(tracks);
        // Both checks are needed because getTrackInfo casts mMediaPlayer and calls into it.
        if (this.mPlayerEventListener != null && this.mMediaPlayer != null) {
            this.mPlayerEventListener.onTrackList(getTrackInfo());
        }
    }

    @Override
    public final void onVideoSizeChanged(ChannelDialog videoSize) {
        super.onVideoSizeChanged(videoSize);
        if (this.mPlayerEventListener != null && this.mMediaPlayer != null) {
            this.mPlayerEventListener.onTrackList(getTrackInfo());
        }
    }

    public void setOnTimedTextListener(JsRunner listener) {
        ((D_2) this.mMediaPlayer).J(listener);
    }

    @Override
    public final void onCues(List cues) {
        // Returns before the superclass sees the cues, so nothing is shown once the player is
        // gone.
        if (this.mMediaPlayer == null) {
            return;
        }
        super.onCues(cues);
        if (cues == null || cues.isEmpty()) {
            DebugState.clearSubtitles();
        } else {
            DebugState.showSubtitles(cues);
        }
    }

    @SuppressLint({"UnsafeOptInUsageError"})
    public List<PlayerSettings> getTrackInfo() {
        List<PlayerSettings> tracks = new ArrayList<>();
        core.Listenable trackGroupArray = getTrackSelector().mappedTrackInfo;
        if (trackGroupArray != null) {
            this.videoTrackKeys.clear();
            this.audioTrackKeys.clear();
            this.textTrackKeys.clear();
            // First pass: only formats that the player reports as selected add keys.
            if (this.mMediaPlayer != null) {
                core.Listenable selectedGroups = getTrackSelector().mappedTrackInfo;
                Iterator<AspectDialog> it = ((D_2) this.mMediaPlayer).X().groups.listIterator(0);
                while (it.hasNext()) {
                    AspectDialog trackGroupInformation = it.next();
                    for (int j = 0; j < trackGroupInformation.length; j++) {
                        if (trackGroupInformation.trackSelected[j]) {
                            b_2 format = trackGroupInformation.trackGroup.formats[j];
                            String selectedKey = "";
                            // Find the mapped track that matches the playing format to build a comparable key
                            if (selectedGroups != null && format != null) {
                                int g = 0;
                                outer:
                                while (true) {
                                    // Reached when no renderer holds a matching format, leaving
                                    // selectedKey empty.
                                    if (g >= selectedGroups.rendererCount) {
                                        break;
                                    }
                                    SnifferCallback group = selectedGroups.rendererTrackGroups[g];
                                    for (int i = 0; i < group.length; i++) {
                                        ItemListener trackGroup = group.get(i);
                                        for (int formatIndexx = 0; formatIndexx < trackGroup.length; formatIndexx++) {
                                            b_2 candidate = trackGroup.formats[formatIndexx];
                                            // A candidate matches if it is the same object, shares
                                            // a non-empty a value, or has equal n, d, b, j, u, v
                                            // and F fields and y compared with Float.compare,
                                            // which treats two NaN values as equal.
                                            if (candidate != null && (format == candidate || ((!TextUtils.isEmpty(format.a) && format.a.equals(candidate.a)) || (TextUtils.equals(format.n, candidate.n) && TextUtils.equals(format.d, candidate.d) && TextUtils.equals(format.b, candidate.b) && format.j == candidate.j && format.u == candidate.u && format.v == candidate.v && format.F == candidate.F && Float.compare(format.y, candidate.y) == 0)))) {
                                                // Builds the key from the mapped position (g, i,
                                                // formatIndexx), the same indices the second pass
                                                // uses, so the two passes produce equal strings for
                                                // the same track.
                                                selectedKey = buildTrackKey(trackGroup.formats[formatIndexx], g, i, formatIndexx);
                                                break outer;
                                            }
                                        }
                                    }
                                    g++;
                                }
                            }
                            if (TextUtils.isEmpty(selectedKey)) {
                                // This fallback only matches in the second pass if the format has
                                // an a value, because its positional form uses -1 indices.
                                selectedKey = buildTrackKey(format, -1, -1, j);
                            }
                            if (MimeTypes.isVideo(format.n)) {
                                this.videoTrackKeys.add(selectedKey);
                            } else if (MimeTypes.isAudio(format.n)) {
                                this.audioTrackKeys.add(selectedKey);
                            } else if (MimeTypes.isText(format.n)) {
                                this.textTrackKeys.add(selectedKey);
                            }
                        }
                    }
                }
            }
            // Second pass: one PlayerSettings per video, audio or text format of every renderer.
            // Formats of any other kind are skipped.
            selection.SelectionParameters trackSelectionParameters = getTrackSelector().getParameters();
            for (int i2 = 0; i2 < trackGroupArray.rendererCount; i2++) {
                SnifferCallback trackGroup2 = trackGroupArray.rendererTrackGroups[i2];
                // If the renderer is disabled, every track it has is listed as unselected.
                boolean rendererDisabled = trackSelectionParameters.rendererDisabledFlags.get(i2);
                Map<SnifferCallback, selection.TrackOverride> overrides = trackSelectionParameters.selectionOverrides.get(i2);
                selection.TrackOverride override = overrides != null ? overrides.get(trackGroup2) : null;
                for (int j2 = 0; j2 < trackGroup2.length; j2++) {
                    ItemListener trackGroup3 = trackGroup2.get(j2);
                    for (int formatIndex = 0; formatIndex < trackGroup3.length; formatIndex++) {
                        b_2 format2 = trackGroup3.formats[formatIndex];
                        String trackKey = buildTrackKey(format2, i2, j2, formatIndex);
                        boolean selected = false;
                        if (!rendererDisabled) {
                            // An override alone decides the state. For example, an override with
                            // groupIndex 1 and tracks {0} marks only the format at j2 = 1,
                            // formatIndex 0, even if the player reports others as playing.
                            if (override != null) {
                                if (override.groupIndex == j2) {
                                    int i1 = 0;
                                    while (true) {
                                        if (i1 >= override.tracks.length) {
                                            break;
                                        } else if (override.tracks[i1] == formatIndex) {
                                            selected = true;
                                            break;
                                        } else {
                                            i1++;
                                        }
                                    }
                                }
                            } else if (MimeTypes.isVideo(format2.n)) {
                                selected = this.videoTrackKeys.contains(trackKey);
                            } else if (MimeTypes.isAudio(format2.n)) {
                                selected = this.audioTrackKeys.contains(trackKey);
                            } else if (MimeTypes.isText(format2.n)) {
                                selected = this.textTrackKeys.contains(trackKey);
                            }
                        }
                        if (MimeTypes.isVideo(format2.n)) {
                            StringBuilder appendStringBuilder = PathBuilder.newBuilder(format2.n, ", ");
                            appendStringBuilder.append(trackNameProvider.getTrackName(format2));
                            appendStringBuilder.append(", ");
                            // The frame rate y is cast to int, so 29.97 shows as 29.
                            String videoName = androidx.activity.result.ResultUtils.appendIntAndString(appendStringBuilder, (int) format2.y, "FPS");
                            PlayerSettings info = new PlayerSettings();
                            info.brightness = 2;
                            info.title = videoName;
                            String str = format2.d;
                            info.language = str != null ? str : "";
                            info.index = formatIndex;
                            info.muted = selected;
                            info.groupIndex = j2;
                            info.rendererIndex = i2;
                            tracks.add(info);
                        } else if (MimeTypes.isAudio(format2.n)) {
                            // An unknown rate of -1 shows as "-1" with no unit, while 48000 shows
                            // as "48000Hz".
                            String hzStr = format2.G == -1 ? "-1" : format2.G + "Hz";
                            StringBuilder appendStringBuilder2 = PathBuilder.newBuilder(format2.n, ", ");
                            appendStringBuilder2.append(trackNameProvider.getTrackName(format2));
                            appendStringBuilder2.append(", ");
                            appendStringBuilder2.append(hzStr);
                            PlayerSettings info2 = new PlayerSettings();
                            // Entries use brightness (the track type) 2 for video, 1 for audio
                            // and 3 for text. rendererIndex, groupIndex and index are what
                            // selectTrack later reads back.
                            info2.brightness = 1;
                            info2.title = appendStringBuilder2.toString();
                            String str2 = format2.d;
                            info2.language = str2 != null ? str2 : "";
                            info2.index = formatIndex;
                            info2.muted = selected;
                            info2.groupIndex = j2;
                            info2.rendererIndex = i2;
                            tracks.add(info2);
                        } else if (MimeTypes.isText(format2.n)) {
                            StringBuilder appendStringBuilder3 = PathBuilder.newBuilder(format2.n, ", ");
                            appendStringBuilder3.append(trackNameProvider.getTrackName(format2));
                            PlayerSettings info3 = new PlayerSettings();
                            info3.brightness = 3;
                            info3.title = appendStringBuilder3.toString();
                            String str3 = format2.d;
                            info3.language = str3 != null ? str3 : "";
                            info3.index = formatIndex;
                            info3.muted = selected;
                            info3.groupIndex = j2;
                            info3.rendererIndex = i2;
                            tracks.add(info3);
                        }
                    }
                }
            }
        }
        DialogRunnable.prepareTracks(tracks);
        DialogRunnable.refineTracks(tracks);
        return tracks;
    }

    /**
     * With add set and isVideo false, the renderer is turned off and subtitles are hidden. In
     * every other case the renderer is enabled and restricted to the single track at groupIndex
     * and index. Nothing changes if no mapped track info exists yet.
     */
    public final void selectTrack(PlayerSettings info, boolean isVideo, boolean add) {
        core.Listenable trackGroups = getTrackSelector().mappedTrackInfo;
        if (trackGroups == null) {
            return;
        }
        // rendererIndex must come from a PlayerSettings built by getTrackInfo for the current
        // mapping, or the array access can go out of range.
        SnifferCallback group = trackGroups.rendererTrackGroups[info.rendererIndex];
        selection.SelectionParametersBuilder builder = new selection.SelectionParametersBuilder(getTrackSelector().getParameters());
        SparseArray<Map<SnifferCallback, selection.TrackOverride>> overrides = builder.selectionOverrides;
        Map<SnifferCallback, selection.TrackOverride> override = overrides.get(info.rendererIndex);
        // Removing the whole map drops overrides for every group of this renderer, so at most the
        // one override set below survives.
        if (override != null && !override.isEmpty()) {
            overrides.remove(info.rendererIndex);
        }
        if (add) {
            if (isVideo) {
                builder.setRendererDisabled(info.rendererIndex, false);
                selection.TrackOverride selectionOverride = new selection.TrackOverride(info.groupIndex, info.index);
                builder.setSelectionOverride(info.rendererIndex, group, selectionOverride);
            } else {
                builder.setRendererDisabled(info.rendererIndex, true);
                DebugState.hideSubtitles();
            }
        } else {
            builder.setRendererDisabled(info.rendererIndex, false);
            selection.TrackOverride selectionOverride2 = new selection.TrackOverride(info.groupIndex, info.index);
            builder.setSelectionOverride(info.rendererIndex, group, selectionOverride2);
        }
        // The builder only takes effect once new parameters are built from it and set on the
        // selector.
        getTrackSelector().setParameters(new selection.SelectionParameters(builder));
    }
}
