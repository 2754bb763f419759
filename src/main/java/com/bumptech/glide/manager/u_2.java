/*
 * Forwards the lifecycle callbacks c, j and onDestroy to every listener (i_2) in a set. The set
 * is backed by a WeakHashMap, so a listener reachable only through it can be garbage collected.
 */
package com.bumptech.glide.manager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import util.Snapshots;

public final class u_2 implements i_2 {

    /** Targets that receive lifecycle events; held weakly. */
    public final Set a =
            Collections.newSetFromMap(new WeakHashMap<>());

    @Override
    public final void c() {
        // Loops over the list returned by Snapshots.snapshot(a) rather than the live set, as the
        // other two callbacks do.
        for (i_2 listener : (ArrayList<i_2>) Snapshots.snapshot(a)) {
            listener.c();
        }
    }

    @Override
    public final void j() {
        for (i_2 listener : (ArrayList<i_2>) Snapshots.snapshot(a)) {
            listener.j();
        }
    }

    @Override
    public final void onDestroy() {
        for (i_2 listener : (ArrayList<i_2>) Snapshots.snapshot(a)) {
            listener.onDestroy();
        }
    }
}
