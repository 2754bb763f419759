/*
 * Forwards each call to a(state) to the owner: every kind resets the hide timer, and kind 4 also
 * calls checkScrollPosition when state is 0.
 */
package app.live.ui;

import androidx.recyclerview.widget.O_2;

public final class RecyclerPageScrollListener extends O_2 {
    public final int kind;
    public final LivePlayController owner;

    public RecyclerPageScrollListener(LivePlayController owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void a(int state) {
        // Kinds 0 to 3 and any unknown value share the default branch, so only kind 4 behaves
        // differently.
        switch (this.kind) {
            case 4:
                this.owner.resetHideTimer();
                if (state == 0) {
                    this.owner.checkScrollPosition();
                }
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            default:
                this.owner.resetHideTimer();
        }
    }
}
