/*
 * Focus handler for the address dialog's tabs. Every kind does the same thing, re-rendering the
 * tabs, and it fires when a tab gains focus and when it loses focus.
 */
package app.live.ui;

import android.view.View;

// 按 kind 分派的 OnFocusChangeListener
public final class TabFocusListener implements View.OnFocusChangeListener {
    public final int kind;
    public final LiveAddressDialog owner;

    public TabFocusListener(LiveAddressDialog owner, int kind) { this.kind = kind; this.owner = owner; }

    @Override
    public final void onFocusChange(View v, boolean focus) {
        // All branches are the same, so kind has no effect on the result.
        switch (kind) {
            case 0 -> owner.updateTabs();
            case 1 -> owner.updateTabs();
            case 2 -> owner.updateTabs();
            case 3 -> owner.updateTabs();
            default -> owner.updateTabs();
        }
    }
}
