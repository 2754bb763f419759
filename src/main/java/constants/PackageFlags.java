/*
 * Gate value that AppInfo compares with zero before its guarded read or call; it is set on the side
 * that lets it through.
 */
package constants;

public class PackageFlags {
    public static int check() {
        return 1;
    }
}
