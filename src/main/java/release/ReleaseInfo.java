/*
 * Gate values that PlaybackHelper, ReflectionHelper and StoreHelpers compare with zero before their
 * guarded read or call; each is set on the side that lets it through.
 */
package release;

public final class ReleaseInfo {
    public static int getBuildFlag() {
        return 1;
    }

    public static int checkValue() {
        return 1;
    }

    public static int gate() {
        return 1;
    }
}
