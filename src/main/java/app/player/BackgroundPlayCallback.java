/*
 * Forwards callbacks from the media session superclass to the background play service. Each
 * callback posts a task to the service's handler, so the work runs on that handler's thread rather
 * than on the caller's. b and c post the same UiTaskRunnable kind 4 and differ only in the boolean
 * flag. d passes its position to a DelayedTask2, and e and f post ShortcutTask kinds 14 and 13.
 */
package app.player;

import app.live.ui.DelayedTask2;
import app.live.ui.UiTaskRunnable;
import app.model.ShortcutTask;

import com.github.tvbox.osc.player.LiveBackgroundPlayService;

public final class BackgroundPlayCallback extends android.support.v4.media.session.j_2 {
    public final LiveBackgroundPlayService service;

    public BackgroundPlayCallback(LiveBackgroundPlayService service) {
        this.service = service;
    }

    @Override
    public final void b() {
        boolean running = LiveBackgroundPlayService.running;
        service.handler.post(new UiTaskRunnable(service, false, 4));
    }

    @Override
    public final void c() {
        boolean running = LiveBackgroundPlayService.running;
        service.handler.post(new UiTaskRunnable(service, true, 4));
    }

    @Override
    public final void d(long position) {
        boolean running = LiveBackgroundPlayService.running;
        service.handler.post(new DelayedTask2(3, position, service));
    }

    @Override
    public final void e() {
        boolean running = LiveBackgroundPlayService.running;
        service.handler.post(new ShortcutTask(14));
    }

    @Override
    public final void f() {
        boolean running = LiveBackgroundPlayService.running;
        service.handler.post(new ShortcutTask(13));
    }
}
