/*
 * Immutable pair that ties an A_2 fragment to a ListenerRegistry callback; both are fixed when the
 * pair is constructed.
 */
package androidx.activity.result;

import audio.focus.ListenerRegistry;

import androidx.fragment.app.A_2;

public final class FragmentCallbackPair {
    public final ListenerRegistry callback;
    public final A_2 fragment;

    public FragmentCallbackPair(A_2 fragment, ListenerRegistry callback) {
        this.fragment = fragment;
        this.callback = callback;
    }
}
