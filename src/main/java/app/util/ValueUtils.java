/*
 * Reads a stored or passed setting value as a boolean: a Boolean as it is, a number as non-zero,
 * text as "true" or "1"; anything else, null included, is false.
 */
package app.util;

public final class ValueUtils {
    public static boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            return "true".equalsIgnoreCase(text) || "1".equals(text);
        }
        return false;
    }
}
