/*
 * Stand-in for Jetty's HTTP exchange event listener as the tree reaches it under this name: it is
 * told as a request is committed and completed (b, d), as the response status line (C), each
 * header (A), the end of the headers (E), each content chunk (w) and the end of the response (o)
 * arrive, on a failed connection (B), an exception (q), an expiry (s) and a retry (t).
 */
package org.eclipse.jetty.client;

import buffers.AbstractBuffer;
import buffers.SubscribeTask;

public interface m_2 {
    void b();

    void d();

    void C(SubscribeTask version, int status, SubscribeTask reason);

    void A(SubscribeTask name, SubscribeTask value);

    void E();

    void w(AbstractBuffer content);

    void o();

    void B(Exception exception);

    void q(Throwable throwable);

    void s();

    void t();
}
