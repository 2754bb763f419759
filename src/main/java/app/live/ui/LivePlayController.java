/*
 * Channel overlay of the live screen (group, channel and source columns) and the selection state
 * that tasks share through its statics: the playing group/channel/source indexes, the focused
 * column and row, and the time-shift window (shiftStartSec..shiftEndSec, offset and position).
 * The overlay hides itself a few seconds after the last interaction (resetHideTimer).
 */
package app.live.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.github.tvbox.osc.ui.activity.LivePlayActivity;

public class LivePlayController {

    private static final long HIDE_DELAY_MS = 6000L;

    public static int groupIndex;
    public static int channelIndex;
    public static int channelIndex2;
    public static int channelIndex3;
    public static int sourceIndex;
    public static int currentGroupIndex;
    public static int episodeIndex;
    public static int focusedColumn;
    public static int focusedChannel;
    public static int pendingIndex = -1;
    public static boolean navigationChanged;
    public static long endTime;
    public static long lastSwitchTime;
    public static long shiftStartSec;
    public static long shiftEndSec;
    public static int shiftProgress;
    public static int secondaryProgress;
    public static long timeShiftOffset;
    public static long timeShiftPosition;

    public final LivePlayActivity activity;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public View headerLayout;
    public final Runnable hidePanelTask;

    public LivePlayController(LivePlayActivity activity) {
        this.activity = activity;
        hidePanelTask = () -> {
            if (headerLayout != null) {
                headerLayout.setVisibility(View.GONE);
            }
        };
    }

    public void resetHideTimer() {
        uiHandler.removeCallbacks(hidePanelTask);
        uiHandler.postDelayed(hidePanelTask, HIDE_DELAY_MS);
    }
}
