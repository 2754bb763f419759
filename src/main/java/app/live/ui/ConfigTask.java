/*
 * Updates the script debug dialog's code view on a given thread. Mode 0 also logs how many lines
 * were loaded and whether the text is editable or read-only from the network, then schedules a
 * scroll. Any other mode only sets the text.
 */
package app.live.ui;

public final class ConfigTask implements Runnable {
    public final int mode;
    public final ScriptDebugDialog owner;
    public final String path;
    public final boolean editable;

    public ConfigTask(ScriptDebugDialog owner, String path, boolean editable, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.path = path;
        this.editable = editable;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ScriptDebugDialog owner = this.owner;
                String path = this.path;
                boolean editable = this.editable;
                owner.setCodeText(path, editable);
                // countLines is given the same string that was just put into the code view, so the
                // count matches what is shown.
                owner.appendLog("系统", "✅ 已加载 " + ScriptDebugDialog.countLines(path) + " 行（" + (editable ? "可编辑" : "网络只读") + "）");
                owner.scheduleScroll();
                break;
            }
            default: {
                this.owner.setCodeText(this.path, this.editable);
                break;
            }
        }
    }
}
