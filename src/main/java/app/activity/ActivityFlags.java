/*
 * Gate value that PoolingViewHelper compares with zero before its guarded read or call; it is set
 * on the side that lets it through.
 */
package app.activity;

public class ActivityFlags {
    public static int getState() {
        return 1;
    }
}
