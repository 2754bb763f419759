/*
 * Stand-in for the SMB client's enum helpers as the tree reaches them under this name: toEnumSet
 * turns a bit mask into the set of constants whose bits are in it, and fromValue finds the
 * constant with a given value, or the default when none has it.
 */
package app.enums;

import java.util.EnumSet;

public final class EnumCodec {

    public static EnumSet toEnumSet(Class type, long mask) {
        EnumSet set = EnumSet.noneOf(type);
        for (Object constant : type.getEnumConstants()) {
            if ((mask & ((ValueEnum) constant).getValue()) != 0) {
                set.add(constant);
            }
        }
        return set;
    }

    public static Object fromValue(long value, Class type, Object defaultValue) {
        for (Object constant : type.getEnumConstants()) {
            if (((ValueEnum) constant).getValue() == value) {
                return constant;
            }
        }
        return defaultValue;
    }
}
