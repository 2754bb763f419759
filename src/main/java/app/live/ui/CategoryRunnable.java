/*
 * Applies one preset to an AddressEditDialog. Actions 0 to 2 set the content type to live, vod or
 * all; actions 3 to 5 set the stream type to empty, m3u8 or ts.
 */
package app.live.ui;

public final class CategoryRunnable implements Runnable {
    public final int action;
    public final AddressEditDialog owner;

    public CategoryRunnable(AddressEditDialog dialog, int i) {
        this.action = i;
        this.owner = dialog;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.owner.setContentType("live");
                break;
            case 1:
                this.owner.setContentType("vod");
                break;
            case 2:
                this.owner.setContentType("all");
                break;
            case 3:
                this.owner.setStreamType("");
                break;
            case 4:
                this.owner.setStreamType("m3u8");
                break;
            // Every action above 4, not only 5, selects ts.
            default:
                this.owner.setStreamType("ts");
                break;
        }
    }
}
