/*
 * Stand-in for media3's RTSP loader wrapper as the tree reaches it under this name: a.b is the
 * loadable it runs; b cancels the load.
 */
package q0;

public final class p_2 {
    public final LoadInfo a;
    public boolean canceled;

    public p_2(d_2 loadable) {
        this.a = new LoadInfo(loadable);
    }

    public void b() {
        canceled = true;
    }

    public static final class LoadInfo {
        public final d_2 b;

        LoadInfo(d_2 b) {
            this.b = b;
        }
    }
}
