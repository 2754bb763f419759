/*
 * Told what the baseline-profile installer did: onResult gets the result code and its detail,
 * onDiagnostic a diagnostic note about the installed profile.
 */
package app.profile;

import java.io.Serializable;

public interface ProfileResultListener {

    void onResult(int resultCode, Serializable arg);

    void onDiagnostic();
}
