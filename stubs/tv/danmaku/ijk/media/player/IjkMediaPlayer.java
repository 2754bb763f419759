/*
 * Stand-in for IJK's IjkMediaPlayer (the native IJK engine is not rebuilt here): loading the
 * native libraries is recorded and nothing is loaded.
 */
package tv.danmaku.ijk.media.player;

public class IjkMediaPlayer {
    public static volatile boolean librariesLoaded;

    public static void loadLibrariesOnce(Object libLoader) {
        librariesLoaded = true;
    }
}
