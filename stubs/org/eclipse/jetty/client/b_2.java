/*
 * Stand-in for Jetty's HttpDestination as the tree reaches it under this name: f is the queue of
 * its exchanges waiting to be sent; h takes the next one and moves it on to wait for a connection.
 */
package org.eclipse.jetty.client;

import java.util.ArrayDeque;

public class b_2 {
    public final Queue f = new Queue();

    public static final class Queue {
        public final ArrayDeque<p_2> exchanges = new ArrayDeque<>();

        public synchronized void h() {
            p_2 next = exchanges.poll();
            if (next != null) {
                next.setStatus(1);
            }
        }
    }
}
