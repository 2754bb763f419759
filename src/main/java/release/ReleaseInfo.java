/*
 * Gate values that ReflectionHelper, PlaybackHelper and StoreHelpers compare with zero before
 * their guarded reads; each is set on the side that lets it through.
 */
package release;

public class ReleaseInfo {
    public static int checkValue() {
        return 1;
    }

    public static int getBuildFlag() {
        return 1;
    }

    public static int gate() {
        return 1;
    }
}
