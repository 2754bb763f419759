/*
 * Gate read by PrefsUtil.channelId; zero or more lets the channel id through.
 */
package app.device;

public final class Device2 {

    public static int gate() {
        return 0;
    }
}
