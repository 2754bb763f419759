/*
 * Stand-in for Jetty's StringMap as the tree reaches it under this name: values under string keys,
 * looked up by a string (a) or by the longest key that starts a run of bytes (b). A non-zero flag
 * makes keys ignore case.
 */
package org.eclipse.jetty.util;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;

public final class n_2 {
    private final boolean ignoreCase;
    private final HashMap<String, l_2> entries = new HashMap<>();

    public n_2(int flags) {
        this.ignoreCase = flags != 0;
    }

    private String normalize(String key) {
        return ignoreCase ? key.toLowerCase(Locale.ROOT) : key;
    }

    // Puts value under key.
    public void d(Object value, String key) {
        entries.put(normalize(key), new l_2(key, value));
    }

    public Object a(String key) {
        l_2 entry = entries.get(normalize(key));
        return entry == null ? null : entry.f;
    }

    // The entry of the longest key equal to the first bytes of bytes[offset..offset+length).
    public l_2 b(byte[] bytes, int offset, int length) {
        for (int n = length; n > 0; n--) {
            l_2 entry = entries.get(normalize(new String(bytes, offset, n, StandardCharsets.ISO_8859_1)));
            if (entry != null) {
                return entry;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return entries.values().toString();
    }
}
