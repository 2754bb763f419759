/*
 * Mutable holder of builder-style settings. Most fields start null for a caller to fill in. The
 * constructor creates the final TypeMap, CallbackAdapter and y_2 instances and sets l to 4.
 */
package com.bumptech.glide;

import app.live.ui.ViewDataHolder;
import app.live.ui.CallbackAdapter;

import androidx.emoji2.text.y_2;

import java.util.List;

public final class g {

    public memory.ArrayPool e;
    public ViewDataHolder i;
    public executor.ExecutorWrapper g;
    public executor.ExecutorWrapper h;
    public executor.ExecutorWrapper o;
    public app.memory.SizedLruCache f;
    public y_2 k;
    public app.resource.load.AppContext c;
    public final collection.TypeMap a;
    public y_2 n;
    public options.OptionsFactory j;
    public List p;
    public int l;
    public memory.BitmapPool d;

    public g() {
        a = new collection.TypeMap(0);
        b = new CallbackAdapter(12);
        m = new y_2(7);
        // l starts at 4 and keeps that value unless a caller assigns it.
        l = 4;
    }

    public final CallbackAdapter b;
    public final y_2 m;
}
