/*
 * Stand-in for a media3 sample stream as the tree reaches it under this name: A is the loader
 * whose pending error c() throws, C the playback failure recorded for the stream.
 */
package i0;

public final class f_2 {
    public final x0.o_2 A = new x0.o_2();
    public a0.a_2 C;
}
