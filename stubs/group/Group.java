/*
 * Stand-in for media3's TTML style as the tree reaches it under this name: a set of named style
 * attributes. merge takes from another style each attribute this one has not set itself.
 */
package group;

import java.util.HashMap;

public final class Group {
    public final HashMap attributes = new HashMap();

    public Group merge(Group ancestor) {
        if (ancestor != null) {
            for (Object key : ancestor.attributes.keySet()) {
                attributes.putIfAbsent(key, ancestor.attributes.get(key));
            }
        }
        return this;
    }
}
