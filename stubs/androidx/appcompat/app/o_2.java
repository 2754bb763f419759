/*
 * Stand-in for appcompat's API 24 locale helper as the tree reaches it under this name: parses a
 * comma-separated list of language tags.
 */
package androidx.appcompat.app;

import android.os.LocaleList;

public final class o_2 {
    public static LocaleList a(String languageTags) {
        return LocaleList.forLanguageTags(languageTags);
    }
}
