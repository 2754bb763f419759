/*
 * Two values shown as "first: second".
 */
package app.player;

/**
 * Holds two values; toString prints them as "first: second", so ("Codec", "h264") gives "Codec:
 * h264".
 */
public final class Pair {
    public final Object first;
    public final Object second;

    public Pair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public String toString() {
        return first + ": " + second;
    }
}
