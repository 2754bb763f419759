/*
 * Stand-in for media3's comparator lambdas as the tree reaches them under this name, told apart by
 * kind; the tree builds only kind 7, which orders WebVTT cue infos by start time.
 */
package compare;

import java.util.Comparator;

import store.CueInfo;

public final class IndexedComparator implements Comparator {
    public final int kind;

    public IndexedComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object left, Object right) {
        return Long.compare(((CueInfo) left).startTimeUs, ((CueInfo) right).startTimeUs);
    }
}
