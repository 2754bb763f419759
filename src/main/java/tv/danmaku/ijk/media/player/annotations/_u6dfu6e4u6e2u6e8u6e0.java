/*
 * Gate value that ProxyHelper compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package tv.danmaku.ijk.media.player.annotations;

public class _u6dfu6e4u6e2u6e8u6e0 {
    public static int _ۣۨۢۨ() {
        return 1;
    }
}
