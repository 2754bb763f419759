/*
 * A named decode option with the value it takes when no Options set it.
 */
package app.resource.decode;

public final class Option<T> {
    public final T defaultValue;
    public final String key;

    private Option(T defaultValue, String key) {
        this.defaultValue = defaultValue;
        this.key = key;
    }

    public static <T> Option<T> a(T defaultValue, String key) {
        return new Option<>(defaultValue, key);
    }
}
