/*
 * Stand-in for appcompat's AppCompatDelegate as the tree reaches it under this name: the live
 * delegates (weak references in g), the application locales requested before API 33 (c) and
 * whether the framework locale sync has been checked (f).
 */
package androidx.appcompat.app;

import collection.CompactSet;

import locale.LocaleListHolder;

import java.lang.ref.WeakReference;

public abstract class s_2 {
    public static final CompactSet<WeakReference<s_2>> g = new CompactSet<>();
    public static LocaleListHolder c;
    public static boolean f;
}
