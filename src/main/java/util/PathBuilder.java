/*
 * Maps a track entry's type (PlayerSettings.brightness: 1 audio, 2 video, 3 text) to the kind the
 * track dialog acts on: 0 and 1 select the track, 2 toggles subtitles. Any other type gives -1.
 */
package util;

public final class PathBuilder {
    public static int kindOf(int trackType) {
        return trackType >= 1 && trackType <= 3 ? trackType - 1 : -1;
    }
}
