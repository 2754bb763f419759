/*
 * An immutable pair of a tag and an int value; KEY_TAG and KEY_VALUE hold the base-36 strings "0"
 * and "1".
 */
package store;

import compat.CompatHelper;

public final class TaggedValue implements SubscribeTask {
    public static final String KEY_TAG;
    public static final String KEY_VALUE;
    public final String tag;
    public final int value;

    static {
        int i = CompatHelper.SDK_INT;
        KEY_TAG = Integer.toString(0, 36);
        KEY_VALUE = Integer.toString(1, 36);
    }

    public TaggedValue(String tag, int value) {
        this.tag = tag;
        this.value = value;
    }
}
