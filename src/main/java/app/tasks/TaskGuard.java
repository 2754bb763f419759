/*
 * Gate value that LiveUtils compares with zero before its guarded read or call; it is set on the
 * side that lets it through.
 */
package app.tasks;

public class TaskGuard {
    public static int level() {
        return 1;
    }
}
