/*
 * Gate value that PlayerHelper compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package app.flow;

public class RendererGate {
    public static int flag() {
        return 1;
    }
}
