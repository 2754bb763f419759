/*
 * The default entry that LiveUiHelper.defaultEntry hands out; it is read at call time, so whatever
 * is stored in entry last is what callers get (null while nothing has been stored).
 */
package app.log;

import app.entry.Entry;

public final class Defaults {
    public static Entry entry;
}
