/*
 * Gate value that MiscUtils compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package app.feature;

public class FeatureGate {
    public static int state() {
        return -1;
    }
}
