/*
 * Stand-in for Jetty's StringMap entry as the tree reaches it under this name: the key and its
 * value f.
 */
package org.eclipse.jetty.util;

import java.util.Map;

public final class l_2 implements Map.Entry<String, Object> {
    public final String key;
    public Object f;

    public l_2(String key, Object value) {
        this.key = key;
        this.f = value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public Object getValue() {
        return f;
    }

    @Override
    public Object setValue(Object value) {
        Object old = f;
        f = value;
        return old;
    }

    @Override
    public String toString() {
        return key + "=" + f;
    }
}
