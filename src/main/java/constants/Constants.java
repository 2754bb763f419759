/*
 * Gate value that PlaybackHelper compares with zero before its guarded read; it is set on the side
 * that lets it through.
 */
package constants;

public class Constants {
    public static int getFieldCheck() {
        return 1;
    }
}
