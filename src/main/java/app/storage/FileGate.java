/*
 * Gate value that FileHelper compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package app.storage;

public class FileGate {
    public static int flag() {
        return -1;
    }
}
