/*
 * Stand-in for appcompat's API 33 locale helpers as the tree reaches them under this name: read
 * (a) and write (b) the application locales through the platform LocaleManager.
 */
package androidx.appcompat.app;

import android.app.LocaleManager;
import android.os.LocaleList;

public final class p_2 {
    public static LocaleList a(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    public static void b(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
