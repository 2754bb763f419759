/*
 * Stand-in for media3's Loader as the tree reaches it under this name: holds the actions a load
 * error callback returns, d to retry at once and e to give up on the load.
 */
package x0;

public final class o_2 {
    public static final A5.a_2 d = new A5.a_2(0, 0L);
    public static final A5.a_2 e = new A5.a_2(2, -9223372036854775807L);
}
