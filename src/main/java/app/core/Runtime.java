/*
 * Gate read by TextCodec.checkAndLoad; a positive level lets time zones load.
 */
package app.core;

public final class Runtime {

    public static int level() {
        return 1;
    }
}
