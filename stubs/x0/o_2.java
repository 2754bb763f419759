/*
 * Stand-in for media3's Loader as the tree reaches it under this name: holds the actions a load
 * error callback returns, d to retry at once and e to give up on the load; c throws the error
 * that ended the last load, if any.
 */
package x0;

import java.io.IOException;

public final class o_2 {
    public static final A5.a_2 d = new A5.a_2(0, 0L);
    public static final A5.a_2 e = new A5.a_2(2, -9223372036854775807L);

    public IOException error;

    public void c() throws IOException {
        if (error != null) {
            throw error;
        }
    }
}
