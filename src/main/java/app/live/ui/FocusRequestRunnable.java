/*
 * Requests focus for a view after two message-queue turns. Kind 0 re-posts itself as kind 1, and
 * kind 1 does the request.
 */
package app.live.ui;

import android.view.View;

// 按 kind 分派的 Runnable：kind 0 再投递一次，之后请求焦点
public final class FocusRequestRunnable implements Runnable {
    public final int kind;
    public final View view;

    public FocusRequestRunnable(int kind, View view) { this.kind = kind; this.view = view; }

    @Override
    public final void run() {
        switch (kind) {
            // Posting again delays the request by one more turn of the view's queue.
            case 0 -> view.post(new FocusRequestRunnable(1, view));
            default -> {
                View view1 = view;
                // A null window token means the view is detached, so the focus request is skipped.
                if (view1.getWindowToken() != null) {
                    view1.setFocusable(true);
                    view1.requestFocus();
                }
            }
        }
    }
}
