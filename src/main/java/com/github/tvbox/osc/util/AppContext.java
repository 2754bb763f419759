/*
 * Gives the application context to code that has none at hand.
 */
package com.github.tvbox.osc.util;

import android.content.Context;

import com.github.tvbox.osc.base.App;

public final class AppContext {
    private AppContext() {
    }

    public static Context get() {
        return App.getInstance();
    }
}
