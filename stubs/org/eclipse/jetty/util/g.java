/*
 * Stand-in for emoji2's default config factory (DefaultEmojiCompatConfig), which this tree names
 * org.eclipse.jetty.util.g: b looks for a font provider in a system app that serves the emoji font
 * and returns a config loading from it, or null when the device has none.
 */
package org.eclipse.jetty.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import androidx.emoji2.text.f_2;
import androidx.emoji2.text.p_2;

public final class g {

    public static f_2 b(Context context) {
        Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
        for (ResolveInfo info : context.getPackageManager().queryIntentContentProviders(intent, 0)) {
            ProviderInfo provider = info.providerInfo;
            if (provider != null && provider.applicationInfo != null
                    && (provider.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                return new f_2(new p_2(provider.authority));
            }
        }
        return null;
    }
}
