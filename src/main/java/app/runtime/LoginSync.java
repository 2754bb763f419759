/*
 * The login sync that ShortcutTask runs after clearing caches: it marks start-up as finished again
 * in AppState.loginState, so an observer on the login screen hands over to the live screen.
 */
package app.runtime;

import androidx.lifecycle.MutableLiveData;

import state.AppState;

public final class LoginSync {
    public static void sync() {
        ((MutableLiveData<Boolean>) AppState.getInstance().loginState).postValue(true);
    }
}
