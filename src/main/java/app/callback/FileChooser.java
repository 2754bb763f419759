/*
 * Answers a page's file input (SystemWebChromeClient type 1): keeps the page's pending callback and
 * opens the chooser intent for it. A callback that gets no answer is told null, as the WebView
 * requires before it asks again.
 */
package app.callback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.webkit.ValueCallback;

public final class FileChooser {
    public static final int REQUEST_CODE = 1030;

    public final Activity activity;
    public ValueCallback filePathCallback;

    public FileChooser(Activity activity) {
        this.activity = activity;
    }

    public void resetCallback() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    public boolean launchChooser(Intent intent) {
        if (intent == null) {
            resetCallback();
            return false;
        }
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
            return true;
        } catch (ActivityNotFoundException e) {
            resetCallback();
            return false;
        }
    }
}
