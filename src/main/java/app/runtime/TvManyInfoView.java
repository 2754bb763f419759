/*
 * Whether remote script debugging is switched on: the Hawk setting "remote_debug", off until set.
 * ZalreVexRunner refuses the Python scripts sent for remote debugging while it is off.
 */
package app.runtime;

import com.orhanobut.hawk.Hawk;

public final class TvManyInfoView {
    private static final TvManyInfoView INSTANCE = new TvManyInfoView();

    public static TvManyInfoView getInstance() {
        return INSTANCE;
    }

    public boolean isRemoteDebugEnabled() {
        return Hawk.get("remote_debug", false);
    }
}
