/*
 * Holds a LivePlayActivity reference for the I_2 interface and declares no methods of its own.
 */
package app.callback;

import androidx.fragment.app.I_2;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

/**
 * Fragment callback holder bound to a LivePlayActivity.
 */
public final class FragmentLifecycleListener implements I_2 {

    public final LivePlayActivity activity;

    public FragmentLifecycleListener(LivePlayActivity activity) {
        this.activity = activity;
    }
}
