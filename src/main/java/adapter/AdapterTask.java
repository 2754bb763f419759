/*
 * Posted redraw of the track dialog's list (LiveChannelAdapter). Code 0 rebinds the row at
 * position, so a row that lost the highlight is drawn plain again; code 1 redraws every row.
 */
package adapter;

public final class AdapterTask implements Runnable {
    public final LiveChannelAdapter adapter;
    public final int position;
    public final int code;

    public AdapterTask(LiveChannelAdapter adapter, int position, int code) {
        this.adapter = adapter;
        this.position = position;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (code) {
            case 0:
                adapter.notifyItem(position);
                return;
            default:
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                return;
        }
    }
}
