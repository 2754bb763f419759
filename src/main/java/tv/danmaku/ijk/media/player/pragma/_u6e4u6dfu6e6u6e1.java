/*
 * Gate value that TextHelper compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package tv.danmaku.ijk.media.player.pragma;

public class _u6e4u6dfu6e6u6e1 {
    public static int _ۣ۟۠ۨ۠() {
        return 1;
    }
}
