/*
 * The option values a load or an encode runs with, by option key.
 */
package options;

import java.util.HashMap;
import java.util.Map;

public final class LoadOptions {
    public final Map<Object, Object> values = new HashMap<>();
}
