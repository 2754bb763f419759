/*
 * The screen size class of the device, from the smallest screen width: 0 for phones, 1 from
 * 600 dp, 2 from 720 dp (TV and large screens).
 */
package config;

import android.content.res.Configuration;

import com.github.tvbox.osc.util.AppContext;

public final class ScreenConfig {
    public static int level;

    static {
        Configuration c = AppContext.get().getResources().getConfiguration();
        level = c.smallestScreenWidthDp >= 720 ? 2 : c.smallestScreenWidthDp >= 600 ? 1 : 0;
    }

    private ScreenConfig() {
    }
}
