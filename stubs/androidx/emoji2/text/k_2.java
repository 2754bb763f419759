/*
 * Stand-in for the callback that emoji2's initializer wraps around the real one: it passes the
 * result on, then shuts down the executor that ran the load.
 */
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.helpers.j_2;

public final class k_2 extends j_2 {
    public final j_2 a;
    public final ThreadPoolExecutor b;

    public k_2(j_2 callback, ThreadPoolExecutor executor) {
        this.a = callback;
        this.b = executor;
    }

    @Override
    public void h(Throwable throwable) {
        try {
            a.h(throwable);
        } finally {
            b.shutdown();
        }
    }
}
