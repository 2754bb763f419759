/*
 * Stand-in for androidx.core's LocaleListCompat (renamed locale.LocaleListHolder in this tree): the
 * application locales; EMPTY holds none.
 */
package locale;

import android.os.LocaleList;

public final class LocaleListHolder {
    public static final LocaleListHolder EMPTY = new LocaleListHolder(new LocaleListWrapper(LocaleList.getEmptyLocaleList()));

    public final LocaleListWrapper list;

    public LocaleListHolder(LocaleListWrapper list) {
        this.list = list;
    }
}
