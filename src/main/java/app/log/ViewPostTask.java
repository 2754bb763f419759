/*
 * Posted Runnable that calls DebugState.adjustSubtitleView with the stored view and value. All
 * three mode branches make the same call, so the outcome does not depend on mode.
 */
package app.log;

import androidx.media3.ui.SubtitleView;

public final class ViewPostTask implements Runnable {
    public final SubtitleView view;
    public final int value;
	public final int mode;
    public ViewPostTask(SubtitleView view, int value, int mode) {
        this.mode = mode;
		this.view = view;
        this.value = value;
    }

    @Override
    public void run() {
		switch (mode) {
			case 0:
				DebugState.adjustSubtitleView(view, value);
				break;
			case 1:
				DebugState.adjustSubtitleView(view, value);
				break;
			default:
				DebugState.adjustSubtitleView(view, value);
				break;
		}
        
    }
}
