/*
 * Process-wide state shared between screens: loginState turns true once startup has finished.
 */
package state;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class AppState {
    private static final AppState INSTANCE = new AppState();

    public final LiveData<Boolean> loginState = new MutableLiveData<>();

    public static AppState getInstance() {
        return INSTANCE;
    }

    /** Drops what an earlier start left behind. */
    public void clear() {
        MutableLiveData<Boolean> state = (MutableLiveData<Boolean>) loginState;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            state.setValue(null);
        } else {
            state.postValue(null);
        }
    }
}
