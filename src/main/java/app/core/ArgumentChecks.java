/*
 * Rejects a null argument with the caller's message.
 */
package app.core;

public final class ArgumentChecks {
    public static <T> T checkNotNull(T argument, String message) {
        if (argument == null) {
            throw new NullPointerException(message);
        }
        return argument;
    }
}
