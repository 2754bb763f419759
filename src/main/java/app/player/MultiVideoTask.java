/*
 * Runnable posted with a MultiVideoView and a type code. Every type, including unknown ones,
 * follows the same path: it reads the static MultiVideoView.multiIndex into a local and calls
 * refresh on the view held by this task. The type therefore never changes what runs.
 */
package app.player;

import com.github.tvbox.osc.player.MultiVideoView;

public final class MultiVideoTask implements Runnable {
    public final int type;
    public final MultiVideoView view;

    public MultiVideoTask(MultiVideoView view, int type) {
        this.type = type;
        this.view = view;
    }

    @Override
    public final void run() {
        MultiVideoView currentInstance;
        switch (type) {
            case 0:
                currentInstance = view;
                // The local copy of multiIndex is not passed anywhere; refresh runs on the
                // instance given to the constructor, whatever the static index holds.
                int multiIndex = MultiVideoView.multiIndex;
                currentInstance.refresh();
                return;
            case 1:
                currentInstance = view;
                int multiIndex1 = MultiVideoView.multiIndex;
                currentInstance.refresh();
                return;
            case 2:
                currentInstance = view;
                int multiIndex2 = MultiVideoView.multiIndex;
                currentInstance.refresh();
                return;
            case 3:
                currentInstance = view;
                int multiIndex3 = MultiVideoView.multiIndex;
                currentInstance.refresh();
                return;
            case 4:
                currentInstance = view;
                int multiIndex4 = MultiVideoView.multiIndex;
                currentInstance.refresh();
                return;
            case 5:
                currentInstance = view;
                int multiIndex5 = MultiVideoView.multiIndex;
                currentInstance.refresh();
                return;
            case 6:
                currentInstance = view;
                int multiIndex6 = MultiVideoView.multiIndex;
                currentInstance.refresh();
                return;
            default:
                currentInstance = view;
                int multiIndex7 = MultiVideoView.multiIndex;
                currentInstance.refresh();
                return;
        }
    }
}
