/*
 * Starts the StringBuilders that paths, file names and log messages are assembled in: a first
 * part followed by a separator or suffix, ready for further appends.
 */
package app.text;

public final class PathBuilder {
    public static StringBuilder start(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder concat(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder prefixed(String name, String separator) {
        return concat(name, separator);
    }

    public static StringBuilder newBuilder(String first, String separator) {
        return concat(first, separator);
    }
}
