/*
 * The option values a decode runs with; an option that was not set reads as its default.
 */
package app.resource.decode;

import java.util.HashMap;

public final class Options {
    public final HashMap<Option<?>, Object> values = new HashMap<>();

    public <T> T get(Option<T> option) {
        return values.containsKey(option) ? (T) values.get(option) : option.defaultValue;
    }
}
