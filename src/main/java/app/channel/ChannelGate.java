/*
 * Gate value that TextHelper compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package app.channel;

public class ChannelGate {
    public static int flag() {
        return 1;
    }
}
