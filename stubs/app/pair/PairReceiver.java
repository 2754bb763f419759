/*
 * Stand-in for a library callback that the tree reaches under this name only through SwitchTask
 * kind 17, which hands it a pair of integers on the thread it was posted to; the receiver keeps
 * the last pair it was given.
 */
package app.pair;

public final class PairReceiver {
    public int first;
    public int second;

    public static void deliver(PairReceiver receiver, Integer first, Integer second) {
        receiver.first = first;
        receiver.second = second;
    }
}
