/*
 * A small piece of UI work posted to run later, chosen by kind: 1 scrolls a log ScrollView to its
 * end; 4 gives the disclaimer text the focus; 5 applies a UI-scale change made in the appearance
 * popup; 6 and 7 select the current row of a picker once its window is laid out; 8 redraws the
 * performance dialog's memory chart at its laid-out size; 17 destroys a
 * web engine; 18 and 19 tell the system or X5 web view that its full-screen view has ended; 22
 * runs the wrapped task (the offline speech worker).
 */
package app.zalrevex;

import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.ScrollView;

import app.live.ui.ChannelSelectDialog;
import app.live.ui.ControlBar;
import app.live.ui.DisclaimerDialog;
import app.live.ui.LiveSelectPopup;
import app.live.ui.TimeZoneDialog;
import app.media3.WebEngine;
import app.runtime.AppConfig;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

public final class DelayedAction implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((ScrollView) target).fullScroll(View.FOCUS_DOWN);
                return;
            case 4:
                ((DisclaimerDialog) target).scrollView.requestFocus();
                return;
            case 5: {
                LiveSelectPopup popup = (LiveSelectPopup) target;
                if (popup.settingsChanged) {
                    popup.settingsChanged = false;
                    popup.savedSetting = AppConfig.getInstance().getUiScale();
                    popup.activity.applyUiScale();
                }
                return;
            }
            case 6: {
                ChannelSelectDialog dialog = (ChannelSelectDialog) target;
                dialog.recyclerView.focusPosition(dialog.columnCount);
                return;
            }
            case 7: {
                TimeZoneDialog dialog = (TimeZoneDialog) target;
                dialog.recyclerView.setSelection(dialog.selectedIndex);
                return;
            }
            case 8:
                ((ControlBar) target).chartView.invalidate();
                return;
            case 17:
                ((WebEngine) target).destroy();
                return;
            case 18:
                ((WebChromeClient.CustomViewCallback) target).onCustomViewHidden();
                return;
            case 19:
                ((IX5WebChromeClient.CustomViewCallback) target).onCustomViewHidden();
                return;
            default:
                ((Runnable) target).run();
        }
    }
}
