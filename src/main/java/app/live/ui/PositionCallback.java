/*
 * Subclass of O_2 that calls scheduleAutoHide on its LiveActionTarget each time a is invoked,
 * whatever the state value; the position argument is ignored.
 */
package app.live.ui;

import androidx.recyclerview.widget.O_2;

public final class PositionCallback extends O_2 {

    public final int state;
    public final LiveActionTarget target;

    public PositionCallback(LiveActionTarget target, int state) {
        this.state = state;
        this.target = target;
    }

    @Override
    public final void a(int position) {
        switch (this.state) {
            case 0:
                target.scheduleAutoHide();
                break;
            case 1:
                target.scheduleAutoHide();
                break;
            default:
                target.scheduleAutoHide();
                break;
        }
    }

}
