/*
 * Null check for values a task needs before it runs.
 */
package app.checks;

public final class Checks {
    public static <T> T notNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
