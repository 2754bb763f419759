/*
 * Stand-in for androidx.core's LocaleListPlatformWrapper (renamed locale.LocaleListWrapper in this
 * tree): a platform LocaleList behind LocaleListHolder.
 */
package locale;

import android.os.LocaleList;

public final class LocaleListWrapper {
    public final LocaleList locales;

    public LocaleListWrapper(LocaleList locales) {
        this.locales = locales;
    }

    public boolean isEmpty() {
        return locales.isEmpty();
    }
}
