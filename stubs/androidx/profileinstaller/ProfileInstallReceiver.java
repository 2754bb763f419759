/*
 * Stand-in for the profile installer's ProfileInstallReceiver: on a broadcast it writes the app's
 * baseline profile again and answers with the outcome code as the broadcast's result.
 */
package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import profile.ProfileExecutor;
import profile.ProfileWriter;

public class ProfileInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ProfileWriter.writeProfile(context, new ProfileExecutor(0), (code, data) -> setResultCode(code), true);
    }
}
