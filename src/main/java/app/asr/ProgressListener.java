/*
 * Turns loader and download callbacks into progress hints on the controller. Each callback clamps
 * its percent to 0..99, so 150 shows as 99 and -5 as 0, and 100% is never shown. The string passed
 * to onMessage is ignored.
 */
package app.asr;

public final class ProgressListener implements PercentListener, MessageListener {
    public final RealtimeAsrController owner;

    public ProgressListener(RealtimeAsrController realtimeAsrController) {
        this.owner = realtimeAsrController;
    }

    @Override
    public void onMessage(int i, String str) {
        RealtimeAsrController realtimeAsrController = this.owner;
        realtimeAsrController.getClass();
        // Each callback builds its hint from its own fixed prefix plus the clamped percent and
        // passes it to updateHint.
        realtimeAsrController.updateHint("\u6a21\u578b " + Math.max(0, Math.min(99, i)) + "%");
    }

    @Override
    public void onProgress(int i) {
        RealtimeAsrController realtimeAsrController = this.owner;
        realtimeAsrController.getClass();
        realtimeAsrController.updateHint("\u5e93 " + Math.max(0, Math.min(99, i)) + "%");
    }
}
