/*
 * Stand-in for a media3 RTSP media period task as the tree reaches it under this name: kind 1
 * finishes preparation once the tracks are known, which the stand-in period marks by clearing its
 * pending failures.
 */
package q0;

public final class n_2 implements Runnable {
    private final q_2 source;
    private final int kind;

    public n_2(q_2 source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            source.k = null;
        }
    }
}
