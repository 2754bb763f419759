/*
 * Stand-in for emoji2's font-request metadata loader, bound to the emoji font provider that
 * org.eclipse.jetty.util.g found. Fonts and emoji metadata are not processed by these stand-ins,
 * so a load reports that failure to the callback on the executor in f (or at once without one).
 * d is the lock that guards f.
 */
package androidx.emoji2.text;

import java.util.concurrent.Executor;

import org.slf4j.helpers.j_2;

public final class p_2 implements i_2 {
    public final Object d = new Object();
    public Executor f;
    public final String authority;

    public p_2(String authority) {
        this.authority = authority;
    }

    @Override
    public void b(j_2 callback) {
        Executor executor;
        synchronized (d) {
            executor = f;
        }
        Runnable report = () -> callback.h(new UnsupportedOperationException("Emoji metadata from " + authority + " is not supported"));
        if (executor == null) {
            report.run();
        } else {
            executor.execute(report);
        }
    }
}
