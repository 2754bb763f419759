/*
 * Asks the user for runtime permissions; the answer comes back to the activity's
 * onRequestPermissionsResult under REQUEST_CODE.
 */
package com.github.tvbox.osc.util;

import android.app.Activity;

public final class PermissionHelper {
    public static final int REQUEST_CODE = 1;

    private PermissionHelper() {
    }

    public static void request(Activity activity, String[] permissions) {
        activity.requestPermissions(permissions, REQUEST_CODE);
    }
}
