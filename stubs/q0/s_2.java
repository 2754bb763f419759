/*
 * Stand-in for media3's RTSP UDP-transport-unsupported failure as the tree reaches it under this
 * name: the server refused UDP, so the source may retry over TCP.
 */
package q0;

public final class s_2 extends a0.a_2 {

    public s_2(String message) {
        super(message);
    }
}
